package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

public class SceneToast extends SceneYio {


    public void show(String arg0, int arg1) {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
