/*
 * A map-editor touch mode that paints walls by touch and drag. Touch-down reads isWall from the
 * first cell into targetState, and every cell touched after that in the gesture gets active set to
 * that value, so one stroke applies a single state.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;

public class TmEditWalls extends TouchMode {

    /**
     * Value written to active on each touched cell. It stays false when a gesture starts off the
     * field, so a later drag onto cells sets them inactive.
     */
    boolean targetState;


    public TmEditWalls(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onTouchDown() {
        targetState = false;
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return;

        targetState = currentCell.isWall();
        applyTouch();
    }


    private void applyTouch() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return;
        // There is no active-cell or previous-cell check, so repeated drag events on one cell redo
        // the work below.
        if (currentCell.isNearEdge()) return;

        currentCell.active = targetState;
        // Painted cells also lose any hole flag.
        currentCell.hole = false;
        // The active cells and the cache are rebuilt after each single cell change.
        getObjectsLayer().cellField.updateActiveCells();
        getObjectsLayer().cacheManager.applyUpdate();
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
        return "TmEditWalls";
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }
}
