package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Explains how campaign progress moves between devices with a code of symbols.
 */
public class SceneAboutImportProgress extends AbstractInfoScene {

    @Override
    protected SceneYio getParentScene() {
        // Back returns to the sync screen, whose help button opens this scene.
        return Scenes.syncProgress;
    }


    @Override
    protected String getTitleKey() {
        return "import_progress";
    }


    @Override
    protected String getTextKey() {
        return "about_import_progress_text";
    }
}
