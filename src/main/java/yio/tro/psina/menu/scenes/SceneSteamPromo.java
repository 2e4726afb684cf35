/*
 * Info scene that returns to the main menu, with one button that opens the URL stored under the
 * language key url_steam_page.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class SceneSteamPromo extends AbstractInfoScene {

    @Override
    protected void createInternals() {
        addButton("open_steam_page", getOpenUrlReaction("url_steam_page"));
    }


    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "steam_version";
    }


    @Override
    protected String getTextKey() {
        return "steam_promo_text";
    }
}
