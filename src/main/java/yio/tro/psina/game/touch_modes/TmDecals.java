/*
 * Paints red-faction blood splatters at the touch point. One is added on touch down and more while
 * dragging, at most one per 10 ms, plus one for each click over a cell. Camera movement is off in
 * this mode, and drawing uses the default touch-mode render.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;

public class TmDecals extends TouchMode {

    /**
     * This holds the time of the last splatter in milliseconds. checkToAddDecal throttles against
     * it, and addRandomDecal updates it.
     */
    long lastTimeAddedDecal;
    public boolean touchedCurrently;


    public TmDecals(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void move() {

    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        checkToAddDecal();
    }


    @Override
    public void onTouchDrag() {
        checkToAddDecal();
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        // A click needs a cell under it, but the splatter goes at the exact touch point rather
        // than the cell's center.
        if (getCurrentlyTouchedCell() == null) return false;
        addRandomDecal();
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    void checkToAddDecal() {
        // For example, a splatter at t = 1000 means a drag event at 1005 adds nothing, while one
        // at 1012 adds another.
        if (System.currentTimeMillis() - lastTimeAddedDecal < 10) return;
        addRandomDecal();
    }


    @Override
    public String getNameKey() {
        return null;
    }


    private void addRandomDecal() {
        lastTimeAddedDecal = System.currentTimeMillis();
        float sz = getObjectsLayer().cellField.cellSize;
        // The splatter size is 0.8 of the cell size; for example, a cell size of 50 gives 40.
        getObjectsLayer().decalsManager.addBloodSplatter(
                gameController.currentTouchConverted,
                0.8f * sz,
                Faction.red
        );
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmDefault;
    }
}
