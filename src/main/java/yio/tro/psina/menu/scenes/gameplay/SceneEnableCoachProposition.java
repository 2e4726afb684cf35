/*
 * Modal that asks whether to turn on the coach, shown as an announce view with a yes and a no
 * button along its bottom. Answering yes sets the coach setting and saves the settings straight
 * away; answering no only dismisses the scene.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SceneEnableCoachProposition extends ModalSceneYio{

    private AnnounceViewElement announceViewElement;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createAnnounceView();
        createButtons();
    }


    private void createButtons() {
        // The two 0.35-wide buttons take 0.7 of the panel width. The remaining 0.95 - 0.7 = 0.25
        // is split in thirds, about 0.083, and used as the gap from each outer edge so both
        // buttons sit symmetrically.
        double violentSpacing = (getPanelWidth() - 0.7) / 3;
        ButtonYio buttonYio = uiFactory.getButton()
                .setParent(announceViewElement)
                .setSize(0.35, 0.06)
                .alignLeft(violentSpacing)
                .setTouchOffset(0.05)
                .alignBottom(0.03);
        buttonYio.setBackground(BackgroundYio.gray)
                .setConvex(false)
                .setKey("no")
                .applyText("no")
                .setReaction(getNoReaction());
        // The yes button copies the no button through clone and mirrors its position, with the
        // same gap measured from the right edge.
        uiFactory.getButton()
                .setParent(previousElement)
                .clone(previousElement)
                .alignRight(violentSpacing)
                .alignBottom(0.03)
                .applyText("yes")
                .setReaction(getYesReaction());
    }


    private Reaction getYesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                // The value is saved with saveValues right after being set rather than left only
                // in memory.
                SettingsManager.getInstance().coach = true;
                SettingsManager.getInstance().saveValues();
            }
        };
    }


    private Reaction getNoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    private void createAnnounceView() {
        String text = languagesManager.getString("question_enable_coach");
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(getPanelWidth(), 0.9)
                .centerHorizontal()
                .alignBottom(0)
                .setAnimation(AnimationYio.center);
        announceViewElement.setAppearParameters(MovementType.soft_rubber_band, 2.2)
                .setTitle("coach")
                .setText(text + "# # # # ");
    }


    /**
     * Overridden so both the announce view and the button spacing use 0.95 of the screen width.
     */
    @Override
    protected double getPanelWidth() {
        return 0.95;
    }

}
