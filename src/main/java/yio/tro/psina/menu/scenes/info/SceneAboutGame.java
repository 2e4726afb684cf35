package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;

public class SceneAboutGame extends SceneYio {


    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
