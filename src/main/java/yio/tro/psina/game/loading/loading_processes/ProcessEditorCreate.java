/*
 * Starts a new editor session at the level size taken from loadingParameters. When the
 * editorCreateNoFloor option is set, it turns every cell into an inactive hole, leaving an empty
 * field to draw on.
 */
package yio.tro.psina.game.loading.loading_processes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.loading.LoadingManager;

public class ProcessEditorCreate extends AbstractLoadingProcess{


    public ProcessEditorCreate(LoadingManager loadingManager) {
        super(loadingManager);
    }


    @Override
    public void prepare() {
        initGameMode(GameMode.editor);
        initLevelSize(loadingParameters.levelSize);
    }

    @Override
    public void createBasicStuff() {

    }


    @Override
    public void createAdvancedStuff() {
        checkToRemoveFloor();
    }


    private void checkToRemoveFloor() {
        if (!loadingParameters.editorCreateNoFloor) return;
        CellField cellField = getObjectsLayer().cellField;
        for (Cell cell : cellField.cells) {
            cell.active = false;
            cell.hole = true;
        }
        // This runs once after the loop, so the field's active-cell bookkeeping matches the flags
        // that were just changed on every cell.
        cellField.updateActiveCells();
    }

}
