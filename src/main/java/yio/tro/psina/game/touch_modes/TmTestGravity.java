/*
 * A debug touch mode for gravity: a click on a cell makes the first gravitational field target
 * that cell, creating the field if none exists yet. It then updates that field and hands it to
 * every ball. The other touch callbacks do nothing, and the camera stays movable.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;

public class TmTestGravity extends TouchMode{


    public TmTestGravity(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmTestGravity";
    }


    @Override
    public void move() {

    }


    @Override
    public void onModeBegin() {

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
    public void onModeEnd() {

    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        // A click outside the cell field returns false and changes nothing.
        if (cell == null) return false;

        GravityManager gravityManager = getObjectsLayer().gravityManager;
        ArrayList<GravitationalField> fields = gravityManager.fields;

        if (fields.size() == 0) {
            gravityManager.add(cell);
        } else {
            GravitationalField field = fields.get(0);
            field.targetCell = cell;
        }

        // This is read again after either branch so that both paths use the same field. The add
        // branch must leave a field in the list, or get(0) fails on the empty list.
        GravitationalField field = fields.get(0);

        gravityManager.update(field);
        // Every ball is pointed at this one field, so only the first field in the list drives the
        // balls.
        for (Ball ball : getObjectsLayer().ballsManager.balls) {
            ball.setGravitationalField(field);
        }

        return true;
    }
}
