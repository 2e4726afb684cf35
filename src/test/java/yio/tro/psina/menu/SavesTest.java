package yio.tro.psina.menu;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.GameTestHelperTmenu;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Job 7: save a running game to a slot, load it back, delete the slot with confirmation; and the
 * autosave slot with the newest-first order of the slot lists.
 */
public class SavesTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void skirmishIsSavedLoadedAndItsSlotDeleted() throws Exception {
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        h.startSmallSkirmish();
        h.frames(60);
        h.key(Input.Keys.ESCAPE);
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        int units = h.layer().unitsManager.units.size();
        int buildings = h.layer().buildingsManager.buildings.size();

        h.clickButton("save");
        CustomizableListYio saveList = h.findElement(CustomizableListYio.class);
        h.click(saveList.items.get(1)); // [ new slot ]
        h.frames(30);
        assertTrue(Scenes.keyboard.isCurrentlyVisible());
        h.key(Input.Keys.ENTER);
        h.frames(30);
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        SavesManager savesManager = h.gc().savesManager;
        ArrayList<SmItem> slots = savesManager.getItems(SaveType.normal);
        assertEquals(1, slots.size());
        assertEquals(LanguagesManager.getInstance().getString("skirmish"), slots.get(0).name);

        Object savedLayer = h.layer();
        h.clickButton("main_menu");
        h.clickButton("play");
        h.clickButton("load");
        h.click(h.findElement(CustomizableListYio.class).items.get(1));
        h.clickButton("load");
        h.waitForLoading();
        assertNotSame(savedLayer, h.layer());
        assertEquals(GameMode.skirmish, h.gc().gameMode);
        assertEquals(units, h.layer().unitsManager.units.size());
        assertEquals(buildings, h.layer().buildingsManager.buildings.size());

        h.frames(30);
        h.key(Input.Keys.ESCAPE);
        h.clickButton("main_menu");
        h.clickButton("play");
        h.clickButton("load");
        h.click(h.findElement(CustomizableListYio.class).items.get(1));
        h.clickButton("delete");
        assertTrue(Scenes.confirmSlotDeletion.isCurrentlyVisible());
        assertEquals(1, savesManager.getItems(SaveType.normal).size());
        h.clickButton("delete");
        assertEquals(0, savesManager.getItems(SaveType.normal).size());
        ScrollListItem emptyItem = (ScrollListItem) h.findElement(CustomizableListYio.class).items.get(1);
        assertEquals(LanguagesManager.getInstance().getString("empty"), emptyItem.title.string);
        assertFalse(h.game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void autosaveKeepsOneSlotAndSlotsAreListedNewestFirstByType() throws Exception {
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        h.startSmallSkirmish();
        SavesManager savesManager = h.gc().savesManager;

        h.game.pause();
        assertEquals(0, savesManager.getItems(SaveType.normal).size());

        SettingsManager.getInstance().autosave = true;
        h.game.pause();
        SmItem autosave = savesManager.getLastItem(SaveType.normal);
        assertEquals(LanguagesManager.getInstance().getString("autosave"), autosave.name);
        assertTrue(autosave.levelCode.startsWith("psina_code"));

        Thread.sleep(5);
        savesManager.saveToNewSlot("manual", SaveType.normal);
        Thread.sleep(5);
        savesManager.saveToNewSlot("draft", SaveType.editor);
        assertEquals("manual", savesManager.getItems(SaveType.normal).get(0).name);

        Thread.sleep(5);
        h.game.pause();
        ArrayList<SmItem> normal = savesManager.getItems(SaveType.normal);
        assertEquals(2, normal.size());
        assertEquals(autosave.key, normal.get(0).key);
        assertEquals("manual", normal.get(1).name);
        assertEquals(1, savesManager.getItems(SaveType.editor).size());
        assertNull(savesManager.getItem("missing"));
    }
}
