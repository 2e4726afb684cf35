package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

public class SceneChooseGameMode extends SceneYio {


    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
