/*
 * Holds one crowd's target cell and the figures derived from the units heading there.
 * GravityManager fills sum and unitsQuantity, then calls updateGeometricalCenter and
 * updateSecondaryValues. The secondary steps must run in their order, since each one reads the
 * result of the one before. Ball.applyGravity reads correctedCrowdRadius, proximity, naRatio and
 * overrunImpulse.
 */
package yio.tro.psina.game.general.crowds;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.PointYio;

public class GravitationalField {

    public PointYio
            geometricalCenter = new PointYio(),// calculated using positions of units
            sum = new PointYio();
    public int unitsQuantity, nearbyArea;
    // naRatio = expected crowd area (in cells) / number of visible cells within crowd radius
    public float naRatio, correctedCrowdRadius, proximity;

    public PointYio overrunImpulse; // push from crowd center towards target cell
    public Cell targetCell;


    public GravitationalField() {
        proximity = 0;
        correctedCrowdRadius = 0;
        overrunImpulse = new PointYio();
    }


    void updateGeometricalCenter() {
        // With zero units this is 0/0, so the center becomes NaN.
        geometricalCenter.x = sum.x / unitsQuantity;
        geometricalCenter.y = sum.y / unitsQuantity;
    }


    void updateSecondaryValues() {
        updateNearbyArea();
        updateNearbyAreaRatio();
        updateCorrectedCrowdRadius();
        updateProximity();
        updateOverrunImpulse();
    }


    private void updateOverrunImpulse() {
        overrunImpulse.reset();
        double angle = geometricalCenter.angleTo(targetCell.position.center);// from center of crowd to center of cell
        // A fixed length of a tenth of a cell size, pointing from the crowd center toward the
        // target.
        overrunImpulse.relocateRadial(0.1 * targetCell.cellField.cellSize, angle);
    }


    private void updateProximity() {
        float distance = targetCell.position.center.distanceTo(geometricalCenter);
        // Distance measured in corrected radii, minus 0.25 and floored at zero: at 0.2 radii it is
        // 0, at 1 radius it is 0.75.
        proximity = distance / correctedCrowdRadius;
        proximity = Math.max(0, proximity - 0.25f);
    }


    public void updateNearbyArea() {
        if (targetCell == null) return;
        nearbyArea = 0;
        float crowdRadius = getCrowdRadius();

        for (Float dist : targetCell.cacheVisibleArea.values()) {
            if (dist > crowdRadius) continue;
            nearbyArea++;
        }
    }


    public void updateNearbyAreaRatio() {
        float crowdRadius = getCrowdRadius();
        float radiusRatio = crowdRadius / targetCell.cellField.cellSize;
        // Expected area in cells, truncated: crowdRadius 50 and cellSize 20 give 2.5, then 19.6,
        // then 19; with nearbyArea 15, naRatio is about 1.27. A nearbyArea of 0 makes the float
        // division infinite or NaN.
        float actualArea = (int) (3.14f * radiusRatio * radiusRatio);
        naRatio = actualArea / nearbyArea;
    }


    public void updateCorrectedCrowdRadius() {
        float crowdRadius = getCrowdRadius();
        correctedCrowdRadius = crowdRadius * naRatio;

        if (unitsQuantity > 100) {
            correctedCrowdRadius *= 1.33f;
        }
    }


    public float getCrowdRadius() {
        if (targetCell == null) return 0;
        // 2.5 times the cell radius times sqrt(n/6.25) reduces to cellRadius*sqrt(n): 25 units
        // with cell radius 10 give 50.
        double radius = 2.5f * targetCell.position.radius;
        radius *= Math.sqrt(unitsQuantity / 6.25f);
        return (float) radius;
    }
}
