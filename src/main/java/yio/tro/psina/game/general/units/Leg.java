/*
 * Animates one leg endpoint of a unit. jumpTo starts a step from wherever the leg is currently
 * drawn toward a new target. Each move call interpolates viewPosition between previousPosition and
 * targetPosition by movementFactor. After that, when normal legs are shown, the leg is pulled back
 * if it trails too far from the body and clamped inside an occupied building. onDeath applies the
 * same constraints whether or not normal legs are shown.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class Leg {

    Unit unit;
    public PointYio viewPosition;
    public PointYio previousPosition;
    public PointYio targetPosition;
    public FactorYio movementFactor;
    private PointYio tempPoint;
    int index;


    public Leg(Unit unit) {
        this.unit = unit;

        movementFactor = new FactorYio();
        previousPosition = new PointYio();
        targetPosition = new PointYio();
        viewPosition = new PointYio();

        tempPoint = new PointYio();
        index = -1;
    }


    void move() {
        movementFactor.move();
        updateViewPosition();

        if (unit.unitsManager.areNormalLegsVisible()) {
            checkToPullCloser();
            checkToLimitByBuilding();
        }
    }


    void onDeath() {
        updateViewPosition();
        checkToPullCloser();
        checkToLimitByBuilding();
    }


    /**
     * Clamps only when the unit's cell has a fully appeared building and the body centre lies
     * inside that building's collisionBounds. The leg's x and y are then clipped to the rectangle
     * edges.
     */
    private void checkToLimitByBuilding() {
        if (!unit.cell.hasBuilding()) return;

        Building building = unit.cell.building;
        if (building.appearFactor.getProgress() < 1) return;

        RectangleYio rectangle = building.collisionBounds;
        if (!rectangle.isPointInside(unit.viewPosition.center)) return;

        if (viewPosition.x > rectangle.x + rectangle.width) viewPosition.x = rectangle.x + rectangle.width;
        if (viewPosition.x < rectangle.x) viewPosition.x = rectangle.x;
        if (viewPosition.y > rectangle.y + rectangle.height) viewPosition.y = rectangle.y + rectangle.height;
        if (viewPosition.y < rectangle.y) viewPosition.y = rectangle.y;
    }


    /**
     * The allowed reach is 1.8 body radii. Example: radius 10 and a leg 22 away give delta 4, so
     * the leg is moved 4 units toward the body and ends exactly at 18.
     */
    protected void checkToPullCloser() {
        float currentRadialLength = viewPosition.distanceTo(unit.viewPosition.center);
        double maxRadialLength = unit.viewPosition.radius * 1.8f;

        double delta = currentRadialLength - maxRadialLength;
        if (delta < 0) return;

        // A leg still in the first half of a fresh step is left alone, so the step is not cut
        // short.
        if (movementFactor.isInAppearState() && movementFactor.getProgress() < 0.5) return;

        double angle = viewPosition.angleTo(unit.viewPosition.center);

        if (!unit.walkingComponent.inMotion) {
            // standing
            viewPosition.relocateRadial(delta, angle);
            return;
        }

        // moving

        if (unit.walkingComponent.ball != null && !unit.teleportComponent.enabled) {
            // Carrying a ball without teleporting overshoots by half again, pulling the leg 1.5
            // times delta toward the body.
            viewPosition.relocateRadial(delta * 1.5, angle);
        } else {
            viewPosition.relocateRadial(delta, angle);

            // Starts a new, faster step (spawn factor 2.5) toward the mirror point: the point at
            // the leg's old distance, on the opposite side of the body centre.
            tempPoint.setBy(unit.viewPosition.center);
            tempPoint.relocateRadial(currentRadialLength, angle);
            jumpTo(tempPoint, 2.5);
        }
    }


    /**
     * Linear blend: a factor value of 0 gives previousPosition and 1 gives targetPosition, while
     * the easing comes from movementFactor.
     */
    private void updateViewPosition() {
        float y = movementFactor.getValue();
        viewPosition.x = previousPosition.x + (targetPosition.x - previousPosition.x) * y;
        viewPosition.y = previousPosition.y + (targetPosition.y - previousPosition.y) * y;
    }


    public boolean isCurrentlyVisible() {
        return unit.unitsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(viewPosition, 0);
    }


    void jumpTo(PointYio pos) {
        jumpTo(pos, 1.5);
    }


    /**
     * Starting from the current viewPosition rather than the old target avoids a visible snap. The
     * appear speed is twice spawnFactor, so the default 1.5 gives 3.
     */
    void jumpTo(PointYio pos, double spawnFactor) {
        previousPosition.setBy(viewPosition);
        targetPosition.setBy(pos);
        movementFactor.reset();
        movementFactor.appear(MovementType.inertia, 2 * spawnFactor);
    }

}
