/*
 * Checks the animation factor's state machine: appear() drives the value from its current level up
 * to exactly 1 and destroy() drives it down to exactly 0. move() returns true while the value is
 * still changing and false once it has settled. Each test repeatedly calls move() through
 * runUntilSettled, which also records the highest or lowest value seen. The tests then assert on
 * that extreme, on the final value and on a reversal halfway through.
 */
package yio.tro.psina.stuff;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FactorYioTest {

    /**
     * The refresh-rate singleton is rebuilt before and after each test, so a multiplier changed by
     * another test class cannot change how far each move() advances here.
     */
    @Before
    public void setUp() {
        RefreshRateDetector.initialize();
    }


    @After
    public void tearDown() {
        RefreshRateDetector.initialize();
    }


    @Test
    public void everyMovementTypeAppearsExactlyToOneDestroysExactlyToZeroAndThenStops() {
        for (MovementType movementType : MovementType.values()) {
            FactorYio factor = new FactorYio();
            // A fresh factor starts at 0, so this measures a full 0-to-1 run for every movement
            // type.
            factor.appear(movementType, 1.3);
            float max = runUntilSettled(factor);
            assertEquals(movementType + " appear", 1f, factor.getValue(), 0f);
            assertFalse(movementType + " holds at 1", factor.move());
            assertEquals(1f, factor.getValue(), 0f);
            assertTrue(factor.isInAppearState());
            // Only the two rubber-band types are expected to pass 1 before coming back; 1.03
            // demands a clear bounce, not float noise.
            if (movementType == MovementType.soft_rubber_band || movementType == MovementType.soft_big_rubber_band) {
                assertTrue(movementType + " overshoots before settling", max > 1.03f);
            } else {
                assertTrue(movementType + " never passes 1", max <= 1f);
            }

            factor.destroy(movementType, 1.3);
            // Tracking the minimum here catches any type that dips below 0 before resting there.
            float min = runUntilSettled(factor, true);
            assertEquals(movementType + " destroy", 0f, factor.getValue(), 0f);
            assertTrue(movementType + " never below 0", min >= 0f);
            assertFalse(factor.move());
        }
    }


    @Test
    public void destroyDuringAppearContinuesFromTheCurrentValue() {
        FactorYio factor = new FactorYio();
        factor.appear(MovementType.approach, 1);
        // Ten moves with the approach type should leave the value partway up, which the next
        // assertion checks before reversing.
        for (int i = 0; i < 10; i++) factor.move();
        float reached = factor.getValue();
        assertTrue(reached > 0.2f && reached < 1f);

        factor.destroy(MovementType.approach, 1);
        factor.move();
        // The first move after destroy() must step down by less than 0.1 from the reached value,
        // which proves destroy() started from there instead of from 1.
        assertTrue("no jump when reversing", factor.getValue() < reached && factor.getValue() > reached - 0.1f);
        runUntilSettled(factor);
        assertEquals(0f, factor.getValue(), 0f);
    }


    private float runUntilSettled(FactorYio factor) {
        return runUntilSettled(factor, false);
    }


    /**
     * Returns the maximum value seen (or the minimum when asked), failing if the factor never settles.
     */
    private float runUntilSettled(FactorYio factor, boolean minimum) {
        // Starting from the current value means a factor that settles on its first move returns
        // its starting level as the extreme.
        float extreme = factor.getValue();
        for (int i = 0; i < 1000; i++) {
            if (!factor.move()) return extreme;
            extreme = minimum ? Math.min(extreme, factor.getValue()) : Math.max(extreme, factor.getValue());
        }
        // 1000 moves bound the loop, so a factor that keeps returning true fails the test instead
        // of hanging it.
        throw new AssertionError("factor did not settle");
    }
}
