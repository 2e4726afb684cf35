/*
 * Sets up a benchmark by opening a loading scene for an average-size skirmish with fog off and no
 * human faction. It then turns on ultra speed, fast-forward speed 10 and the FPS display. The test
 * is not instant, so it stays registered, and its move hook switches ultra speed off once any AI
 * owns more than ten buildings.
 */
package yio.tro.psina.game.tests;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class TestPrepareBenchmark extends AbstractTest {
    @Override
    public String getName() {
        return "Prepare benchmark";
    }


    @Override
    protected void execute() {
        launchMatch();
        DebugFlags.ultraSpeed = true;
        gameController.fastForwardSpeed = 10;
        DebugFlags.showFps = true;
        // Testing mode is switched back off right after prepare turned it on, while the test
        // itself stays registered as current.
        DebugFlags.testingModeEnabled = false;
    }


    private void launchMatch() {
        LoadingParameters params = new LoadingParameters();
        params.setLevelSize(LevelSize.average);
        params.setSeed(YioGdxGame.random.nextLong());
        params.setFog(false);
        params.setHumanFaction(null);
        gameController.yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, params);
    }


    @Override
    public void move() {
        checkToSlowDown();
    }


    private void checkToSlowDown() {
        if (!DebugFlags.ultraSpeed) return;
        if (!shouldSlowDown()) return;
        DebugFlags.ultraSpeed = false;
    }


    /**
     * True as soon as any single AI's civilian part owns more than 10 buildings, e.g. 11.
     */
    boolean shouldSlowDown() {
        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            if (ai.aiCivilian.getBuildings().size() > 10) return true;
        }

        return false;
    }


    @Override
    public boolean isInstant() {
        return false;
    }
}
