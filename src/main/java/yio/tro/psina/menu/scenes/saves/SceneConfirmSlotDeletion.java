/*
 * Modal confirmation for deleting one save slot: a red-accented panel with a title, a delete
 * button on the right and a cancel button on the left. The slot arrives from SceneSlotContextMenu
 * through setItem. Deleting it also rebuilds the load-from-slot list so the removed entry
 * disappears there.
 */
package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

/**
 * Asks before a save slot is deleted.
 */
public class SceneConfirmSlotDeletion extends ModalSceneYio {

    /**
     * Set by setItem after create(); the delete reaction reads it only when the button is pressed,
     * so it must be set by then.
     */
    private SmItem smItem;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        defaultPanel.setAccentColor(ColorYio.red);
        uiFactory.getLabelElement()
                .setParent(defaultPanel)
                .setSize(getPanelWidth(), 0.05)
                .centerHorizontal()
                .alignTop(0.025)
                .setTitle("confirm_deletion");

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.055)
                .alignBottom(0.025)
                .alignRight(0.03)
                .applyText("delete")
                .setReaction(getDeleteReaction());

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.055)
                .alignBottom(0.025)
                .alignLeft(0.03)
                .applyText("cancel")
                .setReaction(getCloseReaction());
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
    }


    private Reaction getDeleteReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The dialog is closed first, then the slot is removed from the saves manager,
                // then the load list is rebuilt from the manager's updated contents.
                destroy();
                getGameController().savesManager.deleteItem(smItem);
                Scenes.loadFromSlot.updateList();
            }
        };
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }
}
