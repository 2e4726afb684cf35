/*
 * Modal panel of actions for one save slot, opened from the load list: a label with the slot name
 * and load, rename and delete buttons stacked under it. setItem supplies the slot after create(),
 * and each action closes this panel first. Load hands the slot to the saves manager. Rename goes
 * through the keyboard and then refreshes the load list. Delete passes the slot on to the
 * confirmation dialog.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Actions for one save slot: load, rename, delete.
 */
public class SceneSlotContextMenu extends ModalSceneYio {

    private SmItem smItem;
    /**
     * Kept as a field because setItem fills in the slot name after the panel is built.
     */
    private LabelElement label;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.3);
        label = uiFactory.getLabelElement()
                .setParent(defaultPanel)
                .setSize(getPanelWidth(), 0.05)
                .centerHorizontal()
                .alignTop(0.015);

        ButtonYio loadButton = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.6, 0.055)
                .centerHorizontal()
                .alignUnder(label, 0.01)
                .applyText("load")
                .setReaction(getLoadReaction());

        // The rename and delete buttons each start from a clone of the button above them and are
        // aligned under it, forming one column.
        ButtonYio renameButton = uiFactory.getButton()
                .clone(loadButton)
                .alignUnder(loadButton, 0.015)
                .applyText("rename")
                .setReaction(getRenameReaction());

        uiFactory.getButton()
                .clone(renameButton)
                .alignUnder(renameButton, 0.015)
                .applyText("delete")
                .setReaction(getDeleteReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        forceElementsToTop();
    }


    /**
     * Call after create().
     */
    public void setItem(SmItem smItem) {
        this.smItem = smItem;
        label.setString(smItem.name);
        label.trimTitleToFitParent();
    }


    private Reaction getLoadReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                getGameController().savesManager.loadFromSlot(smItem);
            }
        };
    }


    private Reaction getRenameReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.keyboard.create();
                Scenes.keyboard.setHint("name");
                // The keyboard is prefilled with the current name; the new name is the trimmed
                // input.
                Scenes.keyboard.setValue(smItem.name);
                Scenes.keyboard.setReaction(new AbstractKbReaction() {
                    @Override
                    public void onInputFromKeyboardReceived(String input) {
                        // An empty name keeps the old one.
                        if (input.trim().length() == 0) return;
                        getGameController().savesManager.renameItem(smItem, input.trim());
                        // Rebuilds the load list so the new name shows there.
                        Scenes.loadFromSlot.updateList();
                    }
                });
            }
        };
    }


    private Reaction getDeleteReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                // Deletion is not done here: the confirmation dialog receives the slot and
                // performs it. Its create() comes before setItem, as that dialog's setItem
                // requires.
                Scenes.confirmSlotDeletion.create();
                Scenes.confirmSlotDeletion.setItem(smItem);
            }
        };
    }
}
