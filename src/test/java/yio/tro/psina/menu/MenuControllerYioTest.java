/*
 * Tests how the menu controller splits touches between its UI elements and the game on a running
 * skirmish. Before each test a small skirmish is loaded and the pause button's centre is turned
 * from view coordinates (y up) into screen coordinates (y down). Touches on an element are
 * captured and its reaction runs a few frames later; others, and any second finger, go to the
 * game. Elements of a destroyed scene must stop taking touches.
 */
package yio.tro.psina.menu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.loadSmallSkirmish;

public class MenuControllerYioTest {

    private YioGdxGame game;
    private MenuControllerYio menu;
    private int pauseX;
    private int pauseY;


    /**
     * A running skirmish with its overlay; pauseX, pauseY is the pause button's center in screen
     * coordinates (y down).
     */
    @Before
    public void startSkirmish() throws Exception {
        game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        loadSmallSkirmish(game, Faction.green);
        frames(game, 30);
        menu = game.menuControllerYio;
        RectangleYio pauseButton = findVisible(game, ButtonYio.class, button -> "pause_menu".equals(button.getKey())).getViewPosition();
        pauseX = (int) (pauseButton.x + pauseButton.width / 2);
        // The view's y is flipped with game.h, so a view centre at y 650 on the 720-high screen
        // gives a touch y of 70.
        pauseY = (int) (game.h - (pauseButton.y + pauseButton.height / 2));
    }


    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void touchOnAButtonIsCapturedAndRunsItsReactionWhileOtherTouchesGoToTheGame() {
        // Beside the human cyber brain, which the camera centers on.
        assertFalse(menu.touchDown(940, 300, 0, 0));
        assertFalse(menu.touchUp(940, 300, 0, 0));
        game.touchDown(940, 300, 0, 0);
        assertEquals(940, game.gameController.touchDownPos.x, 0);
        assertEquals(720 - 300, game.gameController.touchDownPos.y, 0);
        game.touchUp(940, 300, 0, 0);

        // A second finger always goes to the game, for the pinch.
        assertFalse(menu.touchDown(pauseX, pauseY, 1, 0));
        assertTrue(menu.touchDown(pauseX, pauseY, 0, 0));
        assertTrue(menu.touchUp(pauseX, pauseY, 0, 0));
        // The reaction is not run during the touch; the game pauses only after a few frames.
        assertFalse(game.gamePaused);
        frames(game, 3);
        assertTrue(game.gamePaused);
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
    }


    @Test
    public void elementsOfADestroyedSceneNoLongerTakeTouches() {
        // After the overlay is destroyed, the pause button's spot takes no touch, both at once and
        // after 30 frames, and the game stays unpaused.
        Scenes.simulationOverlay.destroy();
        assertFalse(menu.touchDown(pauseX, pauseY, 0, 0));
        assertFalse(menu.touchUp(pauseX, pauseY, 0, 0));
        frames(game, 30);
        assertFalse(menu.touchDown(pauseX, pauseY, 0, 0));
        assertFalse(menu.touchUp(pauseX, pauseY, 0, 0));
        frames(game, 3);
        assertFalse(game.gamePaused);
    }
}
