package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Clipboard;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GameTestHelperTmenu;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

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
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        Clipboard clipboard = h.installClipboard();
        h.clickButton("play");
        h.clickButton("editor");
        h.clickButton("create");
        h.frames(40);
        SliderElement sizeSlider = h.findElement(SliderElement.class);
        h.tap(sizeSlider.line.x, sizeSlider.line.y + sizeSlider.line.height / 2);
        h.clickButton("create");
        h.waitForLoading();
        assertEquals(GameMode.editor, h.gc().gameMode);
        assertEquals(LanguagesManager.getInstance().getString("level") + " 1", h.gc().pmName);
        h.frames(30);

        // landscape mode (key 1), default tool "walls", tap in the middle of the field
        h.key(Input.Keys.NUM_1);
        assertEquals(TouchMode.tmEditLandscape, h.gc().touchMode);
        CellField field = h.layer().cellField;
        int x = field.width / 2, y = field.height / 2;
        assertTrue(field.array[x][y].active);
        h.tapLevel(field.array[x][y].position.center);
        assertFalse(field.array[x][y].active);

        // setup (key 6) -> export
        h.key(Input.Keys.NUM_6);
        h.clickButton("export");
        String code = clipboard.getContents();
        assertTrue(code.startsWith("psina_code#launch_data:small normal editor#"));

        h.key(Input.Keys.ESCAPE);
        h.key(Input.Keys.ESCAPE);
        assertTrue(Scenes.editorPauseMenu.isCurrentlyVisible());
        SmItem slot = h.gc().savesManager.getLastItem(SaveType.editor);
        String slotCodeOnPauseMenu = slot.levelCode;

        h.clickButton("main_menu");
        h.clickButton("play");
        h.clickButton("editor");
        Object editedLayer = h.layer();
        h.clickButton("import");
        h.waitForLoading();
        assertNotSame(editedLayer, h.layer());
        assertEquals(GameMode.editor, h.gc().gameMode);
        field = h.layer().cellField;
        assertFalse(field.array[x][y].active);
        assertTrue(field.array[x][y + 1].active);
        assertEquals(2, h.gc().savesManager.getItems(SaveType.editor).size());

        h.frames(30);
        h.key(Input.Keys.ESCAPE);
        h.clickButton("launch");
        h.waitForLoading();
        assertEquals(GameMode.custom, h.gc().gameMode);
        assertFalse(h.layer().cellField.array[x][y].active);
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());
        int tick = GameController.tick;
        h.frames(30);
        assertTrue(GameController.tick > tick);
        assertFalse(h.game.alreadyShownErrorMessageOnce);

        assertEquals("EditorManager keeps the level in its slot on the pause menu",
                section(code, "landscape"), section(slotCodeOnPauseMenu, "landscape"));
    }


    private String section(String code, String name) {
        int start = code.indexOf("#" + name + ":");
        return code.substring(start, code.indexOf("#", start + 1));
    }
}
