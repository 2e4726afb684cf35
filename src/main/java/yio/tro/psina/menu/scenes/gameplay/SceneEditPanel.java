/*
 * Map-editing modal with a clear-units button and buttons that switch the game into wall, hole or
 * lighting edit touch modes, or randomize lighting. The clear button sits at the panel top, and
 * each later button is cloned from the one before it and placed under it. Closing the panel, by
 * any route, resets the touch mode.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneEditPanel extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.5);
        createInternals();
    }


    private void createInternals() {
        ButtonYio buttonYio = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.gray)
                .alignTop(0.03);
        // This button must exist before addInternalButton runs, because each added button clones
        // previousElement and aligns under it.
        buttonYio.applyText("Clear").setReaction(getClearReaction());

        addInternalButton("Edit walls", getEditWallsReaction());
        addInternalButton("Edit holes", getEditHolesReaction());
        addInternalButton("Edit lighting", getEditLightingReaction());
        addInternalButton("Randomize lighting", getRandomizeLightingReaction());
    }


    private Reaction getClearReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Unlike the other actions, this one keeps the panel open.
                getObjectsLayer().unitsManager.clear();
            }
        };
    }


    private Reaction getRandomizeLightingReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                // Uses the shared YioGdxGame.random generator, after the panel has been closed.
                getObjectsLayer().lightingManager.randomizer.apply(YioGdxGame.random);
            }
        };
    }


    /**
     * The order of calls sets the on-screen order, since each button goes under the previously
     * created element.
     */
    private void addInternalButton(String key, Reaction reaction) {
        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignUnder(previousElement, 0.01)
                .applyText(key)
                .setReaction(reaction);
    }


    private Reaction getEditLightingReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // destroy() comes before setTouchMode so that the reset in onDestroy is not
                // applied after the chosen edit mode.
                destroy();
                gameController.setTouchMode(TouchMode.tmEditLighting);
            }
        };
    }


    private Reaction getEditHolesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.setTouchMode(TouchMode.tmEditHoles);
            }
        };
    }


    private Reaction getEditWallsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                gameController.setTouchMode(TouchMode.tmEditWalls);
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        getGameController().resetTouchMode();
    }

}
