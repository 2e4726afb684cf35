/*
 * Info scene whose parent, as getParentScene names it, is the secret screen; its title and body
 * come from the two language keys below.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class SceneEasterEgg extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        return Scenes.secretScreen;
    }


    @Override
    protected String getTitleKey() {
        return "easter_egg";
    }


    @Override
    protected String getTextKey() {
        return "easter_egg_text";
    }
}
