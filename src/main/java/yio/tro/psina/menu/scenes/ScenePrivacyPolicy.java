/*
 * Info scene opened from the main menu's grid and leading back to it; its title and body text come
 * from the privacy_policy language keys.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class ScenePrivacyPolicy extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "privacy_policy";
    }


    @Override
    protected String getTextKey() {
        return "privacy_policy_text";
    }
}
