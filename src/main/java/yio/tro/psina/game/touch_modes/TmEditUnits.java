/*
 * A map-editor touch mode that places units by tap and removes them by touch or drag. The
 * editUnits scene's mode index selects the action: 0 spawns a plain unit, and 1 to 3 spawn combat
 * units with a laser, bazooka or cigarette weapon, all for the scene's current faction. Index 4 is
 * removal: the camera is locked so drags sweep across cells, and applyRemove empties each newly
 * touched cell once. In the other modes applyRemove returns at once, so only onClick acts.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditUnits extends TouchMode {

    /**
     * Last cell emptied by applyRemove; reset only when the mode begins, so it also holds across
     * gestures.
     */
    Cell previousRemovalCell;

    public TmEditUnits(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {
        previousRemovalCell = null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return Scenes.editUnits.getCurrentModeIndex() != 4;
    }


    void applyRemove() {
        if (Scenes.editUnits.getCurrentModeIndex() != 4) return;
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return;
        if (!currentCell.active) return;
        if (currentCell.isNearEdge()) return;

        if (currentCell == previousRemovalCell) return;
        // The remove sound plays even if the cell had no units.
        SoundManager.playSound(SoundType.editor_remove);
        // This is the cell's own localUnits list, so the loop relies on removeUnit taking each
        // unit out of it; index 0 stays valid as the list shrinks.
        ArrayList<Unit> unitsCopy = currentCell.localUnits;
        UnitsManager unitsManager = getObjectsLayer().unitsManager;
        while (unitsCopy.size() > 0) {
            Unit unit = unitsCopy.get(0);
            unitsManager.removeUnit(unit);
        }

        previousRemovalCell = currentCell;
    }


    @Override
    public void onTouchDown() {
        applyRemove();
    }


    @Override
    public void onTouchDrag() {
        applyRemove();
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
        if (!currentCell.active) return false;
        if (currentCell.isNearEdge()) return false;

        Faction faction = Scenes.editUnits.getCurrentFaction();
        UnitsManager unitsManager = getObjectsLayer().unitsManager;
        int modeIndex = Scenes.editUnits.getCurrentModeIndex();
        switch (modeIndex) {
            default:
            case 0:
                unitsManager.spawnUnit(currentCell, faction);
                SoundManager.playSound(SoundType.editor_add);
                break;
            // In removal mode taps do nothing, since removal runs from touch-down and drag
            // instead.
            case 4:
                break;
            case 3:
                unitsManager.spawnCombatUnit(currentCell, faction, WeaponType.cigarette);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 2:
                unitsManager.spawnCombatUnit(currentCell, faction, WeaponType.bazooka);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 1:
                unitsManager.spawnCombatUnit(currentCell, faction, WeaponType.laser);
                SoundManager.playSound(SoundType.editor_add);
                break;
        }

        return true;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "units";
    }
}
