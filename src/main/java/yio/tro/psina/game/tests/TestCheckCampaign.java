/*
 * Loads every random-campaign level index from 0 to 200 inclusive on expert difficulty, one after
 * another within a single call. Each index is printed before its level loads, so the last number
 * printed shows where loading stopped if a level throws. Because the test is instant, it ends
 * right after the loop.
 */
package yio.tro.psina.game.tests;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

public class TestCheckCampaign extends AbstractTest {


    @Override
    public String getName() {
        return "Check campaign";
    }


    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestCheckCampaign.execute");
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        for (int i = 0; i <= 200; i++) {
            System.out.print(i + " ");
            LoadingParameters loadingParameters = new LoadingParameters();
            loadingParameters.setLevelIndex(i);
            loadingParameters.setDifficulty(Difficulty.expert);
            loadingManager.startInstantly(LoadingType.campaign_random, loadingParameters);
        }
    }


    @Override
    public boolean isInstant() {
        return true;
    }
}
