/*
 * Info scene that names its title and text language keys and the main menu as its parent scene; it
 * adds nothing else.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class SceneAboutSteamVersion extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "about_steam_version";
    }


    @Override
    protected String getTextKey() {
        return "about_steam_version_text";
    }
}
