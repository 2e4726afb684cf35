/*
 * Modal list for saving the running game: a "save" title, a row for a new slot and one row per
 * existing normal save. The new-slot row asks for a name on the keyboard before saving. An
 * existing row is overwritten at once, with no confirmation step. Both paths end in onSaved, which
 * closes the scene, rebuilds the pause menu and shows a notification; closing without saving also
 * returns to the pause menu.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Opened from a pause menu: saves the running level into a new slot (named on the keyboard) or
 * over an existing one, then returns to the pause menu.
 */
public class SceneSaveToSlot extends ModalSceneYio {

    private CustomizableListYio customizableListYio;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.8, 0.6)
                .centerHorizontal()
                .alignBottom(0.16);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
        // Rebuilt on every appearance so that slots added or overwritten since the last visit are
        // shown.
        updateList();
    }


    private void updateList() {
        customizableListYio.clearItems();
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("save");
        customizableListYio.addItem(titleListItem);

        ScrollListItem newSlotItem = new ScrollListItem();
        newSlotItem.setTitle("[ " + languagesManager.getString("new_slot") + " ]");
        newSlotItem.setClickReaction(getNewSlotReaction());
        customizableListYio.addItem(newSlotItem);

        // Unlike the load list, this lists every normal save, including ones without level code.
        for (SmItem smItem : getSavesManager().getItems(SaveType.normal)) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setTitle(smItem.name + "   " + smItem.getDateString());
            scrollListItem.setClickReaction(getOverwriteReaction(smItem));
            customizableListYio.addItem(scrollListItem);
        }
        customizableListYio.moveElement();
    }


    private SliReaction getNewSlotReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.keyboard.create();
                Scenes.keyboard.setHint("name");
                Scenes.keyboard.setValue(getDefaultName());
                Scenes.keyboard.setReaction(new AbstractKbReaction() {
                    @Override
                    public void onInputFromKeyboardReceived(String input) {
                        // If the input is blank after trimming, the slot is still saved, under the
                        // default name.
                        String name = input.trim();
                        if (name.length() == 0) name = getDefaultName();
                        getSavesManager().saveToNewSlot(name, SaveType.normal);
                        onSaved();
                    }
                });
            }
        };
    }


    /**
     * Prefers the game's pmName when it has at least two characters, so a null, empty or
     * one-letter value falls back to the translated name of the current game mode; for example,
     * pmName "A" yields the game mode's string.
     */
    private String getDefaultName() {
        String pmName = getGameController().pmName;
        if (pmName != null && pmName.length() > 1) return pmName;
        return languagesManager.getString("" + getGameController().gameMode);
    }


    private SliReaction getOverwriteReaction(final SmItem smItem) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                getSavesManager().saveToSlot(smItem);
                onSaved();
            }
        };
    }


    private void onSaved() {
        // The scene is closed and the pause menu rebuilt first; the notification is requested only
        // after the pause menu is back.
        returnToPauseMenu();
        Scenes.notification.show("game_saved");
    }


    private void returnToPauseMenu() {
        destroy();
        MenuSwitcher.getInstance().createPauseMenu();
    }


    private SavesManager getSavesManager() {
        return getGameController().savesManager;
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Closing without saving goes back to the pause menu too, but without the
                // notification.
                returnToPauseMenu();
            }
        };
    }
}
