/*
 * Tests the camera's bounds, zoom limits, lock and encode/decode round trip on one headless game
 * shared by the whole class. Before each test the same small skirmish with a fixed seed is
 * reloaded, and the camera and bounds fields are re-read from the new level.
 */
package yio.tro.psina.game.general;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import yio.tro.psina.GameTestHelper;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CameraControllerTest {

    /**
     * Static, so one game started in startGame serves every test in the class.
     */
    private static YioGdxGame game;
    private CameraController camera;
    private RectangleYio bounds;


    @BeforeClass
    public static void startGame() throws Exception {
        game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
    }


    @AfterClass
    public static void stopGame() {
        GdxTestSupport.stop();
    }


    @Before
    public void loadLevel() {
        GameTestHelper.loadSmallSkirmish(game, Faction.green);
        camera = game.gameController.cameraController;
        // The level's rectangle; the camera centre is expected to stay inside it, at most on its
        // edges.
        bounds = game.gameController.sizeManager.position;
    }


    private PointYio point(float x, float y) {
        PointYio point = new PointYio();
        point.set(x, y);
        return point;
    }


    /**
     * One gesture from (600, 300) by the given offset; huge offsets fling the camera, and move()
     * then plays out the inertia.
     */
    private void drag(float dx, float dy) {
        camera.onTouchDown(point(600, 300));
        camera.onTouchDrag(point(600 + dx, 300 + dy));
        camera.onTouchUp(point(600 + dx, 300 + dy));
    }


    /**
     * Each move() advances the camera by one tick, as a frame would.
     */
    private void move(int ticks) {
        for (int i = 0; i < ticks; i++) camera.move();
    }


    @Test
    public void dragsWithInertiaAndCameraCodesKeepTheViewCenterInsideTheLevel() {
        // A drag of -100000 on both axes carries the view toward the top right; after 60 ticks the
        // centre sits exactly on the level's top right corner.
        drag(-100000, -100000);
        move(60);
        assertEquals(bounds.x + bounds.width, camera.position.x, 0);
        assertEquals(bounds.y + bounds.height, camera.position.y, 0);
        assertTrue("half a screen beyond the level shows the void", game.gameController.voidVisible);

        drag(100000, 100000);
        move(60);
        assertEquals(bounds.x, camera.position.x, 0);
        assertEquals(bounds.y, camera.position.y, 0);

        // Coordinates far outside the level are clamped by decode too, landing on the same corner.
        camera.decode("100 100 1");
        assertEquals(bounds.x + bounds.width, camera.position.x, 0);
        assertEquals(bounds.y + bounds.height, camera.position.y, 0);
    }


    @Test
    public void zoomStaysWithinItsLimitsAndALockedCameraIgnoresGestures() {
        // Fifty wheel steps are more than the range needs, and 200 ticks let the zoom settle
        // exactly on zoomMaximum.
        for (int i = 0; i < 50; i++) camera.onMouseWheelScrolled(1);
        move(200);
        assertEquals(camera.zoomMaximum, camera.viewZoomLevel, 0);

        for (int i = 0; i < 50; i++) camera.onMouseWheelScrolled(-1);
        move(200);
        assertEquals(camera.zoomMinimum, camera.viewZoomLevel, 0);
        // The level's centre at the closest zoom keeps the whole view inside the level.
        camera.focusImmediately(point(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2), camera.zoomMinimum);
        assertFalse("a close look inside the level needs no void", game.gameController.voidVisible);

        // While locked, a wheel step and a drag of -300 leave both zoom and x unchanged after 60
        // ticks.
        camera.setLock(true);
        float x = camera.position.x;
        camera.onMouseWheelScrolled(1);
        drag(-300, 0);
        move(60);
        assertEquals(camera.zoomMinimum, camera.viewZoomLevel, 0);
        assertEquals(x, camera.position.x, 0);
    }


    @Test
    public void decodeRestoresAnEncodedViewAndIgnoresMalformedCodes() {
        PointYio inside = point(bounds.x + 0.3f * bounds.width, bounds.y + 0.6f * bounds.height);
        // 1.2 times the comfortable zoom is not one of the limits, so getting it back shows that
        // decode keeps the exact zoom.
        camera.focusImmediately(inside, 1.2 * camera.comfortableZoomLevel);
        String code = camera.encode();
        // Moved to the corner at maximum zoom, so a decode that did nothing would fail the checks
        // below.
        camera.focusImmediately(point(bounds.x, bounds.y), camera.zoomMaximum);

        camera.decode(code);
        assertEquals(inside.x, camera.position.x, 0.01);
        assertEquals(inside.y, camera.position.y, 0.01);
        assertEquals(1.2 * camera.comfortableZoomLevel, camera.viewZoomLevel, 0.001);

        // Null, too few fields and non-numbers are all ignored: the view stays where the valid
        // code put it.
        camera.decode(null);
        camera.decode("0.5 0.5");
        camera.decode("a b c");
        assertEquals(inside.x, camera.position.x, 0.01);
        assertEquals(1.2 * camera.comfortableZoomLevel, camera.viewZoomLevel, 0.001);
    }
}
