/*
 * Makes one button per test in a fixed array, top to bottom, and runs that test when its button is
 * pressed. Only instant tests have their elapsed time measured and passed to the results scene.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.tests.AbstractTest;
import yio.tro.psina.game.tests.TestAiBattles;
import yio.tro.psina.game.tests.TestCheckCampaign;
import yio.tro.psina.game.tests.TestPrepareBenchmark;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * One button per debug test. An instant test runs to its end inside the click and its results are
 * shown after it; the others keep running through the game's frames.
 */
public class SceneDebugTests extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.gray;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.secretScreen));
        AbstractTest[] tests = new AbstractTest[]{
                new TestAiBattles(),
                new TestCheckCampaign(),
                new TestPrepareBenchmark()
        };
        ButtonYio previousButton = null;
        for (AbstractTest test : tests) {
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(0.7, 0.06)
                    .centerHorizontal()
                    .alignTop(0.15)
                    .applyText(test.getName())
                    .setReaction(getTestReaction(test));
            // Every button starts at the top; each one after the first is moved 0.015 under the
            // one before it.
            if (previousButton != null) {
                buttonYio.alignUnder(previousButton, 0.015);
            }
            previousButton = buttonYio;
        }
    }


    private Reaction getTestReaction(final AbstractTest test) {
        return new Reaction() {
            @Override
            protected void apply() {
                // The scene closes before the timer starts, so the measured time covers only the
                // test itself.
                destroy();
                long start = System.currentTimeMillis();
                test.perform(getGameController());
                // A non-instant test is not timed here, and no results are shown for it.
                if (!test.isInstant()) return;
                Scenes.testResults.show(test.getName(), System.currentTimeMillis() - start);
            }
        };
    }
}
