/*
 * A touch mode that sends the human player's units to a tapped cell. onClick finds the cell and
 * gives every unit of the human faction a walk_to_target task aimed at it; units of other factions
 * are skipped. touchedCurrently is a public flag set on touch-down and cleared on touch-up.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;

public class TmGiveWalkCommand extends TouchMode {

    public boolean touchedCurrently;


    public TmGiveWalkCommand(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void move() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return false;

        giveCommandToGoHere(currentCell);

        return true;
    }


    private void giveCommandToGoHere(Cell target) {
        ArrayList<Unit> units = getObjectsLayer().unitsManager.units;
        for (Unit unit : units) {
            if (unit.faction != getObjectsLayer().factionsWorker.humanFaction) continue;
            // Every human unit gets the same target cell, so they all head for one cell.
            unit.brainComponent.setTask(TaskType.walk_to_target, target);
        }
    }


    @Override
    public String getNameKey() {
        return "TmGiveWalkCommand";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onModeEnd() {

    }
}
