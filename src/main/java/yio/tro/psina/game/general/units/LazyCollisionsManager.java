/*
 * Periodically separates units that are standing idle on the same cell. Each apply call finds the
 * first cell holding at least two non-travelling units. It then floods outward from that cell with
 * waveNearby, trying radii 3 to 7. The nearest active cell without an idle unit becomes the
 * destination, and one idle unit is sent there, so each call moves at most one unit. The flood
 * keeps its distances in each cell's algoValue, which resetValues clears before every wave.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.stuff.RepeatYio;

public class LazyCollisionsManager {

    ObjectsLayer objectsLayer;
    WaveWorker waveNearby;
    ArrayList<Cell> tempList;
    RepeatYio<LazyCollisionsManager> repeatApply;
    int wRadius;


    public LazyCollisionsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        tempList = new ArrayList<>();

        initRepeats();
        initWaves();
    }


    private void initWaves() {
        waveNearby = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parentCell) {
                // A cell may be entered only if it is active. Crossing between a building and the
                // outside, or between two buildings, also needs buildingsManager's permission.
                if (!cell.active) return false;

                if (cell.building != parentCell.building) {
                    if (!objectsLayer.buildingsManager.isEntryAllowed(cell, parentCell)) {
                        return false;
                    }
                }

                // A parent whose algoValue has reached 0 spreads no further, which caps the wave
                // at wRadius steps.
                if (parentCell.algoValue > 0) return true;
                return false;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parentCell) {
                super.onCellReached(cell, parentCell);

                if (parentCell == null) {
                    // The wave's start cell gets wRadius and each further step one less, so
                    // wRadius 3 reaches cells up to three steps away, the farthest with 0.
                    cell.algoValue = wRadius;
                } else {
                    cell.algoValue = parentCell.algoValue - 1;
                }
            }
        };
    }

    private void initRepeats() {
        // Runs apply once per RepeatYio period of 15, not on every move call.
        repeatApply = new RepeatYio<LazyCollisionsManager>(this, 15) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    public void move() {
        repeatApply.move();
    }


    /**
     * Units that are only passing through (in travel) do not make a cell unsuitable. Only an idle
     * unit does.
     */
    boolean isCellGoodForWalkAway(Cell cell) {
        if (!cell.active) return false;

        return getIdler(cell) == null;
    }


    private void apply() {
        Cell busyCell = findCollision();
        if (busyCell == null) return;

        Cell cellToWalkAway = findCellToWalkAway(busyCell);
        if (cellToWalkAway == null) return;

        // This is never null here, because findCollision only returns cells with at least two
        // non-travelling units.
        getIdler(busyCell).goTo(cellToWalkAway);
    }


    /**
     * Returns the first non-travelling unit in localUnits order, or null if every unit there is
     * travelling.
     */
    private Unit getIdler(Cell cell) {
        for (Unit unit : cell.localUnits) {
            if (unit.walkingComponent.isInTravel()) continue;
            return unit;
        }

        return null;
    }


    private Cell findCellToWalkAway(Cell cell) {
        // Smaller radii are tried first, so a nearby free cell wins. The result is null if nothing
        // suitable lies within radius 7.
        for (int wr = 3; wr < 8; wr++) {
            Cell cellToWalkAway = findCellToWalkAway(cell, wr);
            if (cellToWalkAway != null) return cellToWalkAway;
        }

        return null;
    }


    private Cell findCellToWalkAway(Cell cell, int wr) {
        resetValues();

        wRadius = wr;
        waveNearby.apply(cell, tempList);
        // The crowded start cell is removed so it cannot be picked as its own destination.
        tempList.remove(cell);
        return findClosestGoodCell(tempList, cell);
    }


    /**
     * Picks the suitable cell whose centre is nearest to the start cell by straight-line distance.
     * On a tie the earlier cell in the list is kept, and the result is null when no cell
     * qualifies.
     */
    private Cell findClosestGoodCell(ArrayList<Cell> cells, Cell center) {
        Cell closestCell = null;
        double minDst = 0;
        double currentDst;

        for (Cell currentCell : cells) {
            if (!isCellGoodForWalkAway(currentCell)) continue;

            currentDst = currentCell.position.center.distanceTo(center.position.center);

            if (closestCell == null || currentDst < minDst) {
                closestCell = currentCell;
                minDst = currentDst;
            }
        }

        return closestCell;
    }


    private void resetValues() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoValue = 0;
        }
    }


    /**
     * Scans units in unitsManager order and returns the first cell found crowded, so later
     * collisions wait for later calls.
     */
    private Cell findCollision() {
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (isCollision(unit.cell)) return unit.cell;
        }

        return null;
    }


    /**
     * Example: three units on a cell, two of them travelling, give counter 1, so there is no
     * collision.
     */
    private boolean isCollision(Cell cell) {
        ArrayList<Unit> units = cell.localUnits;
        if (units.size() < 2) return false;

        int counter = 0;

        for (Unit unit : units) {
            if (unit.walkingComponent.isInTravel()) continue;
            counter++;
        }

        if (counter >= 2) return true;

        return false;
    }

}
