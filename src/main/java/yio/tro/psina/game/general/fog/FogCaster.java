/*
 * Marks cells visible by casting rays from a point. apply sweeps angles from 0 to 2π in steps of
 * 0.025 radians, which makes 252 rays. Each ray walks outward in steps of two thirds of a cell,
 * lighting cells until it leaves the field, runs out of steps, or lights a cell that is not
 * transparent.
 */
package yio.tro.psina.game.general.fog;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.PointYio;

public class FogCaster {

    CellField cellField;
    /**
     * Sample points along rays, filled only while the showRays debug flag is on and reset on each
     * apply.
     */
    public ArrayList<PointYio> debugPoints;
    double radius;
    private PointYio launchPoint;
    PointYio tempPoint;
    ArrayList<Cell> tempList;
    private double step;
    PointYio delta;


    public FogCaster(CellField cellField) {
        this.cellField = cellField;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        debugPoints = new ArrayList<>();
        step = cellField.cellSize * 0.66f;
        delta = new PointYio();
    }


    public void apply(PointYio launchPoint, double radius) {
        this.launchPoint = launchPoint;
        this.radius = radius;
        debugPoints.clear();

        double da = 0.025;
        for (double angle = 0; angle < Math.PI * 2; angle += da) {
            castRay(angle);
        }
    }


    private void castRay(double angle) {
        tempPoint.setBy(launchPoint);
        // Example: for a radius of 5 cells and a step of 0.66 cells, 5/0.66 is about 7.6, so the
        // ray takes 8 samples and reaches about 4.6 cells out.
        int amount = (int) (radius / step) + 1;
        Cell cell;
        delta.reset();
        delta.relocateRadial(step, angle);

        for (int i = 0; i < amount; i++) {
            cell = cellField.getCellByPoint(tempPoint);
            if (cell == null) break;
            tempPoint.add(delta);

            if (DebugFlags.showRays) {
                addDebugPoint();
            }

            // Cells already visible are passed without the opacity check, so a ray keeps going
            // through an opaque cell that an earlier ray has already lit.
            if (cell.visibility == VisibilityState.visible) continue;

            cell.visibility = VisibilityState.visible;

            // An opaque cell is itself lit but ends the ray.
            if (!cell.isTransparent()) return;
        }
    }


    private void addDebugPoint() {
        // tempPoint is reused along the ray, so each debug point stores a copy.
        PointYio p = new PointYio();
        p.setBy(tempPoint);
        debugPoints.add(p);
    }
}
