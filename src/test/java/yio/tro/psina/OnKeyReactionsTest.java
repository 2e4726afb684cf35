/*
 * Checks how the game reacts to keys on the pc and steam platforms. On pc, debug keys open scenes
 * unless the on-screen keyboard is taking input. On steam, held keys and the cursor at a screen
 * edge pan the camera, B presses build and consumes its hint, escape closes menus and then pauses,
 * and toggling full screen writes fullscreen.txt. Each test sets the static platformType before
 * starting, and tearDown resets it, re-initializes OneTimeInfo and restores any earlier
 * fullscreen.txt.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;

import org.junit.After;
import org.junit.Test;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;

import yio.tro.psina.desktop.DesktopLauncher;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findButton;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.tap;

public class OnKeyReactionsTest {

    /**
     * A relative path, resolved against the working directory; the tests save and restore whatever
     * file was already there.
     */
    private static final File FULLSCREEN_FILE = new File("fullscreen.txt");
    /**
     * Keys the test is holding down, reported by the MockInput installed in startGame; keyDown
     * events alone do not make isKeyPressed true.
     */
    private final HashSet<Integer> heldKeys = new HashSet<>();
    /**
     * Bytes of fullscreen.txt before the test, or null if it did not exist, in which case tearDown
     * deletes the file the test created.
     */
    private byte[] previousFullscreenFile;


    @After
    public void tearDown() throws Exception {
        // platformType is static and survives from one test to the next, so it is put back to pc
        // whatever the test set.
        YioGdxGame.platformType = PlatformType.pc;
        OneTimeInfo.initialize();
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

        key(game, Keys.T);
        assertTrue(Scenes.testScreen.isCurrentlyVisible());

        // G asks for a campaign level index; while the keyboard is open it takes every key
        key(game, Keys.G);
        assertTrue(Scenes.keyboard.isCurrentlyVisible());
        key(game, Keys.X);
        assertFalse(Scenes.campaign.isCurrentlyVisible());
        key(game, Keys.ESCAPE);
        assertFalse(Scenes.keyboard.isCurrentlyVisible());
        // With the keyboard closed by escape, the same X now reaches the debug shortcut and opens
        // the campaign.
        key(game, Keys.X);
        assertTrue(Scenes.campaign.isCurrentlyVisible());
    }


    @Test
    public void steamKeysAndEdgeScrollingMoveCameraHotkeysPressButtonsEscapePausesFullscreenFileFollowsSetting() throws Exception {
        // Saved before anything runs, because toggling full screen later overwrites the file.
        if (FULLSCREEN_FILE.exists()) previousFullscreenFile = Files.readAllBytes(FULLSCREEN_FILE.toPath());
        YioGdxGame.platformType = PlatformType.steam;
        YioGdxGame game = startGame();
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        parameters.setHumanFaction(Faction.green);
        parameters.setSeed(7);
        // Loaded instantly rather than through the loading scene, so the level is playing after
        // the frames below.
        game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        // The cursor starts at the centre of the 1280x720 screen, so edge scrolling stays off
        // until it is moved to an edge.
        game.mouseMoved(640, 360);
        frames(game, 40);
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());

        // a held key keeps the camera moving; the cursor at a screen edge scrolls it too
        CameraController camera = game.gameController.cameraController;
        PointYio start = copy(camera.position);
        holdKey(game, Keys.W, true);
        frames(game, 3);
        holdKey(game, Keys.W, false);
        frames(game, 1);
        // Held for three frames, the camera must have moved more than 10 units up while x stays
        // within 1e-3.
        assertTrue("W moves the camera up", camera.position.y > start.y + 10);
        assertEquals(start.x, camera.position.x, 1e-3);
        PointYio released = copy(camera.position);
        // Y is unchanged over five more frames with no key held, which shows the panning stops on
        // release instead of gliding on.
        frames(game, 5);
        assertEquals("released: the camera stops", released.y, camera.position.y, 1e-3);

        // x = 0 is the left edge, and y = 360 keeps the cursor away from the top and bottom edges.
        game.mouseMoved(0, 360);
        frames(game, 3);
        // The cursor returns to the centre so that one frame later the scroll so far exceeds 10
        // units and the next five frames show it has stopped.
        game.mouseMoved(640, 360);
        frames(game, 1);
        assertTrue("cursor at the left edge scrolls left", camera.position.x < released.x - 10);
        PointYio centered = copy(camera.position);
        frames(game, 5);
        assertEquals(centered.x, camera.position.x, 1e-3);

        SteamHotkeyViewElement hint = findHotkeyHint(game);
        assertNotNull("hotkey hint shown on steam", hint);
        // The hint must start unconsumed, so its later consumed state comes from pressing B.
        assertFalse(hint.consumed);
        key(game, Keys.B);
        assertTrue("B presses the build button", Scenes.constructionMenu.isCurrentlyVisible());
        assertTrue(OneTimeInfo.getInstance().buildHotkeyHint);
        frames(game, 20);
        assertTrue("hint consumed", hint.consumed);

        // The first escape only closes the construction menu; the second, with nothing left open,
        // pauses the skirmish.
        key(game, Keys.ESCAPE);
        assertFalse(Scenes.constructionMenu.isCurrentlyVisible());
        key(game, Keys.ESCAPE);
        assertTrue("escape opens the pause menu", Scenes.skirmishPauseMenu.isCurrentlyVisible());

        // the steam build keeps the full screen setting in a file that its launcher reads
        tap(game, findButton(game, "main_menu"));
        tap(game, findButton(game, "settings"));
        // Read before the tap, so the check holds whichever value the settings start with.
        boolean fullScreen = SettingsManager.getInstance().fullScreenMode;
        tap(game, findButton(game, "full_screen"));
        frames(game, 25);
        key(game, Keys.ESCAPE);
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        assertEquals(!fullScreen, SettingsManager.getInstance().fullScreenMode);
        // The file holds just the boolean's string form, "true" or "false", with nothing else.
        assertEquals("" + !fullScreen, new String(Files.readAllBytes(FULLSCREEN_FILE.toPath()), StandardCharsets.UTF_8));
    }


    @Test
    public void steamStartWithoutFullscreenFileFollowsTheSettingAndEWithoutALevelOpensAttraction() throws Exception {
        if (FULLSCREEN_FILE.exists()) previousFullscreenFile = Files.readAllBytes(FULLSCREEN_FILE.toPath());
        // Deleted so that the launcher meets the case of a missing file.
        Files.deleteIfExists(FULLSCREEN_FILE.toPath());
        // readFullscreenFile is private and static, so it is called by reflection with a null
        // receiver.
        Method readFullscreenFile = DesktopLauncher.class.getDeclaredMethod("readFullscreenFile");
        readFullscreenFile.setAccessible(true);
        // the launcher reads the file before the game starts and writes it
        Object firstStartFullscreen = readFullscreenFile.invoke(null);
        YioGdxGame.platformType = PlatformType.steam;
        YioGdxGame game = startGame();
        assertEquals(SettingsManager.getInstance().fullScreenMode, firstStartFullscreen);

        key(game, Keys.E);
        assertTrue(Scenes.attraction.isCurrentlyVisible());
    }


    private YioGdxGame startGame() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        // the headless input knows no held keys; the steam edge scrolling asks it for them
        Gdx.input = new MockInput() {
            @Override
            public boolean isKeyPressed(int key) {
                return heldKeys.contains(key);
            }
        };
        frames(game, 40);
        return game;
    }


    /**
     * The held set is updated before the event is sent, so a handler that calls isKeyPressed
     * during keyDown or keyUp already sees the new state.
     */
    private void holdKey(YioGdxGame game, int keycode, boolean down) {
        if (down) {
            heldKeys.add(keycode);
            game.keyDown(keycode);
        } else {
            heldKeys.remove(keycode);
            game.keyUp(keycode);
        }
    }


    /**
     * Camera positions are changed in place, so comparisons need a snapshot.
     */
    private PointYio copy(PointYio pointYio) {
        PointYio copy = new PointYio();
        copy.setBy(pointYio);
        return copy;
    }


    /**
     * Unlike GameTestHelper.key, no frames run before the press, and 25 run after it so the scene
     * changes checked next have time to play.
     */
    private void key(YioGdxGame game, int keycode) {
        game.keyDown(keycode);
        game.keyUp(keycode);
        frames(game, 25);
    }


    /**
     * Unlike GameTestHelper.findVisible, only isVisible is checked and not the appear state, and
     * the first match in list order is returned.
     */
    private SteamHotkeyViewElement findHotkeyHint(YioGdxGame game) {
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof SteamHotkeyViewElement && element.isVisible()) return (SteamHotkeyViewElement) element;
        }
        return null;
    }
}
