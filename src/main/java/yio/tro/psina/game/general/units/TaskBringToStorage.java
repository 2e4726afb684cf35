/*
 * Has a unit pick a random mineral on its target cell, carry it to a random cell of a given
 * building and drop it there. onBegin chooses the mineral, and setBuilding must be called before
 * the unit starts carrying because dropCell is set only there. apply ends the task when the
 * mineral is no longer alive, is held by someone else or has left every cell.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.minerals.Mineral;

public class TaskBringToStorage extends AbstractTask{

    Building building;
    Cell dropCell;
    Mineral targetMineral;

    public TaskBringToStorage(Unit unit) {
        super(unit);
    }


    @Override
    public void onBegin() {
        System.out.println("TaskBringToStorage.onBegin: this task should not be used anymore");
        updateTargetMineral();
        building = null;
    }


    private void updateTargetMineral() {
        ArrayList<Mineral> localMinerals = targetCell.localMinerals;
        // The target cell must hold at least one mineral; with zero, Random.nextInt throws
        // IllegalArgumentException.
        targetMineral = localMinerals.get(YioGdxGame.random.nextInt(localMinerals.size()));
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (!targetMineral.alive) {
            cancel();
            return;
        }

        // The mineral is owned while this unit holds nothing, so another holder has it.
        if (targetMineral.isOwned() && !unit.hasMineral()) {
            cancel();
            return;
        }

        if (unit.hasMineral()) {
            // Dropping requires standing exactly on dropCell, while picking up also accepts an
            // adjacent cell.
            if (unit.cell == dropCell) {
                unit.dropTo(dropCell);
                markAsCompleted();
                return;
            }

            unit.goTo(dropCell);

            return;
        }


        if (targetMineral.currentCell == null) {
            cancel();
            return;
        }

        if (isUnitNearCell(targetMineral.currentCell)) {
            unit.pickUp(targetMineral);
        } else {
            unit.goTo(targetMineral.currentCell);
        }
    }


    /**
     * Cancelling ends the task exactly as success does.
     */
    void cancel() {
        markAsCompleted();
    }


    public void setBuilding(Building building) {
        this.building = building;
        // The drop cell is a random cell of the building, chosen once here.
        dropCell = building.occupiedCells[YioGdxGame.random.nextInt(building.occupiedCells.length)];
    }


    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;

        for (Cell adjCell : unit.cell.adjacentCells) {
            if (adjCell == cell) return true;
        }

        return false;
    }
}
