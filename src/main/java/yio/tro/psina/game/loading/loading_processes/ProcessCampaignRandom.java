/*
 * Builds a campaign level procedurally rather than from a stored code. One Random seeded from the
 * level index decides the level size, runs adventure generation and places decorations, so each
 * index reproduces the same layout. After generation it loads progress data, applies the per-level
 * AI building limit and peaceful time, and creates the level scripts. When a debug flag is on, it
 * also prints the exported level code to the console.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.ExportManager;
import yio.tro.psina.game.export.ExportParameters;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.menu.LanguagesManager;

public class ProcessCampaignRandom extends AbstractLoadingProcess{


    Random random;


    public ProcessCampaignRandom(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        // The seed must be set before getLevelSize, which draws the first value from this
        // generator.
        random = new Random(getSeed());
        initGameMode(GameMode.campaign);
        initLevelSize(getLevelSize());
    }


    private LevelSize getLevelSize() {
        // Roughly one seed in three gives an average level, and the rest give a big one.
        if (random.nextDouble() < 0.33) {
            return LevelSize.average;
        }
        return LevelSize.big;
    }


    @Override
    public void createBasicStuff() {
        AdaptivityManager.getInstance().onCampaignLevelLaunched();
    }


    @Override
    public void createAdvancedStuff() {
        // Generation and decorations share one generator, so their order fixes which layout each
        // level index gets.
        new AdventureGenerationWorker(getObjectsLayer()).apply(loadingParameters.difficulty, random, null);
        getObjectsLayer().decorationsManager.randomize(random, 1);
        getObjectsLayer().decorationsManager.update();
        updatePmName();
        getObjectsLayer().progressDataStorage.loadFrom(loadingParameters);
        applyAiLimit();
        getObjectsLayer().scriptsManager.create(loadingParameters.levelIndex);
        showLevelCodeInConsole();
    }


    private void applyAiLimit() {
        AiManager aiManager = getObjectsLayer().aiManager;
        aiManager.buildingsLimit = CampaignManager.getAiBuildingsLimit(loadingParameters.levelIndex);
        aiManager.peacefulTime = CampaignManager.getAiPeacefulTime(loadingParameters.levelIndex);
    }


    private void showLevelCodeInConsole() {
        // The export only runs in debug builds that enable this flag.
        if (!DebugFlags.showCampaignLevelCodes) return;

        ExportParameters exportParameters = new ExportParameters();
        exportParameters.setObjectsLayer(gameController.objectsLayer);
        exportParameters.setCameraController(gameController.cameraController);

        // The export is the last step of createAdvancedStuff, so the printed code describes the
        // level after generation, AI limits and scripts are all applied.
        String code = new ExportManager().apply(exportParameters);

        System.out.println("Level " + loadingParameters.levelIndex + ": " + code);
    }


    private long getSeed() {
        // Example: level index 5 gives 5 * 10783 + 703 = 54618.
        return loadingParameters.levelIndex * 10783L + 703L;
    }


    private void updatePmName() {
        String levelType = LanguagesManager.getInstance().getString("level");
        gameController.pmName = levelType + " " + loadingParameters.levelIndex;
    }
}
