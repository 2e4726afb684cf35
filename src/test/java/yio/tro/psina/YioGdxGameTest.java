/*
 * Starts the game headless at 1280x720 and runs 60 frames. It then checks that fonts, the English
 * texts and the default settings have loaded, and that the paused main menu is showing with no
 * error message shown.
 */
package yio.tro.psina;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class YioGdxGameTest {

    @After
    public void tearDown() {
        // Exits the backend and clears the Gdx globals so that the next test class starts from
        // empty statics.
        GdxTestSupport.stop();
    }


    @Test
    public void startShowsMainMenu() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        for (int i = 0; i < 60; i++) game.render();

        assertNotNull(Fonts.buttonFont);
        assertEquals("Play", LanguagesManager.getInstance().getString("play"));
        assertTrue(SettingsManager.getInstance().highQualityFont);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        assertTrue(game.gamePaused);
        assertFalse(game.alreadyShownErrorMessageOnce);
    }
}
