package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

public class SceneCampaign extends SceneYio {


    public void onLevelMarkedAsCompleted() {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
