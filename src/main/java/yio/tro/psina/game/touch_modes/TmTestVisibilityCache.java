/*
 * A debug touch mode for cell visibility. Clicking a cell stores that cell and copies the keys of
 * its cacheVisibleArea map into a list, which the mode's render can read. Beginning the mode
 * clears both.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;

public class TmTestVisibilityCache extends TouchMode{

    public Cell clickCell;
    /**
     * The list is replaced whole on each click, so it only ever holds the visible area of the last
     * clicked cell.
     */
    public ArrayList<Cell> cells;


    public TmTestVisibilityCache(GameController gameController) {
        super(gameController);
        cells = new ArrayList<>();
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmTestVisibilityCache;
    }


    @Override
    public String getNameKey() {
        return "TmTestVisibilityCache";
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {
        cells.clear();
        clickCell = null;
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // A click outside the field returns false and keeps the previous selection.
        if (cell == null) return false;

        clickCell = cell;
        cells.clear();
        cells.addAll(cell.cacheVisibleArea.keySet());

        return true;
    }
}
