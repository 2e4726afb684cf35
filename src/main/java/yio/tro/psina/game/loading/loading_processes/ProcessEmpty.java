/*
 * Minimal loading process that sets up a small level in custom mode. Both creation steps are
 * empty, so this class adds no landscape or objects.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingManager;

public class ProcessEmpty extends AbstractLoadingProcess{


    public ProcessEmpty(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.custom);
        initLevelSize(LevelSize.small);
    }


    @Override
    public void createBasicStuff() {

    }

    @Override
    public void createAdvancedStuff() {

    }
}
