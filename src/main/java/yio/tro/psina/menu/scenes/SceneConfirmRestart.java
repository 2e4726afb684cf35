/*
 * Shows a panel with a yellow accent, a prompt and two buttons. Restart closes the dialog and
 * reloads the level through RestartManager, and cancel goes back to the pause menu. The overridden
 * close reaction is also used by the invisible full screen button from createCloseButton. So a tap
 * outside the panel, or the back key, also returns to the pause menu.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.general.RestartManager;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

/**
 * Asks before the current level is reloaded; cancelling returns to the pause menu.
 */
public class SceneConfirmRestart extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        defaultPanel.setAccentColor(ColorYio.yellow);
        uiFactory.getLabelElement()
                .setParent(defaultPanel)
                .setSize(getPanelWidth(), 0.05)
                .centerHorizontal()
                .alignTop(0.025)
                .setTitle("confirm_restart");
        createButtons();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Moves the elements above the rest again on every appearance, not only on creation.
        forceElementsToTop();
    }


    private void createButtons() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.055)
                .alignBottom(0.025)
                .alignRight(0.03)
                .applyText("restart")
                .setReaction(getRestartReaction());

        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.38, 0.055)
                .alignBottom(0.025)
                .alignLeft(0.03)
                .applyText("cancel")
                .setReaction(getCloseReaction());
    }


    private Reaction getRestartReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The dialog is closed before the level restarts.
                destroy();
                new RestartManager(getGameController()).apply();
            }
        };
    }


    @Override
    protected Reaction getCloseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                MenuSwitcher.getInstance().createPauseMenu();
            }
        };
    }
}
