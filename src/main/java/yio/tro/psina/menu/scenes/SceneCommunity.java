/*
 * Info scene under the main menu with one extra button, which opens the URL named by
 * "url_community".
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class SceneCommunity extends AbstractInfoScene {

    @Override
    protected void createInternals() {
        addButton("open_community", getOpenUrlReaction("url_community"));
    }


    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "community";
    }


    @Override
    protected String getTextKey() {
        return "community_text";
    }
}
