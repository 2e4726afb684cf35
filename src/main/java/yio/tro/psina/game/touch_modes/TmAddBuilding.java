/*
 * A touch mode that, on a click over a cell, adds a size-2 prison building facing up for the
 * barbarians manager's faction. The mode start and end hooks, move and the touch down, drag and up
 * callbacks do nothing, and camera movement stays on.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class TmAddBuilding extends TouchMode {

    public TmAddBuilding(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmAddBuilding";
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
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        // The anchor is the cell center shifted by one radius on both axes, which is the cell's
        // upper-right corner; for example, center (10, 10) and radius 5 give (15, 15).
        PointYio pos = new PointYio();
        pos.setBy(cell.position.center);
        pos.x += cell.position.radius;
        pos.y += cell.position.radius;
        getObjectsLayer().buildingsManager.addBuilding(
                pos,
                2,
                BuildingType.prison,
                Direction.up,
                getObjectsLayer().barbariansManager.faction
        );

        // This returns true whatever addBuilding did, because its result is not checked.
        return true;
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
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
