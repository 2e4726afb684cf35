/*
 * Turns a target cell into the waypoints stored in the unit's walkingComponent pool. A target
 * equal to the unit's cell clears the waypoints. A free adjacent cell becomes a single waypoint. A
 * ball carrier with its weapon not holstered keeps its waypoints. Otherwise the algoCell links are
 * cleared and PathFindWorker runs from the unit's cell. The chain is then read back from the
 * target, reduced to turning points, and written out as jittered cell centres.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class PathFindComponent {

    Unit unit;
    private CellField cellField;
    PathFindWorker pathFindWorker;
    private Cell unitCell;
    Cell targetCell;
    ArrayList<Cell> gatheredCells;
    ArrayList<Cell> filteredCells;
    ArrayList<Cell> tempList;


    public PathFindComponent(Unit unit) {
        this.unit = unit;

        targetCell = null;

        gatheredCells = new ArrayList<>();
        filteredCells = new ArrayList<>();
        tempList = new ArrayList<>();

        initWaves();
    }


    private void initWaves() {
        pathFindWorker = new PathFindWorker(getCellField()) {
            @Override
            protected boolean condition(Cell currentCell, Cell nextCell) {
                if (!currentCell.active) return false;

                if (currentCell.building != nextCell.building) {
                    return cellField.objectsLayer.buildingsManager.isEntryAllowed(currentCell, nextCell);
                }

                return true;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell nextCell) {
                // doGatherCells relies on these links: following algoCell from the target must
                // lead step by step back to unitCell.
                currentCell.algoCell = nextCell;
            }
        };
    }


    void apply(Cell targetCell) {
        this.targetCell = targetCell;

        // With a null target, a stack trace is printed and nothing else changes, not even the
        // waypoints.
        if (targetCell == null) {
            Yio.printStackTrace();
            return;
        }

        if (checkForCurrentCell()) return;

        cellField = getCellField();
        unitCell = cellField.getCellByPoint(unit.position.center);

        if (checkForAdjacentCells()) return;

        // Returns before any search, so the existing waypoints are left as they were.
        if (unit.walkingComponent.ball != null && !unit.weaponComponent.holsteredMode) {
            return;
        }

        resetAlgoCells();

        pathFindWorker.apply(unitCell, targetCell);
        // If the target was never reached there is no path, and the old waypoints stay.
        if (targetCell.algoCell == null) return;

        doGatherCells();
        processGatheredCells();
        processFilteredCells();
    }


    boolean checkForCurrentCell() {
        if (targetCell != unit.cell) return false;

        getPoolWayPoints().clearExternalList();

        return true;
    }


    boolean checkForAdjacentCells() {
        if (unitCell.hasBuilding()) return false;

        for (Cell cell : unit.cell.adjacentCells) {
            if (cell != targetCell) continue;

            // An adjacent target that has a building falls through to the full search, so building
            // entry rules are applied.
            if (cell.hasBuilding()) return false;

            getPoolWayPoints().clearExternalList();
            getPoolWayPoints().getFreshObject().setBy(cell.position.center);
            return true;
        }

        return false;
    }


    private ObjectPoolYio<PointYio> getPoolWayPoints() {
        return unit.walkingComponent.poolWayPoints;
    }


    private void processFilteredCells() {
        checkToRemoveFirstFilteredCell();

        ObjectPoolYio<PointYio> pool = getPoolWayPoints();
        pool.clearExternalList();

        for (Cell filteredCell : filteredCells) {
            PointYio point = pool.getFreshObject();
            point.setBy(filteredCell.position.center);

            // Each waypoint is shifted by up to a quarter of a cell radius in a random direction.
            double offsetRadius = 0.25f * YioGdxGame.random.nextDouble() * filteredCell.position.radius;
            point.relocateRadial(offsetRadius, Yio.getRandomAngle());
        }
    }


    /**
     * If the turn at the first cell is under 0.1 radians, that cell is dropped and the unit heads
     * straight for the second one.
     */
    private void checkToRemoveFirstFilteredCell() {
        if (filteredCells.size() < 2) return;

        Cell firstCell = filteredCells.get(0);

        double angle1 = unit.position.center.angleTo(firstCell.position.center);
        double angle2 = firstCell.position.center.angleTo(filteredCells.get(1).position.center);

        if (Yio.distanceBetweenAngles(angle1, angle2) > 0.1) return;

        filteredCells.remove(0);
    }


    private void processGatheredCells() {
        filteredCells.clear();

        // The start angle of π/8 makes the first cell count as a turn unless its own direction
        // happens to be within 0.01 of π/8.
        double previousAngle = Math.PI / 8;

        int i = 0;
        Cell currentCell, nextCell;

        // A cell is kept only where the direction to the next cell differs by more than 0.01
        // radians from the previous step's direction, and the last cell is always kept. Example:
        // cells A, B, C eastward, then D north of C, keep A, C and D, and drop B.
        while (i < gatheredCells.size()) {
            currentCell = gatheredCells.get(i);

            if (i == gatheredCells.size() - 1) {
                // last cell
                filteredCells.add(currentCell);
                break;
            }

            nextCell = gatheredCells.get(i + 1);

            double angle = currentCell.position.center.angleTo(nextCell.position.center);

            if (Yio.distanceBetweenAngles(angle, previousAngle) > 0.01) {
                filteredCells.add(currentCell);
            }

            previousAngle = angle;
            i++;
        }
    }


    private void doGatherCells() {
        gatheredCells.clear();

        Cell cell = targetCell;
        do {
            // Inserting at the front reverses the chain, so the list runs from the unit's side to
            // the target and excludes unitCell itself.
            gatheredCells.add(0, cell);
            cell = cell.algoCell;
        } while (cell != unitCell);
    }


    private void resetAlgoCells() {
        // Every cell is cleared, so links left by an earlier search cannot be followed.
        for (Cell cell : cellField.cells) {
            cell.algoCell = null;
        }
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }

}
