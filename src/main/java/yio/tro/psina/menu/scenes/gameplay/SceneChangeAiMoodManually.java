/*
 * Shows a slider for choosing an AI mood. When the scene appears, the slider shows the current
 * mood of the first AI in the list. When the scene is destroyed, the chosen mood is applied to
 * every AI, so the change takes effect on closing.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.ai.MoodType;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneChangeAiMoodManually extends ModalSceneYio{


    private SliderElement moodSlider;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.15);

        createInternals();
    }


    private void createInternals() {
        createSlider();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    private void loadValues() {
        // Reads the first AI only, so aiList must hold at least one entry. The slider index is
        // taken as the mood's ordinal.
        ArtificialIntelligence ai = getObjectsLayer().aiManager.aiList.get(0);
        moodSlider.setValueIndex(ai.aiArmy.currentMood.getType().ordinal());
    }


    private void createSlider() {
        moodSlider = uiFactory.getSlider()
                .setParent(defaultPanel)
                .alignTop(0.03)
                .centerHorizontal()
                .setTitle("Mood")
                .setPossibleValues(MoodType.class)
                .setValueChangeReaction(getFactionSliderReaction());
    }


    private Reaction getFactionSliderReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onMoodSliderChangedValue();
            }
        };
    }


    /**
     * Changing the slider has no immediate effect; the value is read only when the scene is
     * destroyed.
     */
    void onMoodSliderChangedValue() {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        applyValues();
    }


    private void applyValues() {
        // Maps the index back with MoodType.values(), the reverse of the ordinal used in
        // loadValues. Every AI in the list gets the same mood.
        MoodType moodType = MoodType.values()[moodSlider.getValueIndex()];
        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            ai.aiArmy.setMood(moodType);
        }
    }
}
