package yio.tro.psina.menu.scenes;

public class SceneCalendarPauseMenu extends AbstractPauseMenu {


    protected TempButtonData[] getData() {
        return null;
    }
}
