/*
 * Base for the ways of building a level. It takes the game and controller from LoadingManager at
 * construction and holds the parameters given later. Its helpers pass the game mode and level size
 * on to the controller during the loading steps.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;

/**
 * One way of building a level. LoadingManager calls prepare, then createBasicStuff once the
 * camera and objects layer exist, then createAdvancedStuff.
 */
public abstract class AbstractLoadingProcess {

    public GameController gameController;
    public LoadingParameters loadingParameters;
    public YioGdxGame yioGdxGame;


    public AbstractLoadingProcess(LoadingManager loadingManager) {
        yioGdxGame = loadingManager.yioGdxGame;
        gameController = yioGdxGame.gameController;
        // Stays null until setLoadingParameters is called.
        loadingParameters = null;
    }


    public abstract void prepare();


    public abstract void createBasicStuff();


    public abstract void createAdvancedStuff();


    public ObjectsLayer getObjectsLayer() {
        // Read fresh on each call, so it returns the objects layer created during loading, not the
        // one present at construction.
        return gameController.objectsLayer;
    }


    public void initGameMode(GameMode gameMode) {
        // Goes through GameController.setGameMode rather than setting the field directly.
        gameController.setGameMode(gameMode);
    }


    public void initLevelSize(LevelSize levelSize) {
        gameController.sizeManager.initLevelSize(levelSize);
    }


    public void setLoadingParameters(LoadingParameters loadingParameters) {
        this.loadingParameters = loadingParameters;
    }
}
