/*
 * Info scene titled about_game showing about_game_text, returning to the main menu, with no extra
 * buttons.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneAboutGame extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "about_game";
    }


    @Override
    protected String getTextKey() {
        return "about_game_text";
    }
}
