package yio.tro.psina.game.general;

import yio.tro.psina.game.save_system.SavesManager;

public class EditorManager {


    public EditorManager(GameController arg0) {
    }

    public void decode(String arg0) {
    }

    public void doOpenCurrentLevelInEditor() {
    }

    public String encode() {
        return null;
    }

    public void launch() {
    }

    public void onAppPaused() {
    }

    public void onEndCreation() {
    }

    public void onEscapedToPauseMenu() {
    }

    public void performExportToClipboard() {
    }

    public static void prepareNewSaveSlot(SavesManager arg0) {
    }

    public void updatePmName() {
    }
}
