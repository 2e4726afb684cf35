/*
 * Opens and closes menu scenes according to the current game's mode. onMenuControllerCreated must
 * run before the other instance methods, since they reach the game controller through the game
 * object it stores. getInstance gives a lazily made shared instance, and initialize drops it.
 */
package yio.tro.psina.menu;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.menu.scenes.Scenes;

public class MenuSwitcher {

    private static MenuSwitcher instance;
    private MenuControllerYio menuControllerYio = null;
    private YioGdxGame yioGdxGame;


    public void onMenuControllerCreated(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        yioGdxGame = menuControllerYio.yioGdxGame;
    }


    public static void initialize() {
        instance = null;
    }


    public static MenuSwitcher getInstance() {
        if (instance == null) {
            instance = new MenuSwitcher();
        }

        return instance;
    }

    
    /**
     * Each game mode has its own pause menu; modes without a case get the default one.
     */
    public void createPauseMenu() {
        switch (getGameController().gameMode) {
            case editor:
                Scenes.editorPauseMenu.create();
                break;
            case calendar:
                Scenes.calendarPauseMenu.create();
                break;
            case campaign:
                if (shouldTutorialPauseMenuBeCreated()) {
                    Scenes.tutorialPauseMenu.create();
                } else {
                    Scenes.campaignPauseMenu.create();
                }
                break;
            case skirmish:
                Scenes.skirmishPauseMenu.create();
                break;
            default:
                Scenes.defaultPauseMenu.create();
                break;
        }
    }
    

    /**
     * A campaign level counts as a tutorial while the construction menu hides any button or the
     * scripts manager is active.
     */
    private boolean shouldTutorialPauseMenuBeCreated() {
        if (Scenes.constructionMenu.isAtLeastOneButtonHidden()) return true;
        if (getGameController().objectsLayer.scriptsManager.isActive()) return true;
        return false;
    }


    public void createMenuOverlay() {
        // The simulation overlay opens in every mode; the second overlay depends on whether the
        // game is in the editor.
        Scenes.simulationOverlay.create();

        switch (getGameController().gameMode) {
            case editor:
                Scenes.editorOverlay.create();
                break;
            default:
                Scenes.mechanicsOverlay.create();
                break;
        }
    }


    /**
     * Closes all six building panels, then resets the touch mode.
     */
    public void destroyAllBuildingsUIs() {
        Scenes.converterRequests.destroy();
        Scenes.spyRequests.destroy();
        Scenes.bunkerRequests.destroy();
        Scenes.houseUI.destroy();
        Scenes.firstAidPostUI.destroy();
        Scenes.upgrades.destroy();
        getGameController().resetTouchMode();
    }


    public void createCampaignScene() {
        Scenes.campaign.create();
    }


    private GameController getGameController() {
        return yioGdxGame.gameController;
    }

}
