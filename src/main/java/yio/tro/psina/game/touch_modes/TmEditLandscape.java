/*
 * Landscape editor brush: each touch down and each drag applies the mode chosen in the editor
 * scene to the touched cell, unless the cell is near the edge. The modes are 0 for empty, 1 for
 * land and 2 for hole. The first time a cell is hit during a stroke it is cleared of minerals, its
 * building, units, its ancient eye, decorations and bulbs. affectedCells remembers those cells
 * until touch up, which also does the single cache update for the whole stroke.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;

public class TmEditLandscape extends TouchMode {

    /**
     * Cells already cleared in the current stroke, so repeated drag events over one cell do not
     * run clearCell again.
     */
    public ArrayList<Cell> affectedCells;

    public TmEditLandscape(GameController gameController) {
        super(gameController);

        affectedCells = new ArrayList<>();
    }


    @Override
    public void onModeBegin() {
        affectedCells.clear();
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void onTouchDown() {
        applyTouch();
    }


    private void applyTouch() {
        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return;
        if (touchedCell.isNearEdge()) return;

        playSound(touchedCell);

        switch (Scenes.editLandscape.getCurrentModeIndex()) {
            // Unknown mode indices act like mode 0 and leave an empty cell.
            default:
            case 0:
                touchedCell.active = false;
                touchedCell.hole = false;
                break;
            case 1: // land
                // Only active is set; hole keeps its old value.
                touchedCell.active = true;
                break;
            case 2: // hole
                touchedCell.active = false;
                touchedCell.hole = true;
                break;
        }

        if (!affectedCells.contains(touchedCell)) {
            affectedCells.add(touchedCell);
            clearCell(touchedCell);
        }

        // The active cell list is refreshed on every event, while the cache update waits for touch
        // up.
        getObjectsLayer().cellField.updateActiveCells();
    }


    void playSound(Cell touchedCell) {
        int cellMode = getCellMode(touchedCell);
        int currentModeIndex = Scenes.editLandscape.getCurrentModeIndex();
        if (cellMode == currentModeIndex) return;

        // Example: painting land (1) on an empty cell (0) plays the add sound, and painting empty
        // (0) on land (1) plays the remove sound.
        if (cellMode < currentModeIndex) {
            SoundManager.playSound(SoundType.editor_add);
        } else {
            SoundManager.playSound(SoundType.editor_remove);
        }
    }


    int getCellMode(Cell touchedCell) {
        // active is checked first, so an active cell counts as land even if hole is also set.
        if (touchedCell.active) return 1;
        if (touchedCell.hole) return 2;
        return 0;
    }


    void clearCell(Cell touchedCell) {
        removeMinerals(touchedCell);
        removeBuilding(touchedCell);
        removeUnits(touchedCell);
        removeEye(touchedCell);
        removeDecorations(touchedCell);
        removeLighting(touchedCell);
    }


    private void removeLighting(Cell touchedCell) {
        // Repeats until the lighting manager finds no bulb on the cell, so any number of bulbs is
        // removed.
        while (true) {
            Bulb bulb = getObjectsLayer().lightingManager.getBulb(touchedCell);
            if (bulb == null) break;
            getObjectsLayer().lightingManager.removeBulb(bulb);
        }
    }


    private void removeDecorations(Cell touchedCell) {
        while (true) {
            Decoration decoration = findDecoration(touchedCell);
            if (decoration == null) break;
            getObjectsLayer().decorationsManager.decorations.remove(decoration);
        }
    }


    Decoration findDecoration(Cell touchedCell) {
        for (Decoration decoration : getObjectsLayer().decorationsManager.decorations) {
            // A decoration belongs to the cell that holds its view centre.
            if (getObjectsLayer().cellField.getCellByPoint(decoration.viewPosition.center) == touchedCell) {
                return decoration;
            }
        }
        return null;
    }


    private void removeEye(Cell touchedCell) {
        AncientEye eye = getObjectsLayer().ancientEyesManager.getEye(touchedCell);
        if (eye == null) return;
        getObjectsLayer().ancientEyesManager.removeEye(eye);
    }


    private void removeUnits(Cell touchedCell) {
        ArrayList<Unit> localUnits = touchedCell.localUnits;
        // Takes element 0 on each pass and ends once removeUnit has emptied localUnits.
        while (localUnits.size() > 0) {
            getObjectsLayer().unitsManager.removeUnit(localUnits.get(0));
        }
    }


    private void removeBuilding(Cell touchedCell) {
        if (!touchedCell.hasBuilding()) return;

        getObjectsLayer().buildingsManager.removeBuilding(touchedCell.building);
    }


    private void removeMinerals(Cell touchedCell) {
        ArrayList<Mineral> localMinerals = touchedCell.localMinerals;
        // Same pattern as removeUnits, ending once removeMineral has emptied localMinerals.
        while (localMinerals.size() > 0) {
            getObjectsLayer().mineralsManager.removeMineral(localMinerals.get(0));
        }
    }


    @Override
    public void onTouchUp() {
        // One cache update covers every cell changed during the stroke.
        getObjectsLayer().cacheManager.applyUpdate();
        affectedCells.clear();
    }


    @Override
    public boolean onClick() {
        return false;
    }


    @Override
    public void move() {

    }


    @Override
    public void onTouchDrag() {
        applyTouch();
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditLandscape;
    }


    @Override
    public String getNameKey() {
        return "landscape";
    }
}
