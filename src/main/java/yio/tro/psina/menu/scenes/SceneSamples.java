/*
 * Debug scene reached from the secret screen. It puts a label, a button, a check button and a
 * slider into one white panel, each one aligned under the previous one. None of them gets a
 * reaction, so pressing them changes no state here.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.ColorYio;

/**
 * One sample of each basic interface element, to look at how they are drawn and how they react.
 */
public class SceneSamples extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.gray;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        // A silent button with a white background serves as the panel that every sample is
        // parented to.
        ButtonYio panel = uiFactory.getButton()
                .setSize(0.9, 0.32)
                .centerHorizontal()
                .alignTop(0.12)
                .setSilent(true)
                .setBackground(BackgroundYio.white);
        LabelElement label = uiFactory.getLabelElement()
                .setParent(panel)
                .setSize(0.01, 0.05)
                .centerHorizontal()
                .alignTop(0.02)
                .setTitle("Label");
        ButtonYio button = uiFactory.getButton()
                .setParent(panel)
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignUnder(label, 0.02)
                .setBackground(BackgroundYio.gray)
                .applyText("Button");
        // No size is set on the check button; it is only placed 0.02 under the button sample.
        CheckButtonYio checkButton = uiFactory.getCheckButton()
                .setParent(panel)
                .setName("Check button")
                .alignUnder(button, 0.02);
        // Difficulty.class fills the slider with the enum's values, the same way the force
        // difficulty dialog does.
        uiFactory.getSlider()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(checkButton, 0.02)
                .setTitle("Slider")
                .setAccentColor(ColorYio.aqua)
                .setPossibleValues(Difficulty.class);
    }
}
