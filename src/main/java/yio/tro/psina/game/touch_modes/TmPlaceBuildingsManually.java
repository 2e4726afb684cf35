/*
 * A touch mode that places a green house on each tap. onClick snaps the touch to the nearest
 * corner of the touched cell and adds a size-2 building facing up there through buildingsManager.
 * All other handlers are empty.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class TmPlaceBuildingsManually extends TouchMode {


    public TmPlaceBuildingsManually(GameController gameController) {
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
        if (currentCell == null) return false;

        // snap to the cell corner nearest to the touch
        CircleYio cp = currentCell.position;
        // For example, cell center (10, 10), radius 5 and touch (12, 7) give the corner (15, 5). A
        // touch exactly on a center line goes to the minus side.
        PointYio position = new PointYio();
        if (gameController.currentTouchConverted.x > cp.center.x) {
            position.x = cp.center.x + cp.radius;
        } else {
            position.x = cp.center.x - cp.radius;
        }

        if (gameController.currentTouchConverted.y > cp.center.y) {
            position.y = cp.center.y + cp.radius;
        } else {
            position.y = cp.center.y - cp.radius;
        }

        int size = 2;
        getObjectsLayer().buildingsManager.addBuilding(position, size, BuildingType.house, Direction.up, Faction.green);
        return true;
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
