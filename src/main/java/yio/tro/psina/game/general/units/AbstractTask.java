/*
 * Base for unit tasks: it ties a task to one unit, an optional target cell and a completed flag.
 * Subclasses implement apply. onBegin, onEnd and onDeath do nothing unless overridden.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;

public abstract class AbstractTask {

    Unit unit;
    Cell targetCell;
    /**
     * Set by markAsCompleted. The brain clears it when the task starts and switches the unit to
     * idle once it is set.
     */
    boolean completed;

    public AbstractTask(Unit unit) {
        this.unit = unit;
        targetCell = null;
    }


    public abstract void apply();

    public void onBegin() {

    }


    public void onEnd() {

    }


    public void onDeath() {

    }


    public void setTargetCell(Cell targetCell) {
        this.targetCell = targetCell;
    }


    protected ObjectsLayer getObjectsLayer() {
        return unit.unitsManager.objectsLayer;
    }


    protected boolean isUnitInTravel() {
        return unit.walkingComponent.isInTravel();
    }


    public void markAsCompleted() {
        completed = true;
    }


    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
