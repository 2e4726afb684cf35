package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.scenes.SceneYio;

public class SceneEditorLobby extends SceneYio {


    public void performImportFromClipboard() {
    }

    protected void initialize() {
    }

    public BackgroundYio getBackgroundValue() {
        return null;
    }
}
