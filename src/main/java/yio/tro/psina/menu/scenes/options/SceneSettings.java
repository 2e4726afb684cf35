package yio.tro.psina.menu.scenes.options;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;

public class SceneSettings extends SceneYio {


    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
