/*
 * Base for a building's type-specific logic, bound to one Building; subclasses supply per-tick
 * movement, click handling, a string encoding and death cleanup. isCurrentlyVisible is true only
 * when the building is inside the camera frame and at least one occupied cell is visible through
 * fog.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.fog.VisibilityState;

public abstract class AbstractBuildingBehavior {


    public Building building;


    public AbstractBuildingBehavior(Building building) {
        this.building = building;
    }


    public abstract void move();


    public abstract void onClick();


    public abstract String encode();


    public abstract void onDeath();


    public boolean isCurrentlyVisible() {
        if (!building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(building.position)) return false;

        for (Cell cell : building.occupiedCells) {
            if (cell.visibility == VisibilityState.visible) return true;
        }

        return false;
    }
}
