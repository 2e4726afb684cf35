package yio.tro.psina.menu.scenes;

public class SceneSkirmishPauseMenu extends AbstractPauseMenu {


    protected TempButtonData[] getData() {
        return null;
    }
}
