package yio.tro.psina.game.save_system;

import yio.tro.psina.game.general.GameController;

public class SavesManager {


    public SavesManager(GameController arg0) {
    }

    public void applyAutosave() {
    }

    public SmItem getLastItem(SaveType arg0) {
        return null;
    }
}
