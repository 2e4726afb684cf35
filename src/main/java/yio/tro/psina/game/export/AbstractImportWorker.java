package yio.tro.psina.game.export;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;

public abstract class AbstractImportWorker {

    public GameController gameController;

    public String levelCode;

    public String source;


    public AbstractImportWorker(GameController arg0) {
    }

    protected abstract void apply();

    protected abstract String getDefaultSectionName();

    public ObjectsLayer getObjectsLayer() {
        return null;
    }

    public String getSection(String arg0, String arg1) {
        return null;
    }

    public YioGdxGame getYioGdxGame() {
        return null;
    }

    public void perform(String arg0) {
    }
}
