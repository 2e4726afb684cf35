/*
 * Debug hub with a back button to the main menu and a column of six buttons, each opening one
 * debug scene. addButton chains them through previousButton.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Hub of the debug screens.
 */
public class SceneSecretScreen extends SceneYio {

    private ButtonYio previousButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.gray;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        // Reset before each build, so the first addButton sees null and keeps the top offset
        // instead of aligning under a button left from an earlier build.
        previousButton = null;
        addButton("Debug tests", getOpenSceneReaction(Scenes.debugTests));
        addButton("Test screen", getOpenSceneReaction(Scenes.testScreen));
        addButton("Factor behavior", getOpenSceneReaction(Scenes.researchFactorBehavior));
        addButton("Force difficulty", getOpenSceneReaction(Scenes.forceDifficulty));
        addButton("Samples", getOpenSceneReaction(Scenes.samples));
        addButton("Easter egg", getOpenSceneReaction(Scenes.easterEgg));
    }


    private void addButton(String title, Reaction reaction) {
        ButtonYio buttonYio = uiFactory.getButton()
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignTop(0.15)
                .applyText(title)
                .setReaction(reaction);
        if (previousButton != null) {
            // Every button after the first is stacked 0.015 under the previous one.
            buttonYio.alignUnder(previousButton, 0.015);
        }
        previousButton = buttonYio;
    }
}
