package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Opened from the main menu, from the end of the campaign list and after the last campaign level;
 * back returns to the campaign list when it was open, otherwise to the main menu.
 */
public class SceneAboutProVersion extends AbstractInfoScene {

    private SceneYio parentScene;


    @Override
    public void create() {
        // Chosen before super.create(), which destroys the campaign list. Checked afterwards, it
        // would always give the main menu.
        parentScene = Scenes.campaign.isCurrentlyVisible() ? Scenes.campaign : Scenes.mainMenu;
        super.create();
    }


    @Override
    protected void createInternals() {
        addButton("get_pro_version", getOpenUrlReaction("url_pro_version"));
    }


    @Override
    protected SceneYio getParentScene() {
        return parentScene;
    }


    @Override
    protected String getTitleKey() {
        return "pro_version";
    }


    @Override
    protected String getTextKey() {
        return "about_pro_version_text";
    }
}
