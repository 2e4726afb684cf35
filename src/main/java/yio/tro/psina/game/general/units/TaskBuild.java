/*
 * Has a unit fetch a mineral of the type a construction plan needs and drop it onto that plan.
 * onBegin looks up the plan for the target cell and faction, then replaces targetCell with a
 * random plan cell as the drop spot. Empty-handed, every other apply call floods out from the
 * plan's middle cell to find the first unowned matching mineral, then picks it up or walks beside
 * it. Carrying, it walks to a roomy free cell bordering the plan, drops the mineral on targetCell,
 * marks the plan touched and completes. Both searches use the cells' algoFlag, so tagging must
 * follow resetFlags.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;

public class TaskBuild extends AbstractTask{

    ArrayList<Cell> tempList;
    public ConstructionPlan targetPlan;
    WaveWorker waveWorker;
    Mineral targetMineral;
    /**
     * Toggled on each empty-handed apply call so the costly search runs on alternate calls.
     */
    boolean skip;


    public TaskBuild(Unit unit) {
        super(unit);

        tempList = new ArrayList<>();

        initWave();
    }


    private void initWave() {
        waveWorker = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell previousCell) {
                if (targetMineral != null) return false;
                // The flood crosses only storages and empty active cells, so it never passes
                // through other buildings.
                if (currentCell.hasBuilding() && currentCell.building.isNot(BuildingType.storage)) return false;
                return currentCell.active;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell previousCell) {
                if (currentCell == targetCell) return; // skip the plan's own cell
                if (currentCell.algoFlag) return; // cells of plans and non-storage buildings are tagged

                for (Mineral mineral : currentCell.localMinerals) {
                    if (mineral.isOwned()) continue;
                    // The plan's building type decides which mineral type counts.
                    if (mineral.type != ConstructionPlan.getConstructionType(targetPlan.buildingType)) continue;
                    targetMineral = mineral;
                    break;
                }
            }
        };
    }


    @Override
    public void onBegin() {
        targetPlan = getObjectsLayer().constructionPlansManager.getPlan(targetCell, unit.faction);
        // From here on, targetCell is the drop spot rather than the cell the task was given.
        targetCell = targetPlan.occupiedCells[YioGdxGame.random.nextInt(targetPlan.occupiedCells.length)];
        // Starting at true means the first toggle gives false, so the first call searches. The
        // calls then go search, skip, search.
        skip = true;
    }


    @Override
    public void onEnd() {
        if (!unit.hasMineral()) return;
        unit.dropTo(unit.cell);
    }


    @Override
    public void apply() {

        if (isUnitInTravel()) return;

        if (unit.hasMineral()) {
            if (!isUnitNearPlan(targetPlan)) {
                sendUnitToTargetPlan();
                return;
            }

            // The drop waits while the carried mineral is still being picked up.
            if (unit.mineral.isInProcessOfBeingPickedUp()) return;
            unit.dropTo(targetCell);
            if (targetPlan != null) {
                targetPlan.setTouchedByUnit(true);
            }
            markAsCompleted();
            return;
        }

        // searching for a mineral happens only every other call
        skip = !skip;
        if (skip) return;

        Mineral mineral = findMineralToPickUp();

        // With no mineral found, the task stays active and searches again two calls later.
        if (mineral == null) return;

        if (isUnitNearCell(mineral.currentCell)) {
            unit.pickUp(mineral);
        } else {
            goToMineral(mineral);
        }
    }


    /**
     * Heads for the free active neighbour of the mineral's cell that is closest to the unit. If
     * there is none, or the mineral sits in a building, it heads for the mineral's own cell.
     */
    private void goToMineral(Mineral mineral) {
        updateTempListByCell(mineral.currentCell);

        if (tempList.size() == 0) {
            unit.goTo(mineral.currentCell);
        } else {
            Cell closestCell = findClosestCell(tempList, unit.position.center);
            unit.goTo(closestCell);
        }
    }


    private void updateTempListByCell(Cell startCell) {
        tempList.clear();

        // A mineral inside a building gets no neighbour candidates.
        if (startCell.hasBuilding()) return;

        for (Cell adjCell : startCell.adjacentCells) {
            if (adjCell == null) continue;
            if (!adjCell.active) continue;
            if (adjCell.hasBuilding()) continue;
            tempList.add(adjCell);
        }
    }


    private void sendUnitToTargetPlan() {
        updateTempListByTargetPlan();
        // If every bordering cell is a dead end, the list empties and the unit heads for
        // targetCell itself.
        removeDeadEndCellsFromTempList();

        if (tempList.size() == 0) {
            unit.goTo(targetCell);
        } else {
            Cell closestCell = findClosestCell(tempList, unit.viewPosition.center);
            unit.goTo(closestCell);
        }
    }


    private void removeDeadEndCellsFromTempList() {
        // The loop runs backwards so removals don't shift the cells still to be checked.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);
            // Example: a corridor cell with only two active neighbours is dropped as a standing
            // spot.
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
     * Returns the nearest cell or null for an empty list. The first cell always replaces the
     * starting minD of 0.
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

        // Collects free active cells that touch the plan but are not part of it. The contains
        // check drops cells shared by neighbouring plan cells.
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


    private Mineral findMineralToPickUp() {
        // Clears old marks, then tags every plan cell and every non-storage building cell, so
        // onCellReached skips minerals lying there.
        resetFlags();
        tagPlans();
        tagBuildings();

        targetMineral = null;
        // The flood starts from the cell under the plan's middle point, so the nearest mineral to
        // the plan wins.
        waveWorker.apply(getObjectsLayer().cellField.getCellByPoint(targetPlan.position.center));
        return targetMineral;
    }


    private void tagBuildings() {
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.type == BuildingType.storage) continue;

            for (Cell cell : building.occupiedCells) {
                cell.algoFlag = true;
            }
        }
    }


    private void tagPlans() {
        for (ConstructionPlan plan : getObjectsLayer().constructionPlansManager.plans) {
            for (Cell cell : plan.occupiedCells) {
                cell.algoFlag = true;
            }
        }
    }


    private void resetFlags() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            cell.algoFlag = false;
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

        // A building cell counts as near only when the unit stands on it; being adjacent is not
        // enough.
        if (cell.hasBuilding()) return false;

        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }

        return false;
    }
}
