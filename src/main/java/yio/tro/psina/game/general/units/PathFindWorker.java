/*
 * Flood-fills the active cells of a CellField outward from an origin cell. Subclasses decide which
 * neighbours may be entered (condition) and what to record when one is reached (onCellReached).
 * apply clears every active cell's waveFlag and seeds a frontier list with the origin. It then
 * repeatedly removes one frontier cell and queues its permitted straight and diagonal neighbours,
 * flagging each so no cell is queued twice. With magnetMode on and a target given, the frontier
 * cell nearest the target is expanded first. The fill ends when the target is flagged or the
 * frontier is empty.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public abstract class PathFindWorker {

    CellField cellField;
    protected ArrayList<Cell> propagationList;
    Cell targetCell;
    /**
     * Set to true by the constructor; when it is true and a target is given, expansion order
     * becomes greedy toward the target instead of first-in-first-out.
     */
    boolean magnetMode;


    public PathFindWorker(CellField cellField) {
        this.cellField = cellField;
        propagationList = new ArrayList<>();
        magnetMode = true;
    }


    protected abstract boolean condition(Cell possibleCell, Cell originCell);


    public void apply(Cell originCell, Cell targetCell) {
        this.targetCell = targetCell;

        // Only active cells are cleared; inactive cells are rejected by isAdjacentCellValid before
        // their flag is read, so their flags never matter.
        resetFlags();
        propagationList.clear();

        addToList(originCell);
        // The origin is reported with a null origin cell, so onCellReached must accept null as its
        // second argument.
        onCellReached(originCell, null);

        while (true) {
            if (propagationList.size() == 0) break;
            // The loop stops once the target has been queued, not after it is expanded, so
            // onCellReached has already run for it.
            if (targetCell != null && targetCell.waveFlag) break;

            Cell origin = pickCellToExpand();
            propagationList.remove(origin);

            for (Direction direction : Direction.values()) {
                Cell possibleCell = origin.getAdjacentCell(direction);
                if (!isAdjacentCellValid(possibleCell)) continue;
                if (!condition(possibleCell, origin)) continue;
                addToList(possibleCell);
                onCellReached(possibleCell, origin);

                // A diagonal is tried only after the straight neighbour was accepted, since each
                // continue skips the rest of this iteration. The clockwise side cell must also be
                // unflagged, active and pass condition, without being queued itself. So a diagonal
                // never cuts through a blocked corner on that side.
                Cell sideCell = origin.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
                if (!isAdjacentCellValid(sideCell)) continue;
                if (!condition(sideCell, origin)) continue;
                possibleCell = sideCell.getAdjacentCell(direction);
                if (!isAdjacentCellValid(possibleCell)) continue;
                if (!condition(possibleCell, origin)) continue;
                addToList(possibleCell);
                onCellReached(possibleCell, origin);
            }
        }
    }


    protected Cell pickCellToExpand() {
        // Taking index 0 makes the list a FIFO queue, which gives a plain breadth-first fill.
        if (!magnetMode) return propagationList.get(0);
        if (targetCell == null) return propagationList.get(0);

        return findClosestToTargetCell(propagationList);
    }


    private Cell findClosestToTargetCell(ArrayList<Cell> cells) {
        Cell resultCell = null;
        float minDistance = 0;
        float targetDistance;

        for (Cell cell : cells) {
            targetDistance = cell.position.center.fastDistanceTo(targetCell.position.center);
            // The strict comparison keeps the earliest cell among equal distances, so ties go to
            // the cell that was queued first.
            if (resultCell == null || targetDistance < minDistance) {
                resultCell = cell;
                minDistance = targetDistance;
            }
        }

        return resultCell;
    }

    protected boolean isAdjacentCellValid(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.waveFlag) return false;

        return true;
    }


    void addToList(Cell cell) {
        cell.waveFlag = true;
        propagationList.add(cell);
    }


    protected void resetFlags() {
        for (Cell cell : cellField.activeCells) {
            cell.waveFlag = false;
        }
    }


    protected abstract void onCellReached(Cell possibleCell, Cell originCell);
}
