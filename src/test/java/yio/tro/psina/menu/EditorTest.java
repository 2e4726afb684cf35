/*
 * UI-driven tests of the level editor, working through taps, key presses and drags on the real
 * menus. A test clipboard is installed so that export writes the level code where import later
 * reads it. createLevel taps through the lobby to a new level with default settings;
 * importFromTheLobby returns to the main menu and imports the clipboard's code; drag swipes a
 * switch horizontally; section cuts one '#'-delimited section out of a level code. The tests check
 * editing, code round trips, slot contents and the launch of the edited level.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Clipboard;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.loading_processes.AgwTemplateType;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.installClipboard;
import static yio.tro.psina.GameTestHelper.key;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapButton;
import static yio.tro.psina.GameTestHelper.tapLevel;
import static yio.tro.psina.GameTestHelper.waitForLoading;

/**
 * Job 6, level editor: lobby, new level, a landscape edit, export and import of the level code,
 * launch of the edited level.
 */
public class EditorTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void newLevelIsEditedExportedImportedAndLaunched() throws Exception {
        YioGdxGame game = startGame();
        Clipboard clipboard = installClipboard();
        tapButton(game, "play");
        tapButton(game, "editor");
        tapButton(game, "create");
        frames(game, 40);
        SliderElement sizeSlider = findVisible(game, SliderElement.class);
        // Taps the left end of the slider line, at its vertical middle, to pick the first size;
        // the exported code later starts with launch data naming it small.
        tap(game, sizeSlider.line.x, sizeSlider.line.y + sizeSlider.line.height / 2);
        tapButton(game, "create");
        waitForLoading(game);
        assertEquals(GameMode.editor, game.gameController.gameMode);
        // A new level is named with the localized word for level followed by 1.
        assertEquals(LanguagesManager.getInstance().getString("level") + " 1", game.gameController.pmName);
        frames(game, 30);

        // landscape mode (key 1), default tool "walls", tap in the middle of the field
        key(game, Input.Keys.NUM_1);
        assertEquals(TouchMode.tmEditLandscape, game.gameController.touchMode);
        CellField field = game.gameController.objectsLayer.cellField;
        // The middle cell must start active, and one tap with the default walls tool must turn it
        // off.
        int x = field.width / 2, y = field.height / 2;
        assertTrue(field.array[x][y].active);
        tapLevel(game, field.array[x][y].position.center);
        assertFalse(field.array[x][y].active);
        SwitchUiElement modeSwitch = findVisible(game, SwitchUiElement.class);
        // The switch's bounds must lie inside its parent panel's bounds.
        assertTrue("the switch sits in its panel", modeSwitch.getParent().getPosition().contains(modeSwitch.getPosition()));
        // Tapping the button bound to key 2 while the landscape panel is open must switch to
        // minerals mode.
        tap(game, findVisible(game, ButtonYio.class, button -> button.acceptsKeycode(Input.Keys.NUM_2)));
        assertEquals("the bar takes taps while a panel is open", TouchMode.tmEditMinerals, game.gameController.touchMode);

        // setup (key 6) -> barbarians, then setup again -> export
        key(game, Input.Keys.NUM_6);
        tapButton(game, "barbarians");
        frames(game, 60);
        ButtonYio panel = Scenes.editBarbarians.defaultPanel;
        assertEquals(LanguagesManager.getInstance().getString("barbarians"), panel.title.string);
        // The panel's title bounds must lie inside the panel's view rectangle, and the accent must
        // have no colour.
        assertTrue("the title is drawn in the panel", panel.getViewPosition().contains(panel.title.bounds));
        assertNull("no accent circles over the panel's content", panel.accent.color);
        key(game, Input.Keys.ESCAPE);
        key(game, Input.Keys.NUM_6);
        tapButton(game, "export");
        // Export writes the level code to the clipboard; its prefix holds the size, difficulty and
        // mode.
        String code = clipboard.getContents();
        assertTrue(code.startsWith("psina_code#launch_data:small normal editor#"));

        // Two escapes lead back to the editor pause menu; the slot's code is read there, to
        // compare its landscape with the exported one at the end.
        key(game, Input.Keys.ESCAPE);
        key(game, Input.Keys.ESCAPE);
        assertTrue(Scenes.editorPauseMenu.isCurrentlyVisible());
        SmItem slot = game.gameController.savesManager.getLastItem(SaveType.editor);
        String slotCodeOnPauseMenu = slot.levelCode;

        // The edited layer is kept to check that import builds a new layer rather than reusing it.
        Object editedLayer = game.gameController.objectsLayer;
        importFromTheLobby(game);
        assertNotSame(editedLayer, game.gameController.objectsLayer);
        assertEquals(GameMode.editor, game.gameController.gameMode);
        field = game.gameController.objectsLayer.cellField;
        assertFalse(field.array[x][y].active);
        // The cell next to the tapped one is still active, so the import kept exactly the wall
        // that was placed.
        assertTrue(field.array[x][y + 1].active);
        // After the import there are two editor slots.
        assertEquals(2, game.gameController.savesManager.getItems(SaveType.editor).size());

