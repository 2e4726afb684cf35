package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Info scene with the special thanks text; back returns to the main menu.
 */
public class SceneSpecialThanks extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "special_thanks";
    }


    @Override
    protected String getTextKey() {
        return "special_thanks_text";
    }
}
