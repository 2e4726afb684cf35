package yio.tro.psina.menu.scenes;

public class SceneTutorialPauseMenu extends AbstractPauseMenu {


    protected TempButtonData[] getData() {
        return null;
    }
}
