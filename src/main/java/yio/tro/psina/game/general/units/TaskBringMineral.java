/*
 * Fetches an unowned mineral and drops it on targetCell. While the unit is not travelling, each
 * apply either delivers a carried mineral or searches for one. Delivery drops the mineral when the
 * unit is on or next to targetCell and otherwise walks there. The search is a WaveWorker flood
 * from the unit's cell; the unit then picks up the mineral it finds if near it, or walks toward
 * it. The task completes only after a drop.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.minerals.Mineral;

public class TaskBringMineral extends AbstractTask{

    WaveWorker waveWorker;
    Mineral targetMineral;


    public TaskBringMineral(Unit unit) {
        super(unit);

        initWave();
    }


    private void initWave() {
        waveWorker = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell possibleCell, Cell originCell) {
                // After a mineral has been found, every further cell is refused, so the flood
                // stops spreading.
                return possibleCell.active && TaskBringMineral.this.targetMineral == null;
            }

            @Override
            protected void onCellReached(Cell possibleCell, Cell originCell) {
                // Minerals already lying on the delivery cell are skipped, so the task never
                // fetches back what it delivered.
                if (possibleCell == TaskBringMineral.this.targetCell) return;

                for (Mineral mineral : possibleCell.localMinerals) {
                    if (!mineral.isOwned()) {
                        TaskBringMineral.this.targetMineral = mineral;
                        break;
                    }
                }
            }
        };
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (unit.hasMineral()) {
            if (isUnitNearCell(targetCell)) {
                unit.dropTo(targetCell);
                markAsCompleted();
            } else {
                unit.goTo(targetCell);
            }
            return;
        }

        Mineral mineral = findMineralToPickUp();

        // When no unowned mineral is reachable, the unit waits and the search runs again on the
        // next apply.
        if (mineral == null) return;

        if (isUnitNearCell(mineral.currentCell)) {
            unit.pickUp(mineral);
        } else {
            unit.goTo(mineral.currentCell);
        }
    }


    private Mineral findMineralToPickUp() {
        // Reset before each flood, because onCellReached only writes the field when it finds a
        // mineral.
        targetMineral = null;
        waveWorker.apply(unit.cell);
        return targetMineral;
    }


    /**
     * "Near" means the unit's own cell or one of its adjacentCells, so pickup and drop work from
     * one step away.
     */
    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;

        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell == cell) return true;
        }

        return false;
    }

}
