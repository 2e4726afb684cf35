/*
 * A touch mode that spawns a barbarian wave on tap: onClick passes the touched cell, the value 50
 * and WeaponType.laser to activeBarbariansWorker.spawnWave.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.WeaponType;

public class TmSpawnBarbarianWave extends TouchMode {
    public TmSpawnBarbarianWave(GameController gameController) {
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
        // Returns true even when no cell is under the touch, while the other tap modes here return
        // false in that case.
        if (currentCell == null) return true;

        getObjectsLayer().barbariansManager.activeBarbariansWorker.spawnWave(currentCell, 50, WeaponType.laser);

        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "TmSpawnBarbarianWave";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
