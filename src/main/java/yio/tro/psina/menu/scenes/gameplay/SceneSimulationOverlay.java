/*
 * Modal overlay shown during a simulation, with a pause button in the top-right corner, a
 * touch-mode strip across the top and a full-screen hint view. Outside code sends events through
 * onSmConditionSatisfied and onTouchModeSet. Both return quietly if initialize has not yet built
 * the element they forward to. onAppear replays the controller's current touch mode, so the strip
 * is correct every time the overlay comes back.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneSimulationOverlay extends ModalSceneYio{

    private HintViewElement hintViewElement;
    /**
     * Stays null until initialize runs, which is why onTouchModeSet checks it before forwarding.
     */
    public ViewTouchModeElement viewTouchModeElement = null;


    @Override
    public void initialize() {
        // Pause button: a tap opens the pause menu, the Back key triggers the same reaction, and a
        // long tap opens the debug panel only when super-user debugging is on.
        uiFactory.getButton()
            .setSize(GraphicsYio.convertToWidth(0.05))
            .alignRight(0.0)
            .alignTop(0)
            .setTouchOffset(0.05)
            .setCustomTexture(getTextureFromAtlas("pause_menu"))
            .setIgnoreResumePause(true)
            .setReaction(getPauseReaction())
            .setKey("pause_menu")
            .setAnimation(AnimationYio.up)
            .setLongTapReaction(getLongTapReaction())
            .setHotkeyKeycode(Input.Keys.BACK)
            .setSelectionTexture(getSelectionTexture());

        viewTouchModeElement = uiFactory.getViewTouchModeElement()
            .setSize(1, 0.06)
            .centerHorizontal()
            .alignTop(0);

        createHintView();
    }


    private void createHintView() {
        hintViewElement = uiFactory.getHintViewElement()
                .setSize(1, 1);
    }


    public void onSmConditionSatisfied() {
        // Hints can be reported before initialize has built the hint view; such calls are dropped.
        if (hintViewElement == null) return;

        hintViewElement.onSmConditionSatisfied();
    }


    public boolean isHintCurrentlyVisible() {
        if (hintViewElement == null) return false;

        // A hint counts as visible only while its life factor is in the appear state; any other
        // state reports false.
        return hintViewElement.lifeFactor.isInAppearState();
    }


    private Reaction getLongTapReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                if (!DebugFlags.superUserEnabled) return;

                Scenes.debugPanel.create();
            }
        };
    }


    private Reaction getPauseReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The full UI transition is applied before the pause menu is built, so the menu is
                // created after the transition has started.
                yioGdxGame.applyFullTransitionToUI();
                MenuSwitcher.getInstance().createPauseMenu();
            }
        };
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // The controller may have no touch mode yet, so the strip is updated only when a real mode
        // exists.
        TouchMode touchMode = yioGdxGame.gameController.touchMode;
        if (touchMode != null) {
            onTouchModeSet(touchMode);
        }
    }


    public void onTouchModeSet(TouchMode touchMode) {
        if (viewTouchModeElement == null) return;

        viewTouchModeElement.onTouchModeSet(touchMode);
    }
}
