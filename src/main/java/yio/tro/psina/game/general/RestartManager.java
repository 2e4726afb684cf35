/*
 * Restarts the current game by reloading it in a way that depends on the game mode. Calendar and
 * campaign games are rebuilt from what the progress data storage recorded. Every other mode
 * replays the loading manager's previous loading type and parameters.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.stuff.calendar.CalendarManager;

public class RestartManager {

    GameController gameController;


    public RestartManager(GameController gameController) {
        this.gameController = gameController;
    }


    public void apply() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        ProgressDataStorage progressDataStorage = gameController.objectsLayer.progressDataStorage;
        switch (gameController.gameMode) {
            // Any mode other than calendar or campaign simply repeats the last load, with the same
            // type and the same launch parameters.
            default:
                loadingManager.createLoadingScene(loadingManager.previousType, loadingManager.launchParameters);
                break;
            case calendar:
                restartCalendar(loadingManager, progressDataStorage);
                break;
            case campaign:
                restartCampaign(progressDataStorage);
                break;
        }
    }


    /**
     * The campaign level is relaunched by the level index stored in the progress data, not by the
     * previous loading parameters.
     */
    private void restartCampaign(ProgressDataStorage progressDataStorage) {
        CampaignManager campaignManager = CampaignManager.getInstance();
        campaignManager.launchCampaignLevel(gameController.yioGdxGame, progressDataStorage.levelIndex);
    }


    /**
     * The calendar level is rebuilt from the stored year, month and day. Its difficulty is
     * recomputed from that same date, so the parameters match what a fresh calendar launch of that
     * day would use.
     */
    private void restartCalendar(LoadingManager loadingManager, ProgressDataStorage progressDataStorage) {
        LoadingParameters params = new LoadingParameters();
        params.setYear(progressDataStorage.year);
        params.setMonth(progressDataStorage.month);
        params.setDay(progressDataStorage.day);
        params.setDifficulty(CalendarManager.getDifficulty(progressDataStorage.year, progressDataStorage.month, progressDataStorage.day));
        loadingManager.createLoadingScene(LoadingType.calendar, params);
    }
}
