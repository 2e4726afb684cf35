/*
 * Loads a campaign level from a stored level code in loadingParameters. prepare parses the code
 * through IwLaunch only to get the level size. createBasicStuff builds the landscape from the
 * code. createAdvancedStuff then places decorations seeded by the level index, applies the rest of
 * the code, and sets the progress index, the per-level AI limits, the level scripts and a "level
 * N" pmName.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.Random;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.IwAdvancedStuff;
import yio.tro.psina.game.export.IwLandscape;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.menu.LanguagesManager;

public class ProcessCampaignImport extends AbstractLoadingProcess{

    private IwLaunch iwLaunch;


    public ProcessCampaignImport(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.campaign);
        iwLaunch = new IwLaunch(gameController);
        // update must parse the code before levelSize is read on the next line.
        iwLaunch.update(loadingParameters.levelCode);
        initLevelSize(iwLaunch.levelSize);
    }


    @Override
    public void createBasicStuff() {
        String code = loadingParameters.levelCode;
        new IwLandscape(gameController).perform(code);

        // The adaptivity manager is notified once the landscape exists.
        AdaptivityManager.getInstance().onCampaignLevelLaunched();
    }


    @Override
    public void createAdvancedStuff() {
        String code = loadingParameters.levelCode;
        // Seeding from the level index gives each level the same decorations on every launch; for
        // example, index 3 gives seed 31689.
        getObjectsLayer().decorationsManager.randomize(new Random(loadingParameters.levelIndex * 10563L), 1);
        getObjectsLayer().decorationsManager.update();
        new IwAdvancedStuff(gameController).perform(code);
        // On the steam platform the unit limit is raised by half and truncated to int: a limit of
        // 100 becomes 150, and 101 becomes 151 (151.5 truncated).
        if (YioGdxGame.platformType == PlatformType.steam) {
            UnitsManager unitsManager = getObjectsLayer().unitsManager;
            unitsManager.setLimit((int) (unitsManager.limit * 1.5));
        }
        getObjectsLayer().progressDataStorage.levelIndex = loadingParameters.levelIndex;
        applyAiLimit();
        getObjectsLayer().scriptsManager.create(loadingParameters.levelIndex);
        updatePmName();
    }


    private void applyAiLimit() {
        AiManager aiManager = getObjectsLayer().aiManager;
        // The AI building limit and the peaceful time are both looked up by level index, so they
        // stay the same each time that level is played.
        aiManager.buildingsLimit = CampaignManager.getAiBuildingsLimit(loadingParameters.levelIndex);
        aiManager.peacefulTime = CampaignManager.getAiPeacefulTime(loadingParameters.levelIndex);
    }


    private void updatePmName() {
        String levelType = LanguagesManager.getInstance().getString("level");
        gameController.pmName = levelType + " " + loadingParameters.levelIndex;
    }
}
