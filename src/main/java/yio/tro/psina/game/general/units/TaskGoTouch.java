/*
 * Sends a unit to stand beside a construction plan and mark it as touched, then completes. onBegin
 * looks up the plan for the target cell and faction and replaces targetCell with a random plan
 * cell, which is used only as a fallback destination. Each apply call waits while the unit
 * travels, then steers it to the closest free bordering cell that has at least three active
 * neighbours. Once the unit stands on or next to any plan cell, the plan is marked and the task
 * ends.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.stuff.PointYio;

public class TaskGoTouch extends AbstractTask {

    ArrayList<Cell> tempList;
    public ConstructionPlan targetPlan;


    public TaskGoTouch(Unit unit) {
        super(unit);
        tempList = new ArrayList<>();
    }


    @Override
    public void onBegin() {
        targetPlan = getObjectsLayer().constructionPlansManager.getPlan(targetCell, unit.faction);
        // targetCell is now a random plan cell, reached directly only when no bordering cell
        // qualifies.
        targetCell = targetPlan.occupiedCells[YioGdxGame.random.nextInt(targetPlan.occupiedCells.length)];
    }


    @Override
    public void onEnd() {

    }


    @Override
    public void apply() {

        if (isUnitInTravel()) return;

        // The unit is near when it stands on or next to any plan cell that has no building.
        if (!isUnitNearPlan(targetPlan)) {
            sendUnitToTargetPlan();
            return;
        }

        if (targetPlan != null) {
            targetPlan.setTouchedByUnit(true);
        }

        markAsCompleted();
    }


    private void sendUnitToTargetPlan() {
        updateTempListByTargetPlan();
        removeDeadEndCellsFromTempList();

        // When no roomy bordering cell is left, the unit heads straight for targetCell.
        if (tempList.size() == 0) {
            unit.goTo(targetCell);
        } else {
            Cell closestCell = findClosestCell(tempList, unit.viewPosition.center);
            unit.goTo(closestCell);
        }
    }


    private void removeDeadEndCellsFromTempList() {
        // Backward iteration keeps removals from skipping cells. Cells with fewer than three
        // active neighbours are dropped as dead ends.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);
            if (countActiveNeighbours(cell) < 3) {
                tempList.remove(cell);
            }
        }
    }


    private int countActiveNeighbours(Cell cell) {
        int result = 0;

        for (Cell neighbour : cell.adjacentCells) {
            if (neighbour != null && neighbour.active) result++;
        }

        return result;
    }


    /**
     * Returns the cell closest to center, or null when the list is empty.
     */
    private Cell findClosestCell(ArrayList<Cell> cells, PointYio center) {
        float currentD, minD = 0;
        Cell result = null;

        for (Cell cell : cells) {
            currentD = cell.position.center.distanceTo(center);
            if (result == null || currentD < minD) {
                result = cell;
                minD = currentD;
            }
        }

        return result;
    }


    private void updateTempListByTargetPlan() {
        tempList.clear();

        // Gathers the free active cells that border the plan but lie outside it, each taken once.
        for (Cell baseCell : targetPlan.occupiedCells) {
            for (Cell adjCell : baseCell.adjacentCells) {
                if (adjCell == null) continue;
                if (!adjCell.active) continue;
                if (adjCell.hasBuilding()) continue;
                if (targetPlan.contains(adjCell)) continue;
                if (tempList.contains(adjCell)) continue; // do not add duplicates

                tempList.add(adjCell);
            }
        }
    }


    private boolean isUnitNearPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            if (isUnitNearCell(cell)) return true;
        }
        return false;
    }


    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;

        // A building cell counts only when the unit stands on it, not when the unit is adjacent.
        if (cell.hasBuilding()) return false;

        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }

        return false;
    }
}
