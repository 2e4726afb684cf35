package yio.tro.psina.game.export;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;

/**
 * Reads one "#name:value" section of a level code written by ExportManager and applies it.
 */
public abstract class AbstractImportWorker {

    public GameController gameController;
    public String levelCode;
    public String source;


    public AbstractImportWorker(GameController gameController) {
        this.gameController = gameController;
        // Both stay null until perform is called.
        levelCode = null;
        source = null;
    }


    /**
     * Called only when source holds this worker's section text.
     */
    protected abstract void apply();


    protected abstract String getDefaultSectionName();


    /**
     * A code without this worker's section leaves the game untouched.
     */
    public void perform(String levelCode) {
        this.levelCode = levelCode;
        source = getSection(levelCode, getDefaultSectionName());
        if (source == null) return;
        apply();
    }


    /**
     * Returns the text between "#name:" and the next "#", or null when the code has no such
     * section.
     */
    public String getSection(String code, String name) {
        if (code == null) return null;
        String prefix = "#" + name + ":";
        // Only the first section with this name is read.
        int start = code.indexOf(prefix);
        if (start == -1) return null;
        start += prefix.length();
        // For "#camera:1 2 3#level:x" and name "camera" the result is "1 2 3"; a value cannot
        // contain '#'.
        int end = code.indexOf("#", start);
        // The last section runs to the end of the code.
        if (end == -1) end = code.length();
        return code.substring(start, end);
    }


    public ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    public YioGdxGame getYioGdxGame() {
        return gameController.yioGdxGame;
    }
}
