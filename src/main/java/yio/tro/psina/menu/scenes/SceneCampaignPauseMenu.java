package yio.tro.psina.menu.scenes;

public class SceneCampaignPauseMenu extends AbstractPauseMenu {


    protected TempButtonData[] getData() {
        return null;
    }
}
