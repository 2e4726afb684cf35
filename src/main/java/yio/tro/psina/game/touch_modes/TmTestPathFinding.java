/*
 * A debug touch mode for path finding. The first click sets the start cell and the second sets the
 * target. The mode then runs a PathFindWorker between them and rebuilds the path by following the
 * algoCell back-links the worker leaves. Each later click chains on: the previous target becomes
 * the start and the clicked cell becomes the new target. The path list is public and the mode
 * supplies its own render.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.PathFindWorker;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmTestPathFinding extends TouchMode{

    PathFindWorker pathFindWorker;
    Cell startCell, targetCell;
    /**
     * The path runs from the start cell to the target cell. It is reused and cleared on every
     * update, and it is left empty when no path is found.
     */
    public ArrayList<Cell> path;


    public TmTestPathFinding(GameController gameController) {
        super(gameController);
        path = new ArrayList<>();
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestPathFinding;
    }


    @Override
    public String getNameKey() {
        return "TmTestPathFinding";
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {
        // A new worker is built each time the mode begins, and both endpoints are cleared, so the
        // first click always sets the start again.
        initPathFindWorker();
        startCell = null;
        targetCell = null;
        getObjectsLayer().fogManager.disableFogManually();
    }


    private void initPathFindWorker() {
        pathFindWorker = new PathFindWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell1, Cell cell2) {
                // A step from cell1 to cell2 needs cell1 to be active. When the two cells differ
                // in building, including building versus none, the buildings manager must also
                // allow entry.
                if (!cell1.active) return false;
                if (cell1.building != cell2.building) {
                    return getObjectsLayer().buildingsManager.isEntryAllowed(cell1, cell2);
                }
                return true;
            }

            @Override
            protected void onCellReached(Cell cellInQuestion, Cell cellSrc) {
                // This records the predecessor of each reached cell; doGatherCells later follows
                // these links backwards from the target.
                cellInQuestion.algoCell = cellSrc;
            }
        };
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    /**
     * Both startCell and targetCell must be set before this runs; onClick calls it only after both
     * are assigned.
     */
    void update() {
        pathFindWorker.apply(startCell, targetCell);
        doGatherCells();
    }


    private void doGatherCells() {
        path.clear();
        Cell currentCell = targetCell;

        // Walks the algoCell links back from the target, inserting at the front so the path runs
        // start to target; the loop ends on reaching startCell, or leaves the path empty if a link
        // is missing.
        while (true) {
            path.add(0, currentCell);
            // If start and target are the same cell, the path holds just that one cell.
            if (currentCell == startCell) return;
            currentCell = currentCell.algoCell;
            if (currentCell == null) {
                path.clear();
                return;
            }
        }
    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (startCell == null) {
            startCell = cell;
            Scenes.notification.show("Start cell set");
            return true;
        }
        if (cell == null) return true;
        if (targetCell == null) {
            targetCell = cell;
            update();
            return true;
        }
        // For example, clicks on A, B and C first give the path A to B, then B to C.
        startCell = targetCell;
        targetCell = cell;
        update();

        return true;
    }
}
