package yio.tro.psina.menu.scenes;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LabelElement;

/**
 * Campaign progress transfer: the code of this device's progress at the top, and a dial to enter
 * another device's code below it. A valid code transfers the progress and opens the campaign.
 */
public class SceneSyncProgress extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        // The dial takes every touch inside it, so it stays below the top row of buttons.
        uiFactory.getEnterCodeElement()
                .setSize(1, 0.8)
                .centerHorizontal()
                .alignBottom(0);

        // Back always returns to the campaign list.
        spawnBackButton(getOpenSceneReaction(Scenes.campaign));

        // Opens the explanation scene, whose back button returns here.
        uiFactory.getButton()
                .setSize(0.25, 0.05)
                .alignRight(0.04)
                .alignTop(0.025)
                .setBackground(BackgroundYio.gray)
                .applyText("help")
                .setReaction(getOpenSceneReaction(Scenes.aboutImportProgress));

        // The label is kept so that the progress code element can be placed under it.
        LabelElement label = uiFactory.getLabelElement()
                .setSize(0.5, 0.035)
                .centerHorizontal()
                .alignTop(0.09)
                .setFont(Fonts.gameFont)
                .setTitle("your_progress_code");

        // Half the screen wide, 0.005 under the label.
        uiFactory.getProgressCodeElement()
                .setSize(0.5, 0.05)
                .centerHorizontal()
                .alignUnder(label, 0.005);
    }
}
