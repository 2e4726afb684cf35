package yio.tro.psina;

import com.badlogic.gdx.Input.Keys;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelperTmisc.click;
import static yio.tro.psina.GameTestHelperTmisc.findButton;
import static yio.tro.psina.GameTestHelperTmisc.frames;

public class OnKeyReactionsTest {

    private static final File FULLSCREEN_FILE = new File("fullscreen.txt");
    private byte[] previousFullscreenFile;


    @After
    public void tearDown() throws Exception {
        YioGdxGame.platformType = PlatformType.pc;
        GdxTestSupport.stop();
        if (previousFullscreenFile != null) {
            Files.write(FULLSCREEN_FILE.toPath(), previousFullscreenFile);
        } else {
            Files.deleteIfExists(FULLSCREEN_FILE.toPath());
        }
    }


    @Test
    public void pcDebugKeysOpenDebugScenesUnlessTheKeyboardTakesTheKey() throws Exception {
        YioGdxGame.platformType = PlatformType.pc;
        YioGdxGame game = startGame();

        key(game, Keys.C);
        assertTrue(Scenes.secretScreen.isCurrentlyVisible());
        assertFalse(Scenes.mainMenu.isCurrentlyVisible());

        key(game, Keys.A);
        assertTrue(Scenes.debugPanel.isCurrentlyVisible());
        key(game, Keys.A);
        assertFalse(Scenes.debugPanel.isCurrentlyVisible());

        key(game, Keys.T);
        assertTrue(Scenes.testScreen.isCurrentlyVisible());

        // G asks for a campaign level index; while the keyboard is open it takes every key
        key(game, Keys.G);
        assertTrue(Scenes.keyboard.isCurrentlyVisible());
        key(game, Keys.X);
        assertFalse(Scenes.campaign.isCurrentlyVisible());
        key(game, Keys.ESCAPE);
        assertFalse(Scenes.keyboard.isCurrentlyVisible());
        key(game, Keys.X);
        assertTrue(Scenes.campaign.isCurrentlyVisible());
    }


    @Test
    public void steamKeysMoveCameraPressHotkeysAndEscapePauses() throws Exception {
        if (FULLSCREEN_FILE.exists()) previousFullscreenFile = Files.readAllBytes(FULLSCREEN_FILE.toPath());
        YioGdxGame.platformType = PlatformType.steam;
        YioGdxGame game = startGame();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        parameters.setHumanFaction(Faction.green);
        parameters.setSeed(7);
        game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        frames(game, 40);
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());

        CameraController camera = game.gameController.cameraController;
        float y = camera.position.y;
        game.keyDown(Keys.W);
        frames(game, 3);
        game.keyUp(Keys.W);
        assertTrue("W moves the camera up", camera.position.y > y);
        float x = camera.position.x;
        y = camera.position.y;
        frames(game, 5);
        assertEquals("released: the camera stops", y, camera.position.y, 1e-3);
        game.keyDown(Keys.A);
        frames(game, 3);
        game.keyUp(Keys.A);
        assertTrue("A moves the camera left", camera.position.x < x);

        SteamHotkeyViewElement hint = findHotkeyHint(game);
        assertNotNull("hotkey hint shown on steam", hint);
        assertFalse(hint.consumed);
        key(game, Keys.B);
        assertTrue("B presses the build button", Scenes.constructionMenu.isCurrentlyVisible());
        assertTrue(OneTimeInfo.getInstance().buildHotkeyHint);
        frames(game, 20);
        assertTrue("hint consumed", hint.consumed);

        key(game, Keys.ESCAPE);
        assertFalse(Scenes.constructionMenu.isCurrentlyVisible());
        key(game, Keys.ESCAPE);
        assertTrue("escape opens the pause menu", Scenes.skirmishPauseMenu.isCurrentlyVisible());

        // the steam build keeps the full screen setting in a file that its launcher reads
        click(game, findButton(game, "main_menu"));
        click(game, findButton(game, "settings"));
        boolean fullScreen = SettingsManager.getInstance().fullScreenMode;
        click(game, findButton(game, "full_screen"));
        key(game, Keys.ESCAPE);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        assertEquals(!fullScreen, SettingsManager.getInstance().fullScreenMode);
        assertEquals("" + !fullScreen, new String(Files.readAllBytes(FULLSCREEN_FILE.toPath()), StandardCharsets.UTF_8));
    }


    private YioGdxGame startGame() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        frames(game, 40);
        return game;
    }


    private void key(YioGdxGame game, int keycode) {
        game.keyDown(keycode);
        game.keyUp(keycode);
        frames(game, 40);
    }


    private SteamHotkeyViewElement findHotkeyHint(YioGdxGame game) {
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof SteamHotkeyViewElement && element.isVisible()) return (SteamHotkeyViewElement) element;
        }
        return null;
    }
}
