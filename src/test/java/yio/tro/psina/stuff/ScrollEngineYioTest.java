/*
 * Drives the scroll engine that keeps a slider segment within limits 0 to 100. Every engine here
 * allows a soft overrun of 10 past either end. onTouchDown, setSpeed, move and onTouchUp act out a
 * fling or a drag. The tests check that during motion the slider never passes a soft bound (110 at
 * the top, -10 at the bottom). After release, repeated move() calls must pull it back to rest
 * inside the hard limits.
 */
package yio.tro.psina.stuff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;
import yio.tro.psina.stuff.scroll_engine.SegmentYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ScrollEngineYioTest {

    @Before
    public void setUp() {
        RefreshRateDetector.initialize();
    }


    @After
    public void tearDown() {
        RefreshRateDetector.initialize();
    }


    @Test
    public void flingStaysWithinSoftLimitAndSettlesInsideLimits() {
        // A slider of length 20 fits inside the limits, so its end b may reach 110 at most while
        // moving and 100 at rest.
        ScrollEngineYio engine = createEngine(20);
        engine.onTouchDown();
        engine.setSpeed(15);
        engine.move();
        // Releasing after a single fast move leaves the engine coasting on its own speed: a fling.
        engine.onTouchUp();

        SegmentYio slider = engine.getSlider();
        for (int i = 0; i < 600; i++) {
            engine.move();
            assertTrue("soft limit at step " + i + ": " + slider.b, slider.b <= 110 + 1e-9);
        }
        assertEquals(100, slider.b, 1e-9);
        // It comes to rest against the top limit: b = 100, so a = 100 - 20 = 80.
        assertEquals(80, slider.a, 1e-9);
    }


    @Test
    public void sliderMovedBeyondLimitsIsPulledBack() {
        ScrollEngineYio engine = createEngine(20);
        // The slider jumps far below the bottom limit, and a single move must already clamp it to
        // the soft bound of -10.
        engine.relocate(-300);
        engine.move();
        assertTrue("soft limit clamps at once", engine.getSlider().a >= -10 - 1e-9);
        settle(engine);
        assertEquals(0, engine.getSlider().a, 1e-9);

        // dragged past the top while touched: held by the soft limit, pulled back after release
        engine.onTouchDown();
        for (int i = 0; i < 20; i++) {
            // The speed is reapplied every frame to imitate a finger still pushing past the top.
            // The soft limit must hold each step.
            engine.setSpeed(30);
            engine.move();
            assertTrue(engine.getSlider().b <= 110 + 1e-9);
        }
        engine.onTouchUp();
        settle(engine);
        assertEquals(100, engine.getSlider().b, 1e-9);

        // a slider longer than the limits is aligned to their bottom
        ScrollEngineYio longEngine = createEngine(150);
        longEngine.relocate(40);
        settle(longEngine);
        assertEquals(0, longEngine.getSlider().a, 1e-9);
    }


    private ScrollEngineYio createEngine(double sliderLength) {
        ScrollEngineYio engine = new ScrollEngineYio();
        engine.setLimits(0, 100);
        engine.setSlider(0, sliderLength);
        engine.setSoftLimitOffset(10);
        return engine;
    }


    private void settle(ScrollEngineYio engine) {
        for (int i = 0; i < 600; i++) engine.move();
    }
}
