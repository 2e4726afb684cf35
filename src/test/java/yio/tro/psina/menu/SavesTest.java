/*
 * Covers the save slots through the menus and through SavesManager. The first test saves a running
 * small skirmish from the pause menu to a new slot, loads it from the main menu, and compares unit
 * and building counts, then deletes the slot through the confirmation scene. The second test calls
 * pause directly to drive autosave and checks that one autosave slot is kept and moved to the
 * front of the normal list. Slots of the editor type are counted apart from normal ones.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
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
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.key;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.startSmallSkirmish;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapButton;
import static yio.tro.psina.GameTestHelper.waitForLoading;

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
        YioGdxGame game = startGame();
        startSmallSkirmish(game);
        frames(game, 60);
        key(game, Input.Keys.ESCAPE);
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        // Counts taken before saving; the loaded game must have the same numbers.
        int units = game.gameController.objectsLayer.unitsManager.units.size();
        int buildings = game.gameController.objectsLayer.buildingsManager.buildings.size();

        tapButton(game, "save");
        CustomizableListYio saveList = findVisible(game, CustomizableListYio.class);
        tap(game, saveList.items.get(1)); // [ new slot ]
        frames(game, 30);
        assertTrue(Scenes.keyboard.isCurrentlyVisible());
        key(game, Input.Keys.ENTER);
        frames(game, 30);
        assertTrue(Scenes.skirmishPauseMenu.isCurrentlyVisible());
        // The manager is read once here and used again after the reload and the deletion below.
        SavesManager savesManager = game.gameController.savesManager;
        ArrayList<SmItem> slots = savesManager.getItems(SaveType.normal);
        assertEquals(1, slots.size());
        assertEquals(LanguagesManager.getInstance().getString("skirmish"), slots.get(0).name);

        Object savedLayer = game.gameController.objectsLayer;
        tapButton(game, "main_menu");
        tapButton(game, "play");
        tapButton(game, "load");
        // Index 1 is the slot just saved; the second "load" tap is the load screen's button, which
        // starts loading that slot.
        tap(game, findVisible(game, CustomizableListYio.class).items.get(1));
        tapButton(game, "load");
        waitForLoading(game);
        assertNotSame(savedLayer, game.gameController.objectsLayer);
        assertEquals(GameMode.skirmish, game.gameController.gameMode);
        assertEquals(units, game.gameController.objectsLayer.unitsManager.units.size());
        assertEquals(buildings, game.gameController.objectsLayer.buildingsManager.buildings.size());

        frames(game, 30);
        key(game, Input.Keys.ESCAPE);
        tapButton(game, "main_menu");
        tapButton(game, "play");
        tapButton(game, "load");
        tap(game, findVisible(game, CustomizableListYio.class).items.get(1));
        tapButton(game, "delete");
        assertTrue(Scenes.confirmSlotDeletion.isCurrentlyVisible());
        assertEquals(1, savesManager.getItems(SaveType.normal).size());
        tapButton(game, "delete");
        assertEquals(0, savesManager.getItems(SaveType.normal).size());
        // With no slots left, the list shows an "empty" item at index 1.
        ScrollListItem emptyItem = (ScrollListItem) findVisible(game, CustomizableListYio.class).items.get(1);
        assertEquals(LanguagesManager.getInstance().getString("empty"), emptyItem.title.string);
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void autosaveKeepsOneSlotAndSlotsAreListedNewestFirstByType() throws Exception {
        YioGdxGame game = startGame();
        startSmallSkirmish(game);
        SavesManager savesManager = game.gameController.savesManager;

        // With autosave off, pausing writes no slot.
        game.pause();
        assertEquals(0, savesManager.getItems(SaveType.normal).size());

        // With autosave on, the same pause writes a normal slot named "autosave" whose level code
        // starts with "psina_code".
        SettingsManager.getInstance().autosave = true;
        game.pause();
        SmItem autosave = savesManager.getLastItem(SaveType.normal);
        assertEquals(LanguagesManager.getInstance().getString("autosave"), autosave.name);
        assertTrue(autosave.levelCode.startsWith("psina_code"));

        // The short sleeps keep the saves apart in time for the newest-first order checked below.
        Thread.sleep(5);
        savesManager.saveToNewSlot("manual", SaveType.normal);
        Thread.sleep(5);
        savesManager.saveToNewSlot("draft", SaveType.editor);
        // The manual save is newer than the autosave, so it comes first; the editor draft is not
        // in the normal list.
        assertEquals("manual", savesManager.getItems(SaveType.normal).get(0).name);

        Thread.sleep(5);
        // A second autosave does not add a slot: the normal list stays at two, and the autosave's
        // key is first again, ahead of the manual save.
        game.pause();
        ArrayList<SmItem> normal = savesManager.getItems(SaveType.normal);
        assertEquals(2, normal.size());
        assertEquals(autosave.key, normal.get(0).key);
        assertEquals("manual", normal.get(1).name);
        assertEquals(1, savesManager.getItems(SaveType.editor).size());
        // An unknown key gives null, not an exception.
        assertNull(savesManager.getItem("missing"));
    }
}
