/*
 * Holds one light source, the cell it sits on and its light radius, saved as "x y radius".
 */
package yio.tro.psina.game.general.lighting;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;

public class Bulb implements Encodeable{

    public Cell cell;
    public float radius;


    public Bulb() {
        cell = null;
        radius = 0;
    }


    public void setCell(Cell cell) {
        this.cell = cell;
    }


    public void setRadius(float radius) {
        this.radius = radius;
    }


    @Override
    public String encode() {
        // The cell must be set first; the radius is rounded by Yio.roundUp.
        return cell.x + " " + cell.y + " " + Yio.roundUp(radius);
    }
}