        frames(game, 30);
        key(game, Input.Keys.ESCAPE);
        // Launch goes through the launch buffer and loads the level in custom mode; the tick
        // counter must then advance over 30 frames.
        tapButton(game, "launch");
        assertTrue(Scenes.launchBuffer.isCurrentlyVisible());
        waitForLoading(game);
        assertEquals(GameMode.custom, game.gameController.gameMode);
        assertFalse(game.gameController.objectsLayer.cellField.array[x][y].active);
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());
        int tick = GameController.tick;
        frames(game, 30);
        assertTrue(GameController.tick > tick);
        assertFalse(game.alreadyShownErrorMessageOnce);

        // Only the landscape sections are compared, so other sections may differ between the
        // export and the slot.
        assertEquals("EditorManager keeps the level in its slot on the pause menu",
                section(code, "landscape"), section(slotCodeOnPauseMenu, "landscape"));
    }


    @Test
    public void automationModeSwitchReachesEachTemplateByDragging() throws Exception {
        YioGdxGame game = startGame();
        createLevel(game);
        key(game, Input.Keys.NUM_6);
        tapButton(game, "automation");
        frames(game, 60);
        SwitchUiElement modeSwitch = findVisible(game, SwitchUiElement.class,
                element -> element.title.string.equals(LanguagesManager.getInstance().getString("mode")));
        // Index of the last template; left drags step up to it one by one, then right drags step
        // back down to 0.
        int last = AgwTemplateType.values().length - 1;
        for (int i = 1; i <= last; i++) {
            drag(game, modeSwitch, -1);
            assertEquals("a left drag moves to the next template", i, modeSwitch.getValueIndex());
        }
        for (int i = last - 1; i >= 0; i--) {
            drag(game, modeSwitch, 1);
            assertEquals("a right drag moves back", i, modeSwitch.getValueIndex());
        }
    }


    @Test
    public void importedLandscapeWithNothingAfterItsSeparatorKeepsItsLand() throws Exception {
        YioGdxGame game = startGame();
        Clipboard clipboard = installClipboard();
        createLevel(game);
        int activeCells = game.gameController.objectsLayer.cellField.activeCells.size();
        key(game, Input.Keys.NUM_6);
        tapButton(game, "export");
        String code = clipboard.getContents();
        String landscape = section(code, "landscape");
        // Keeps the landscape section only up to and including its first '>', dropping the rest,
        // and writes the shortened code back to the clipboard.
        clipboard.setContents(code.replace(landscape, landscape.substring(0, landscape.indexOf('>') + 1)));

        key(game, Input.Keys.ESCAPE);
        key(game, Input.Keys.ESCAPE);
        importFromTheLobby(game);
        // The import of the shortened code must keep the same number of active cells as the
        // created level.
        assertEquals(activeCells, game.gameController.objectsLayer.cellField.activeCells.size());
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    private void createLevel(YioGdxGame game) {
        tapButton(game, "play");
        tapButton(game, "editor");
        tapButton(game, "create");
        tapButton(game, "create");
        waitForLoading(game);
        frames(game, 30);
    }


    private void importFromTheLobby(YioGdxGame game) {
        tapButton(game, "main_menu");
        tapButton(game, "play");
        tapButton(game, "editor");
        tapButton(game, "import");
        waitForLoading(game);
    }


    private void drag(YioGdxGame game, SwitchUiElement element, int direction) {
        // Touch events take y downward, so the view centre's y is flipped with game.h; x is the
        // middle of the mask.
        float y = game.h - element.getViewPosition().y - element.getViewPosition().height / 2;
        float x = element.maskPosition.x + element.maskPosition.width / 2;
        game.touchDown((int) x, (int) y, 0, 0);
        for (int i = 1; i <= 5; i++) {
            // Five steps of 0.1 mask width each move the finger half a mask width in total; with a
            // mask width of 200 and direction -1 the steps go to x-20 … x-100, and the finger
            // lifts at x-100.
            game.touchDragged((int) (x + direction * 0.1f * i * element.maskWidth), (int) y, 0);
            frames(game, 1);
        }
        game.touchUp((int) (x + direction * 0.5f * element.maskWidth), (int) y, 0, 0);
        // Frames after release let the switch finish moving before its index is read.
        frames(game, 60);
    }


    private String section(String code, String name) {
        int start = code.indexOf("#" + name + ":");
        // Returns from "#name:" up to, but not including, the next '#'; for "a#landscape:xyz#b" it
        // gives "#landscape:xyz".
        return code.substring(start, code.indexOf("#", start + 1));
    }
}
