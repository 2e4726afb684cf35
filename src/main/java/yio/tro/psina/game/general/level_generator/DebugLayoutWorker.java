/*
 * Rebuilds a level layout for debugging from the given LayoutParameters and their Random. apply
 * first reactivates every cell not near the edge, then knocks out scattered single cells and cuts
 * a wall across the middle row with a small central gap. After that it refreshes the active cell
 * list and the cache. Walls are made by setting a cell inactive and clearing its hole flag.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class DebugLayoutWorker {

    ObjectsLayer objectsLayer;
    Random random;
    LayoutParameters parameters;


    public DebugLayoutWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        parameters = null;
    }


    public void apply(LayoutParameters parameters) {
        this.parameters = parameters;
        random = parameters.random;

        clear();
        addSomeRandomWalls();
        addNarrowEntryInTheMiddle();

        objectsLayer.cellField.updateActiveCells();
        objectsLayer.cacheManager.applyUpdate();
    }


    /**
     * Blocks the rows 3 above and 3 below the centre; the upper row stays open in its first 5
     * columns and the lower row in its last 5, so a path must cross from one side to the other.
     */
    private void addNarrowPathInTheMiddle() {
        CellField cf = objectsLayer.cellField;
        RectangleYio bounds = cf.position;
        PointYio tempPoint = new PointYio();
        tempPoint.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        Cell middleCell = cf.getCellByPoint(tempPoint);

        for (int x = 0; x < cf.width; x++) {
            Cell cell = cf.array[x][middleCell.y + 3];
            if (!cell.active) continue;
            if (x < 5) continue;
            cell.active = false;
            cell.hole = false;
        }

        for (int x = 0; x < cf.width; x++) {
            Cell cell = cf.array[x][middleCell.y - 3];
            if (!cell.active) continue;
            if (x > cf.width - 6) continue;
            cell.active = false;
            cell.hole = false;
        }
    }


    private void addNarrowEntryInTheMiddle() {
        CellField cf = objectsLayer.cellField;
        RectangleYio bounds = cf.position;
        PointYio tempPoint = new PointYio();
        tempPoint.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        Cell middleCell = cf.getCellByPoint(tempPoint);

        for (int x = 0; x < cf.width; x++) {
            Cell cell = cf.array[x][middleCell.y];
            if (!cell.active) continue;
            // Cells within 2 columns of the centre stay active, leaving a 5-cell gap; with the
            // centre at x=20, columns 18 to 22 remain open.
            if (Math.abs(x - middleCell.x) < 3) continue;
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * w is a quarter of the field width, so the wall starts a quarter width left of the centre and
     * runs for half the width in cells along the centre row.
     */
    private void addWallInTheMiddle() {
        CellField cf = objectsLayer.cellField;
        RectangleYio bounds = cf.position;
        float w = bounds.width / 4;
        int len = (int) (w * 2 / cf.cellSize);
        PointYio tempPoint = new PointYio();
        tempPoint.set(bounds.x + bounds.width / 2 - w, bounds.y + bounds.height / 2);
        Cell middleCell = cf.getCellByPoint(tempPoint);
        int x = middleCell.x;
        int y = middleCell.y;
        for (int i = len; i > 0; i--, x++) {
            Cell cell = cf.getCellSafely(x, y);
            cell.active = false;
            cell.hole = false;
        }
    }


    private void addSomeRandomWalls() {
        ArrayList<Cell> cells = objectsLayer.cellField.cells;
        int counter = 0;
        for (Cell cell : cells) {
            if (!cell.active) continue;
            counter++;
        }
        // Targets 3.3% of active cells, halved for levels smaller than big; 1000 active cells
        // gives 33, then 16 after integer halving.
        int count = (int) (0.033 * counter);
        if (objectsLayer.getLevelSize().ordinal() < LevelSize.big.ordinal()) {
            count /= 2;
        }

        // Picks from all cells and skips unsuitable ones without retrying, so fewer than count
        // walls may appear.
        for (int i = 0; i < count; i++) {
            Cell cell = cells.get(random.nextInt(cells.size()));
            if (cell.isNearEdge() || cell.hasBuilding() || cell.localUnits.size() > 0 || isTooCloseToEdge(cell)) continue;
            cell.hole = false;
            cell.active = false;
        }
    }


    /**
     * True when a neighbour is near the edge, which keeps random walls at least two cells away
     * from the border.
     */
    boolean isTooCloseToEdge(Cell cell) {
        for (Cell adjCell : cell.adjacentCells) {
            if (adjCell.isNearEdge()) return true;
        }

        return false;
    }


    private void clear() {
        resetField();
    }


    private void resetField() {
        for (Cell cell : objectsLayer.cellField.cells) {
            // Edge cells are left as they are, so only the interior is reset to active.
            if (cell.isNearEdge()) continue;
            cell.active = true;
        }
    }
}
