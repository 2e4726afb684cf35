package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;

public abstract class AbstractLoadingProcess {

    public GameController gameController;

    public LoadingParameters loadingParameters;

    public YioGdxGame yioGdxGame;


    public AbstractLoadingProcess(LoadingManager arg0) {
    }

    public abstract void createAdvancedStuff();

    public abstract void createBasicStuff();

    public abstract void prepare();

    public ObjectsLayer getObjectsLayer() {
        return null;
    }

    public void initGameMode(GameMode arg0) {
    }

    public void initLevelSize(LevelSize arg0) {
    }

    public void setLoadingParameters(LoadingParameters arg0) {
    }
}
