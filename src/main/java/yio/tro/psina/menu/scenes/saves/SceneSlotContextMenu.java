package yio.tro.psina.menu.scenes.saves;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;

public class SceneSlotContextMenu extends SceneYio {


    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
