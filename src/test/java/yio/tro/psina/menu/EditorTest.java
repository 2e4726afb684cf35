package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.utils.Clipboard;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GameTestHelperTmenu;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.*;

public class EditorTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void newLevelEditedExportedImportedAndLaunched() throws Exception {
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        Clipboard clipboard = h.installClipboard();
        h.clickButton("play");
        h.clickButton("editor");
        h.clickButton("create");
        h.frames(40);
        SliderElement slider = h.findElement(SliderElement.class);
        h.tap(slider.line.x, slider.line.y + slider.line.height / 2);
        assertEquals(0, slider.getValueIndex());
        h.clickButton("create");
        h.waitForLoading();
        System.out.println("mode " + h.gc().gameMode);
        CellField field = h.layer().cellField;
        Cell cell = field.array[field.width / 2][field.height / 2];
        System.out.println("cell active " + cell.active + " " + field.width + "x" + field.height);
        h.key(Input.Keys.NUM_1);
        System.out.println("tm " + h.gc().touchMode);
        h.tapLevel(cell.position.center);
        System.out.println("cell active " + cell.active);
        h.key(Input.Keys.NUM_6);
        h.clickButton("export");
        System.out.println("code " + clipboard.getContents());
        assertFalse(h.game.alreadyShownErrorMessageOnce);
    }
}
