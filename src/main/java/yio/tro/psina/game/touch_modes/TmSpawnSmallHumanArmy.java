/*
 * A touch mode that drops a squad of human-faction units on the tapped cell. onClick resolves the
 * cell, and spawnSmallArmy calls spawnCombatUnit once per unit, 25 times, each time with a laser.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;

public class TmSpawnSmallHumanArmy extends TouchMode {

    public TmSpawnSmallHumanArmy(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return false;

        spawnSmallArmy(getObjectsLayer().factionsWorker.humanFaction, currentCell, 25);

        return true;
    }


    /**
     * All units start on the same startCell. size counts spawn calls, so a size of 0 or below
     * spawns nothing.
     */
    private void spawnSmallArmy(Faction faction, Cell startCell, int size) {
        for (int i = 0; i < size; i++) {
            getObjectsLayer().unitsManager.spawnCombatUnit(startCell, faction, WeaponType.laser);
        }
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "Spawn army";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
