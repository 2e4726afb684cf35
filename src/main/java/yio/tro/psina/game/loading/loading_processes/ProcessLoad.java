/*
 * Loads a saved level from its level code, reading the game mode and level size from the code
 * through IwLaunch rather than from loadingParameters. The landscape is built first. Decorations,
 * the remaining objects and the pmName then come from the same code, and custom levels also get
 * their messages processed.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.IwAdvancedStuff;
import yio.tro.psina.game.export.IwLandscape;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.export.IwPmName;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingManager;

public class ProcessLoad extends AbstractLoadingProcess{


    private IwLaunch iwLaunch;


    public ProcessLoad(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        iwLaunch = new IwLaunch(gameController);
        // The code is parsed before gameMode and levelSize are read from iwLaunch.
        iwLaunch.update(loadingParameters.levelCode);
        initGameMode(iwLaunch.gameMode);
        initLevelSize(iwLaunch.levelSize);
    }


    @Override
    public void createBasicStuff() {
        String code = loadingParameters.levelCode;
        new IwLandscape(gameController).perform(code);
    }


    @Override
    public void createAdvancedStuff() {
        createDecorations();

        String code = loadingParameters.levelCode;
        new IwAdvancedStuff(gameController).perform(code);
        new IwPmName(gameController).perform(code);

        checkToProcessMessages();
    }


    private void checkToProcessMessages() {
        // This test reads the mode from loadingParameters, not the mode parsed from the code.
        if (loadingParameters.gameMode != GameMode.custom) return;

        getObjectsLayer().scriptsManager.processCustomMessages();
    }


    private void createDecorations() {
        // Editor levels get no random decorations. Other modes draw from the shared
        // YioGdxGame.random, so decorations can differ from one load to the next.
        if (iwLaunch.gameMode == GameMode.editor) return;

        getObjectsLayer().decorationsManager.randomize(YioGdxGame.random, 1);
        getObjectsLayer().decorationsManager.update();
    }
}
