/*
 * Debug view of gravity, drawn only when the gravitational field flag is set. For each active cell
 * it draws a short black line from the cell centre toward the impulse direction of the last field
 * in the manager's list. Nothing is drawn when there are no fields.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderGravity extends GameRender{

    PointYio tempPoint;


    public RenderGravity() {
        tempPoint = new PointYio();
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showGravitationalField) return;
        ArrayList<GravitationalField> list = getObjectsLayer().gravityManager.fields;
        if (list.size() == 0) return;
        // Only the last field in the list is shown; earlier fields are ignored.
        GravitationalField gravitationalField = list.get(list.size() - 1);
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            tempPoint.setBy(cell.position.center);
            float radAngle = cell.mapGravityImpulse.get(gravitationalField).getAngle();
            // The line is 0.4 of a cell long, so it stays inside its cell. The map lookup above
            // needs every active cell to hold an impulse for this field.
            tempPoint.relocateRadial(0.4 * getObjectsLayer().cellField.cellSize, radAngle);
            GraphicsYio.drawLine(batchMovable, getBlackPixel(), cell.position.center, tempPoint, 2 * GraphicsYio.borderThickness);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
