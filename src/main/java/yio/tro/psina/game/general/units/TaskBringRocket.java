/*
 * Sends a unit to fetch an unowned bomb mineral and carry it to a bunker, where it becomes a
 * rocket if the bunker still accepts one. apply runs once per call and waits while the unit
 * travels. Empty-handed, it floods outward from the unit's cell, within a radius around the
 * faction's cyber brain, takes the first unowned bomb it meets, then walks to it and picks it up.
 * Carrying, it picks once a free, reachable cell beside the bunker, walks there and hands the bomb
 * over. onBegin must run first because it sets bbBunker, which finish, onEnd and onDeath all use.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;

public class TaskBringRocket extends AbstractTask{

    /**
     * Written by waveFindMineral's onCellReached; once it is non-null, that wave's condition stops
     * the flood.
     */
    Mineral targetMineral;
    WaveWorker waveFindMineral;
    /**
     * Recomputed on every search in findMineralToPickUp.
     */
    float maxAllowedDistance;
    Building cyberBrain;
    public BbBunker bbBunker;
    WaveWorker waveTag;
    /**
     * Cached drop-off cell beside the bunker. It stays null until updateIntermediateCell finds
     * one, and onBegin clears it.
     */
    Cell intermediateCell;
    /**
     * Reused buffer of candidate drop-off cells, refilled by updateTempList.
     */
    ArrayList<Cell> tempList;

    public TaskBringRocket(Unit unit) {
        super(unit);
        initWave();
        intermediateCell = null;
        tempList = new ArrayList<>();
    }


    private void initWave() {
        waveFindMineral = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell previousCell) {
                // Once a mineral is found, every further cell is rejected, so the flood stops
                // spreading.
                if (targetMineral != null) return false;
                if (!currentCell.active) return false;
                // Cells farther from the cyber brain than maxAllowedDistance are not entered,
                // which bounds the search area.
                if (currentCell.position.center.distanceTo(cyberBrain.position.center) > maxAllowedDistance) {
                    return false;
                }
                return true;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell previousCell) {
                // Minerals on the bunker's own target cell are ignored.
                if (currentCell == targetCell) return;
                // The wave may pass through building cells, but it only takes minerals from
                // storage cells and empty cells.
                if (currentCell.hasBuilding() && currentCell.building.isNot(BuildingType.storage)) return;
                if (currentCell.localMinerals.size() == 0) return;

                for (Mineral mineral : currentCell.localMinerals) {
                    if (mineral.isOwned()) continue;
                    if (mineral.type != MType.bomb) continue;
                    targetMineral = mineral;
                    break;
                }
            }
        };

        // Marks with algoFlag every active cell reachable from the start cell over active cells.
        // updateTempList uses these marks to keep only drop-off cells the unit can walk to.
        waveTag = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell previousCell) {
                return currentCell.active;
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell previousCell) {
                currentCell.algoFlag = true;
            }
        };
    }


    @Override
    public void onBegin() {
        bbBunker = (BbBunker) targetCell.building.behavior;
        intermediateCell = null;
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (unit.hasMineral()) {
            updateIntermediateCell();
            // Stays null when no free, reachable cell borders the bunker, or when the bunker is
            // gone and the task has completed. The search is retried on the next call.
            if (intermediateCell == null) return;
            if (isUnitNearCell(intermediateCell)) {
                finish();
            } else {
                unit.goTo(intermediateCell);
            }
            return;
        }

        Mineral mineral = findMineralToPickUp();

        // Null means there is no cyber brain for this faction or no free bomb within range, so the
        // task ends.
        if (mineral == null) {
            markAsCompleted();
            return;
        }

        if (isUnitNearCell(mineral.currentCell)) {
            unit.pickUp(mineral);
        } else {
            unit.goTo(mineral.currentCell);
        }
    }


    private void finish() {
        // If the bunker is destroyed, the bomb is dropped where the unit stands.
        if (!targetCell.hasBuilding()) {
            unit.dropTo(unit.cell);
            markAsCompleted();
            return;
        }

        // The delivery is counted against the bunker's request whether or not the rocket is
        // accepted.
        bbBunker.decreaseRequest();

        if (bbBunker.acceptsMoreRockets()) {
            unit.dropTo(targetCell.building);
            bbBunker.consume(targetMineral);
            bbBunker.increaseRocketsQuantity();
        } else {
            unit.dropTo(unit.cell);
        }

        markAsCompleted();
    }


    private void updateIntermediateCell() {
        if (intermediateCell != null) return;

        if (!targetCell.hasBuilding()) {
            intermediateCell = null;
            markAsCompleted();
            return;
        }

        // Flags are cleared before tagging so marks left by earlier searches don't count as
        // reachable.
        resetFlags();
        waveTag.apply(unit.cell);

        updateTempList();

        // Picks the candidate closest to the unit. With an empty list this yields null.
        intermediateCell = findClosestCell(tempList, unit.position.center);
    }


    private void updateTempList() {
        tempList.clear();

        // Neighbouring bunker cells share adjacent cells, so the contains check keeps each
        // candidate once.
        for (Cell baseCell : targetCell.building.occupiedCells) {
            for (Cell adjCell : baseCell.adjacentCells) {
                if (adjCell.hasBuilding()) continue;
                if (!adjCell.active) continue;
                if (!adjCell.algoFlag) continue;
                if (tempList.contains(adjCell)) continue; // do not add duplicate

                tempList.add(adjCell);
            }
        }
    }


    @Override
    public void onEnd() {
        if (unit.hasMineral()) {
            unit.dropTo(unit.cell);
        }

        // Unregisters this unit from the bunker and drops the reference, so onBegin must run again
        // before reuse.
        bbBunker.removeAssignedWorker(unit);
        bbBunker = null;
    }


    @Override
    public void onDeath() {
        // A destroyed bunker gets no death count or request change.
        if (!targetCell.hasBuilding()) return;

        bbBunker.aiDeathCounter++;
        bbBunker.decreaseRequest();
    }


    private void resetFlags() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Linear scan that returns the nearest cell, or null for an empty list. minD's start value
     * never matters because the first cell always sets it. Example: distances 3, 1.5 and 2 give
     * the second cell.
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


    private Mineral findMineralToPickUp() {
        updateCyberBrain();
        if (cyberBrain == null) return null;

        maxAllowedDistance = cyberBrain.position.center.distanceTo(bbBunker.building.position.center);
        // The search radius is the brain-to-bunker distance plus five cell radii. Example: 100 + 5
        // × 10 = 150.
        maxAllowedDistance += 5 * targetCell.position.radius;

        targetMineral = null;
        waveFindMineral.apply(unit.cell);
        return targetMineral;
    }


    private void updateCyberBrain() {
        cyberBrain = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, unit.faction);
    }


    /**
     * True when the unit stands on the cell or on one of its adjacent cells.
     */
    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;

        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }

        return false;
    }
}
