/*
 * Editor mode that toggles cells between hole and active ground. The touched cell's state at touch
 * down fixes the direction, and dragging paints that same state onto every cell the finger passes,
 * so one stroke does not flip cells back and forth. Each change refreshes the active cells and the
 * cache.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;

public class TmEditHoles extends TouchMode {

    boolean targetState;


    public TmEditHoles(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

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
        // For a press outside the field targetState stays false, so a later drag digs holes.
        targetState = false;

        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return;

        // Pressing a hole makes the stroke fill cells; pressing ground makes it dig.
        targetState = touchedCell.isHole();

        applyTouch();
    }


    private void applyTouch() {
        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return;
        // Cells near the edge are never changed.
        if (touchedCell.isNearEdge()) return;

        touchedCell.active = targetState;
        touchedCell.hole = !targetState;

        getObjectsLayer().cellField.updateActiveCells();
        getObjectsLayer().cacheManager.applyUpdate();
    }


    @Override
    public void onTouchUp() {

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
    public String getNameKey() {
        return "TmEditHoles";
    }
}
