/*
 * Routes touch events and per-frame move ticks into a LongTapDetector, which calls back
 * onLongTapDetected. A long tap on an active cell holding units plays a sound and locks the
 * camera, and releasing the touch always unlocks it. A tap counts as handled whenever it lands on
 * a cell.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.stuff.LongTapDetector;

public class TmEditor extends TouchMode {

    LongTapDetector longTapDetector;

    public TmEditor(GameController gameController) {
        super(gameController);
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        // The anonymous subclass forwards each detection to this mode's own handler.
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                TmEditor.this.onLongTapDetected();
            }
        };
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void move() {
        longTapDetector.move();
    }


    @Override
    public void onTouchDown() {
        longTapDetector.onTouchDown(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchDrag() {
        longTapDetector.onTouchDrag(gameController.currentTouchConverted);
    }


    @Override
    public void onTouchUp() {
        longTapDetector.onTouchUp(gameController.currentTouchConverted);
        // Unlocks on every release, whether or not a long tap locked the camera.
        gameController.cameraController.setLock(false);
    }


    void onLongTapDetected() {
        Cell currentCell = getCurrentlyTouchedCell();
        if (currentCell == null) return;
        if (!currentCell.active) return;
        // Only cells with at least one unit react to a long tap.
        if (currentCell.localUnits.size() == 0) return;

        SoundManager.playSound(SoundType.hold_to_march);
        gameController.cameraController.setLock(true);
    }


    @Override
    public boolean onClick() {
        return getCurrentlyTouchedCell() != null;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
