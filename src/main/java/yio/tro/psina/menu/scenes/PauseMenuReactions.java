package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.reactions.Reaction;

/**
 * Reactions shared by the pause menus of the game modes.
 */
class PauseMenuReactions {

    /**
     * Replaces the pause menu with a dialog over the level, so the level's overlay stays.
     */
    static Reaction getDialogReaction(final AbstractPauseMenu pauseMenu, final SceneYio dialog) {
        return new Reaction() {
            @Override
            protected void apply() {
                // The pause menu is destroyed first, then the dialog is created over what stays on
                // screen.
                pauseMenu.destroy();
                dialog.create();
            }
        };
    }
}
