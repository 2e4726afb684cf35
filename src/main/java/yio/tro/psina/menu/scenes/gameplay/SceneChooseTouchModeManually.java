/*
 * Shows a list of buttons that each switch the game controller to one touch mode and then close
 * the scene. Every button except the first takes its label from the simple class name of the mode
 * instance, so the label follows the class and not a separate string.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneChooseTouchModeManually extends ModalSceneYio {

    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.56);

        createInternals();
    }


    private void createInternals() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignTop(0.02)
                .applyText("TmDebugInspect")
                .setReaction(getSwitchTmReaction(TouchMode.tmDebugInspect));

        addInternalButton(TouchMode.tmSpawnBarbarianWave);
        addInternalButton(TouchMode.tmDebugSpawnDecoration);
        addInternalButton(TouchMode.tmExplode);
        addInternalButton(TouchMode.tmTestPathFinding);
        addInternalButton(TouchMode.tmTestVisibilityCache);
        addInternalButton(TouchMode.tmAddBuilding);
        addInternalButton(TouchMode.tmSpawnSmallHumanArmy);
    }


    /**
     * The label comes from the runtime class of the TouchMode instance. Two modes of the same
     * class would therefore show identical text.
     */
    private void addInternalButton(TouchMode touchMode) {
        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .applyText(touchMode.getClass().getSimpleName())
                .setReaction(getSwitchTmReaction(touchMode));
    }


    /**
     * The mode is captured by the anonymous Reaction, so each button keeps the mode it was built
     * with.
     */
    private Reaction getSwitchTmReaction(TouchMode touchMode) {
        return new Reaction() {
            @Override
            protected void apply() {
                gameController.setTouchMode(touchMode);
                destroy();
            }
        };
    }

}
