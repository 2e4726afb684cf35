/*
 * Walks a unit to the entry cell of the building on its targetCell. Once the unit stands inside
 * that building, or the building is gone, it asks mimicsManager to turn the unit back into a
 * mineral. onBegin records the building and starts the trip. apply waits while the unit travels
 * and does nothing after the turn request; otherwise it sends the unit toward the door again.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;

public class TaskBeMimic extends AbstractTask{

    Building targetStorage;
    /**
     * Cleared by askToTurn, so the turn-back request is made only once.
     */
    boolean active;


    public TaskBeMimic(Unit unit) {
        super(unit);
    }


    @Override
    public void onBegin() {
        updateTargetStorage();
        goToTargetStorage();
        active = true;
    }


    private void goToTargetStorage() {
        if (targetStorage == null) return;

        Cell entryCell = targetStorage.door.entryCell;

        if (entryCell == null) return;

        unit.goTo(entryCell);
    }


    private void updateTargetStorage() {
        targetStorage = targetCell.building;
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;
        if (!active) return;

        if (targetStorage == null || !targetStorage.isAlive()) { // no living storage
            askToTurn();
            return;
        }

        if (targetStorage.contains(unit.cell)) { // stays inside storage
            askToTurn();
        } else { // travel to storage
            goToTargetStorage();
        }
    }


    void askToTurn() {
        active = false;
        getObjectsLayer().mimicsManager.turnBackIntoMineral(unit);
    }

}
