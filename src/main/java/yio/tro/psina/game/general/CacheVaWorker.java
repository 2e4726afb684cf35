/*
 * Fills each active cell's cacheVisibleArea with the cells that rays from its center reach within
 * seven cell sizes, each mapped to its distance from that center.
 */
package yio.tro.psina.game.general;

public class CacheVaWorker {

    CellField cellField;
    RayCaster rayCaster;
    Cell currentCell;


    public CacheVaWorker(CellField cellField) {
        this.cellField = cellField;

        initRayCaster();
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(cellField) {
            @Override
            public boolean condition(Cell mainCell, Cell cell) {
                // A null cell passes the condition; only walls fail it.
                if (cell == null) return true;
                return !cell.isWall();
            }


            @Override
            public void onCellReached(Cell cell) {
                // A cell that is reached again keeps the first distance stored for it.
                if (currentCell.cacheVisibleArea.containsKey(cell)) return;
                float distanceToCenter = cell.position.center.distanceTo(currentCell.position.center);
                currentCell.cacheVisibleArea.put(cell, distanceToCenter);
            }
        };
    }


    public void update() {
        // Clears every cell, not only active ones, so entries left from earlier updates are
        // removed.
        clear();

        float r = 7 * cellField.cellSize;
        for (Cell cell : cellField.activeCells) {
            // The ray caster's callbacks write into currentCell, so it must be set before apply.
            currentCell = cell;
            rayCaster.apply(cell.position.center, r);
        }
    }


    private void clear() {
        for (Cell cell : cellField.cells) {
            cell.cacheVisibleArea.clear();
        }
    }
}
