package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.BackgroundYio;

public class SceneLoading extends SceneYio {


    public void setParameters(LoadingType arg0, LoadingParameters arg1) {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
