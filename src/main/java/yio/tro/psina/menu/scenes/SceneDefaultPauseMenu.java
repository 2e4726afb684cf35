package yio.tro.psina.menu.scenes;

public class SceneDefaultPauseMenu extends AbstractPauseMenu {


    protected TempButtonData[] getData() {
        return null;
    }
}
