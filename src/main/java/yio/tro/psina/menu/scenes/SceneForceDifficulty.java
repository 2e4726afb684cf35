/*
 * Debug dialog bound to two static fields. The check button sets
 * DebugFlags.forceAdventureDifficulty, and the slider picks
 * AdventureGenerationWorker.forcedDifficulty from the Difficulty values. onAppear copies the
 * current field values into the controls, and one shared apply reaction writes both fields back
 * whenever either control changes.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Makes generated campaign levels use one chosen difficulty instead of the one from their index.
 */
public class SceneForceDifficulty extends ModalSceneYio {

    private CheckButtonYio chkForce;
    private SliderElement difficultySlider;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        chkForce = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName("Force difficulty")
                .alignTop(0.02)
                .setReaction(getApplyReaction());
        difficultySlider = uiFactory.getSlider()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0.02)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class)
                .setValueChangeReaction(getApplyReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        chkForce.setChecked(DebugFlags.forceAdventureDifficulty);
        // The slider was filled from Difficulty.class, so the enum ordinal serves directly as its
        // value index.
        difficultySlider.setValueIndex(AdventureGenerationWorker.forcedDifficulty.ordinal());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.forceAdventureDifficulty = chkForce.isChecked();
                // Both fields are written on every change, so moving the slider while the box is
                // unchecked still stores the difficulty for when it is checked later.
                AdventureGenerationWorker.forcedDifficulty = Difficulty.values()[difficultySlider.getValueIndex()];
            }
        };
    }
}
