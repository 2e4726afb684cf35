/*
 * Full-screen list of the saves of one SaveType, with a back button. Each time the scene appears,
 * updateList rebuilds the list from the saves manager: a title, then one row per slot that holds
 * level code, or a single "empty" row if none do. Tapping a row opens SceneSlotContextMenu for
 * that slot. The rename and delete paths there call updateList again to refresh this list.
 */
package yio.tro.psina.menu.scenes.saves;

import java.util.ArrayList;

import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Saves of one type, newest first. Tapping a slot opens its context menu (load, rename, delete).
 */
public class SceneLoadFromSlot extends SceneYio {

    private CustomizableListYio customizableListYio;
    /**
     * Defaults to normal; the editor type changes both the list title and where the back button
     * leads.
     */
    private SaveType saveType;


    public SceneLoadFromSlot() {
        saveType = SaveType.normal;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getBackReaction());
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.82)
                .centerHorizontal()
                .alignTop(0.11);
    }


    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Editor saves return to the editor lobby, and every other type returns to the
                // game mode chooser.
                if (saveType == SaveType.editor) {
                    Scenes.editorLobby.create();
                } else {
                    Scenes.chooseGameMode.create();
                }
            }
        };
    }


    /**
     * Call before create().
     */
    public void setSaveType(SaveType saveType) {
        this.saveType = saveType;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        updateList();
    }


    /**
     * Public so that other scenes can rebuild this list after renaming or deleting a slot.
     */
    public void updateList() {
        customizableListYio.clearItems();
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle(saveType == SaveType.editor ? "editor" : "load");
        customizableListYio.addItem(titleListItem);

        ArrayList<SmItem> items = getGameController().savesManager.getItems(saveType);
        for (SmItem smItem : items) {
            // Slots prepared for an editor level that was never built hold no code.
            if (smItem.levelCode.length() == 0) continue;
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setTitle(smItem.name + "   " + smItem.getDateString());
            scrollListItem.setClickReaction(getClickReaction(smItem));
            customizableListYio.addItem(scrollListItem);
        }

        // Only the title row was added, meaning no slot passed the filter, so a placeholder row
        // without a click reaction is shown instead.
        if (customizableListYio.items.size() == 1) {
            ScrollListItem emptyItem = new ScrollListItem();
            emptyItem.setTitle("empty");
            customizableListYio.addItem(emptyItem);
        }
        customizableListYio.moveElement();
    }


    private SliReaction getClickReaction(final SmItem smItem) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // create() comes before setItem, as the context menu's setItem requires; each row
                // captures its own slot, so it opens the context menu for that slot.
                Scenes.slotContextMenu.create();
                Scenes.slotContextMenu.setItem(smItem);
            }
        };
    }
}
