/*
 * Drives level creation as a six-step sequence, one step per move call, so loading can be spread
 * across frames or run all at once. startLoading records the type and parameters, builds the
 * loading process matching the type and resets the step counter; move then calls the game
 * controller, the game view and that process in a fixed order, and the last step builds the menu
 * overlay and clears working. startInstantly runs every step inside one loop.
 */
package yio.tro.psina.game.loading;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.loading_processes.AbstractLoadingProcess;
import yio.tro.psina.game.loading.loading_processes.ProcessCalendar;
import yio.tro.psina.game.loading.loading_processes.ProcessCampaignImport;
import yio.tro.psina.game.loading.loading_processes.ProcessCampaignRandom;
import yio.tro.psina.game.loading.loading_processes.ProcessEditorCreate;
import yio.tro.psina.game.loading.loading_processes.ProcessEmpty;
import yio.tro.psina.game.loading.loading_processes.ProcessLoad;
import yio.tro.psina.game.loading.loading_processes.ProcessSkirmish;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.scenes.Scenes;

public class LoadingManager {
    public LoadingParameters launchParameters;

    GameController gameController;
    public YioGdxGame yioGdxGame;
    GameView gameView;
    int w, h;
    /**
     * True from startLoading until the final step finishes; startInstantly loops on it.
     */
    public boolean working;
    AbstractLoadingProcess currentProcess;
    /**
     * -1 before any loading; move increments it after every call, so calls after step 5 do
     * nothing.
     */
    int currentStep;
    public LoadingType previousType;


    public LoadingManager(GameController gameController) {
        this.gameController = gameController;
        yioGdxGame = gameController.yioGdxGame;
        gameView = yioGdxGame.gameView;
        w = gameController.w;
        h = gameController.h;
        working = false;
        currentProcess = null;
        currentStep = -1;
    }


    public void startLoading(LoadingType type, LoadingParameters parameters) {
        previousType = type;
        launchParameters = parameters;
        if (!DebugFlags.testingModeEnabled) System.out.println("Loading level...");
        working = true;
        currentStep = 0;
        currentProcess = null;
        // The process has to exist before it can receive the parameters, so createProcess must
        // come first.
        createProcess(type);
        currentProcess.setLoadingParameters(parameters);
    }


    private void createProcess(LoadingType type) {
        switch (type) {
            case skirmish:
                currentProcess = new ProcessSkirmish(this);
                break;
            case calendar:
                currentProcess = new ProcessCalendar(this);
                break;
            case campaign_random:
                currentProcess = new ProcessCampaignRandom(this);
                break;
            case load:
                currentProcess = new ProcessLoad(this);
                break;
            case editor_create:
                currentProcess = new ProcessEditorCreate(this);
                break;
            case campaign_import:
                currentProcess = new ProcessCampaignImport(this);
                break;
            // A type without its own process falls back to ProcessEmpty; each current LoadingType
            // value has its own case.
            default:
                currentProcess = new ProcessEmpty(this);
                break;
        }
    }


    public void move() {
        // Step order: reset the controller and prepare the process, create camera and objects
        // layer, create basic content, notify controller, notify view, then advanced content and
        // finishing.
        switch ((currentStep)) {
            case 0:
                gameController.defaultValues();
                Scenes.constructionMenu.resetHidden();
                currentProcess.prepare();
                break;
            case 1:
                gameController.createCamera();
                gameController.createObjectsLayer();
                break;
            case 2:
                // Depends on the objects layer created in step 1.
                currentProcess.createBasicStuff();
                break;
            case 3:
                gameController.onBasicStuffCreated();
                break;
            case 4:
                gameView.onBasicStuffCreated();
                break;
            case 5:
                // Advanced content, controller notification, menu and end of creation all happen
                // within this single call.
                currentProcess.createAdvancedStuff();
                gameController.onAdvancedStuffCreated();
                prepareMenu();
                endCreation();
                break;
        }
        currentStep++;
    }


    private void endCreation() {
        // Unpauses the game and clears working, which ends the loop in startInstantly.
        yioGdxGame.setGamePaused(false);
        gameController.onEndCreation();
        gameView.updateAnimationTexture();
        working = false;
    }


    /**
     * Only builds the loading scene and hands it the type and parameters; no loading step starts
     * here.
     */
    public void createLoadingScene(LoadingType loadingType, LoadingParameters parameters) {
        Scenes.loading.create();
        Scenes.loading.setParameters(loadingType, parameters);
    }


    public void startInstantly(LoadingType loadingType, LoadingParameters parameters) {
        startLoading(loadingType, parameters);
        // Ends only because step 5 calls endCreation, so all six steps run within this one call.
        while (working) {
            move();
        }
    }


    private void prepareMenu() {
        MenuSwitcher.getInstance().createMenuOverlay();
        if (shouldGoalsBeShownAtLaunch()) {
            Scenes.goals.create();
        }
    }


    /**
     * Goals show only outside the editor, with no active script, and when a human faction exists.
     */
    private boolean shouldGoalsBeShownAtLaunch() {
        if (gameController.gameMode == GameMode.editor) return false;
        if (gameController.objectsLayer.scriptsManager.isActive()) return false;
        return gameController.objectsLayer.factionsWorker.humanFaction != null;
    }
}
