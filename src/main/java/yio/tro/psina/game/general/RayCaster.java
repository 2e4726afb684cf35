/*
 * Casts straight rays from a launch point across the cell field and reports each cell a ray enters
 * to a subclass, stopping a ray when it leaves the field or when the subclass's condition rejects
 * a cell. A call to apply fills the shared fields launchPoint and radius, then either sweeps a
 * full circle of rays or casts a single ray at one angle. Each ray walks tempPoint outward in
 * fixed steps. The subclass decides through condition whether the ray may pass into the next cell,
 * and through onCellReached what to do with each cell it reaches.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.stuff.PointYio;

public abstract class RayCaster {

    CellField cellField;
    protected PointYio launchPoint;
    PointYio tempPoint;
    protected double radius;
    ArrayList<Cell> tempList;
    public ArrayList<PointYio> debugPoints; // for debug
    private double step;
    PointYio delta;


    public RayCaster(CellField cellField) {
        this.cellField = cellField;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        debugPoints = new ArrayList<>();
        // The step is two thirds of a cell, so samples fall closer together than one cell width
        // and a ray seldom jumps over a cell along its path.
        step = cellField.cellSize * 0.66f;
        delta = new PointYio();
    }


    public void apply(PointYio launchPoint, double radius) {
        this.launchPoint = launchPoint;
        this.radius = radius;
        debugPoints.clear();
        double angle = 0;
        while (angle < 2 * Math.PI) {
            castRay(angle);
            // Rays are 0.025 radians apart, so a full sweep casts 252 rays, at angles 0 through
            // 6.275.
            angle += 0.025;
        }
    }


    public void apply(PointYio launchPoint, double radius, double angle) {
        this.launchPoint = launchPoint;
        this.radius = radius;
        debugPoints.clear();
        castRay(angle);
    }


    private void castRay(double angle) {
        tempPoint.setBy(launchPoint);
        // The number of samples is derived from the radius. For example, radius 100 and step 10
        // give 11 samples, and the first sample is the launch point itself.
        int len = (int) (radius / step) + 1;
        delta.reset();
        delta.relocateRadial(step, angle);
        Cell lastCell = null;
        for (int i = 0; i < len; i++) {
            Cell cell = cellField.getCellByPoint(tempPoint);
            if (cell == null) {
                return; // ray out of cell field bounds
            }
            tempPoint.add(delta);
            addDebugPoint();

            // Consecutive samples often land in the same cell, and these repeats are skipped, so a
            // cell reaches the subclass once per visit rather than once per sample.
            if (cell == lastCell) {
                continue;
            }
            // On the first cell lastCell is null. A false result ends the ray before this cell is
            // reported or stored.
            if (!condition(cell, lastCell)) {
                return;
            }
            onCellReached(cell);
            lastCell = cell;
        }
    }


    private void addDebugPoint() {
        if (!DebugFlags.showRays) return;
        PointYio p = new PointYio();
        p.setBy(tempPoint);
        debugPoints.add(p);
    }


    public abstract boolean condition(Cell cell, Cell lastCell);


    public abstract void onCellReached(Cell cell);

}
