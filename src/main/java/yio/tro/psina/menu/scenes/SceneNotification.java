package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

public class SceneNotification extends SceneYio {


    public void show(String arg0) {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
