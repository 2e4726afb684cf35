package yio.tro.psina.game.general;

import java.util.ArrayList;

/**
 * Flood fill over neighbouring cells from a start cell. The start cell is always reached (with a
 * null parent); every other cell is reached from its parent when isAdjacentCellValid and
 * condition(cell, parent) both pass. waveFlag marks cells already queued, so each cell is reached
 * at most once per apply.
 */
public abstract class WaveWorker {

    CellField cellField;
    ArrayList<Cell> propagationList;
    ArrayList<Cell> resultList;
    /**
     * Null means plain breadth-first order.
     */
    Cell magnetCell;


    public WaveWorker(CellField cellField) {
        this.cellField = cellField;
        propagationList = new ArrayList<>();
        resultList = null;
        magnetCell = null;
    }


    protected abstract boolean condition(Cell cell, Cell parentCell);


    /**
     * Reached cells, the start cell first, are added to resultList, which is cleared beforehand.
     */
    public void apply(Cell startCell, ArrayList<Cell> resultList) {
        resultList.clear();
        this.resultList = resultList;
        spread(startCell);
        // The caller's list is not touched after apply returns.
        this.resultList = null;
    }


    public void apply(Cell startCell) {
        resultList = null;
        spread(startCell);
    }


    private void spread(Cell startCell) {
        // Every apply clears the flags of the whole field. waveFlag lives on the cells, so two
        // waves on one field must not run interleaved.
        resetFlags();
        propagationList.clear();
        // The start cell skips both isAdjacentCellValid and condition, so it is reached even when
        // inactive.
        reach(startCell, null);

        while (propagationList.size() > 0) {
            Cell cell = pickCellToExpand();
            // This removes by object. It is a linear search, but in breadth-first order the cell
            // is at index 0.
            propagationList.remove(cell);
            for (Cell adjacentCell : cell.adjacentCells) {
                if (!isAdjacentCellValid(adjacentCell)) continue;
                // A cell refused from one parent can still be reached later from another one.
                if (!condition(adjacentCell, cell)) continue;
                reach(adjacentCell, cell);
            }
        }
    }


    private void reach(Cell cell, Cell parentCell) {
        // The flag is set when a cell is queued, not when it is expanded, so no cell is queued
        // twice.
        cell.waveFlag = true;
        propagationList.add(cell);
        if (resultList != null) {
            resultList.add(cell);
        }
        onCellReached(cell, parentCell);
    }


    /**
     * Breadth-first by default; with a magnet cell the queued cell closest to it goes first.
     */
    private Cell pickCellToExpand() {
        if (magnetCell == null) return propagationList.get(0);

        Cell closestCell = null;
        float minDistance = 0;
        for (Cell cell : propagationList) {
            float distance = cell.position.center.fastDistanceTo(magnetCell.position.center);
            // The comparison is strict, so on equal distances the cell queued first wins.
            if (closestCell == null || distance < minDistance) {
                closestCell = cell;
                minDistance = distance;
            }
        }
        return closestCell;
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.waveFlag = false;
        }
    }


    protected boolean isAdjacentCellValid(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        return !cell.waveFlag;
    }


    /**
     * Called for every reached cell, including the start cell with a null parent.
     */
    protected void onCellReached(Cell cell, Cell parentCell) {

    }


    public void setMagnetCell(Cell magnetCell) {
        this.magnetCell = magnetCell;
    }
}
