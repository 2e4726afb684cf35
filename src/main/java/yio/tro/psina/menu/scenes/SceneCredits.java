package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

/**
 * Rolling credits; the entries come from the language string the credits view reads.
 */
public class SceneCredits extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        // Full width, from 0.02 above the bottom up to 0.87.
        uiFactory.getCreditsViewElement()
                .setSize(1, 0.85)
                .centerHorizontal()
                .alignBottom(0.02);
    }
}
