/*
 * A map-editor touch mode that places or clears minerals on the cells a finger touches and drags
 * across. Touch-down and each drag event both run applyTouch. applyTouch filters the touched cell,
 * then acts on the mode index read from the editMinerals scene: indices 0 to 2 spawn gear, bomb or
 * bone minerals, and 3 empties the cell. The previousCell and skipIndex fields carry state between
 * calls, so a held finger edits each new cell once and spawns only on alternate cells. Camera
 * movement is off so that drags edit instead of panning.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.minerals.MineralsManager;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditMinerals extends TouchMode {

    /**
     * Last cell edited; cleared only when the mode begins, so it also survives between gestures
     * and a fresh touch on that same cell is ignored until another cell is edited.
     */
    Cell previousCell;
    /**
     * Countdown shared by spawn calls in one gesture; touch-down sets it to 1 so the first spawn
     * goes through.
     */
    int skipIndex;

    public TmEditMinerals(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {
        previousCell = null;
    }


    @Override
    public void onTouchDown() {
        skipIndex = 1;
        applyTouch();
    }


    private void applyTouch() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return;
        if (!currentCell.active) return;
        if (currentCell.isNearEdge()) return;
        // Keeps a drag that is still inside the same cell from spawning or clearing again on every
        // drag event.
        if (currentCell == previousCell) return;

        int modeIndex = Scenes.editMinerals.getCurrentModeIndex();
        switch (modeIndex) {
            // Any unknown index falls through to case 0 and spawns a gear.
            default:
            case 0:
                spawn(currentCell, MType.gear);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 1:
                spawn(currentCell, MType.bomb);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 2:
                spawn(currentCell, MType.bone);
                SoundManager.playSound(SoundType.editor_add);
                break;
            case 3:
                clearCell(currentCell);
                SoundManager.playSound(SoundType.editor_remove);
                break;
        }

        previousCell = currentCell;
    }


    private void clearCell(Cell cell) {
        MineralsManager mineralsManager = getObjectsLayer().mineralsManager;
        // This is the cell's own localMinerals list, so the loop relies on removeMineral taking
        // each mineral out of it; index 0 stays valid as the list shrinks. The remove sound plays
        // even when the cell was already empty.
        ArrayList<Mineral> mineralsCopy = cell.localMinerals;

        while (mineralsCopy.size() > 0) {
            mineralsManager.removeMineral(mineralsCopy.get(0));
        }
    }


    /**
     * A cell holding a building accepts minerals only if that building is a storage. For
     * skipIndex, touch-down sets 1, so the first spawn drops it to 0 and spawns. The next new cell
     * gives -1, which is reset to 1 and skipped, and the one after gives 0 and spawns. So cells 1,
     * 3, 5 of a drag get a mineral, while the add sound plays for every cell.
     */
    void spawn(Cell cell, MType mType) {
        if (cell.hasBuilding()) {
            if (cell.building.isNot(BuildingType.storage)) return;
        }
        // spawn only on every second call while dragging
        skipIndex--;
        if (skipIndex < 0) {
            skipIndex = 1;
        }
        if (skipIndex != 0) return;
        getObjectsLayer().mineralsManager.spawn(cell).setType(mType);
    }


    @Override
    public void onTouchDrag() {
        applyTouch();
    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return "minerals";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }
}
