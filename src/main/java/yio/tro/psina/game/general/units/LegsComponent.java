/*
 * Drives a unit's four legs and the single rotated fakePosition circle drawn when fake legs are
 * shown. On spawn the legs sit diagonally around the body. While the unit walks, repeatJump fires
 * every 12 ticks and moves one diagonal pair ahead along the motion direction, alternating pairs.
 * Legs are stepped only on every other move call. fakePosition follows the body's centre and
 * angle, and getFakeIndex picks its frame.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class LegsComponent {

    Unit unit;
    public Leg[] legs;
    PointYio tempPoint;
    boolean leftSide;
    public CircleYio fakePosition;
    public float thickness;
    RepeatYio<LegsComponent> repeatJump;
    /**
     * Flipped on each moveLegs call. Because it starts true, the first call runs the legs and the
     * next skips them.
     */
    boolean skipLegsMovement;


    public LegsComponent(Unit unit) {
        this.unit = unit;

        tempPoint = new PointYio();
        leftSide = false;
        fakePosition = new CircleYio();
        thickness = GraphicsYio.borderThickness * 4;
        skipLegsMovement = true;

        initLegs();
        initRepeats();
    }


    private void initRepeats() {
        repeatJump = new RepeatYio<LegsComponent>(this, 12) {
            @Override
            public void performAction() {
                parent.applyJump();
            }
        };
    }


    private void initLegs() {
        int n = 4;
        legs = new Leg[n];

        for (int i = 0; i < n; i++) {
            legs[i] = new Leg(unit);
        }
    }


    public void onSpawned() {
        // Leg i starts at angle π/4 + i·π/2, that is 45°, 135°, 225° and 315°, at 1.5 body radii.
        double A = Math.PI / 4; // first leg is not on major axis
        CircleYio bodyCircle = unit.viewPosition;
        fakePosition.radius = bodyCircle.radius * 2;
        updateFakePosition();
        for (Leg leg : legs) {
            leg.targetPosition.setBy(bodyCircle.center);
            // On a building cell the legs stay at the body centre instead of spreading out.
            if (!unit.cell.hasBuilding()) {
                leg.targetPosition.relocateRadial(1.5 * bodyCircle.radius, A);
            }
            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            // previous, view and target are all equal, so the legs stand still until their first
            // jump.
            leg.movementFactor.reset();
            A += Math.PI / 2;
        }
    }


    public void pullLegsToCenter() {
        CircleYio bodyCircle = unit.viewPosition;
        for (Leg leg : legs) {
            leg.targetPosition.setBy(bodyCircle.center);
            leg.viewPosition.setBy(leg.targetPosition);
            leg.previousPosition.setBy(leg.targetPosition);
            leg.movementFactor.reset();
        }
    }


    public void move() {
        moveLegs();
        updateFakePosition();

        if (shouldBeJumping()) {
            repeatJump.move();
        }
    }


    void onFakeLegsStateChanged() {
        moveLegs();
        updateFakePosition();
    }


    void updateFakePosition() {
        if (!unit.unitsManager.areFakeLegsVisible()) return;

        fakePosition.center.setBy(unit.bodyPosition.center);
        fakePosition.angle = unit.bodyPosition.angle;
    }


    /**
     * Frame 0 shows a unit that is standing with no trampling readiness. Otherwise the frame is 1
     * or 2, depending on which pair jumps next.
     */
    public int getFakeIndex() {
        if (!unit.walkingComponent.inMotion && unit.tramplingComponent.readyFactor.getValue() == 0) return 0;
        return leftSide ? 2 : 1;
    }


    private boolean shouldBeJumping() {
        return unit.walkingComponent.inMotion;
    }


    private void moveLegs() {
        skipLegsMovement = !skipLegsMovement;
        if (skipLegsMovement) return;

        for (Leg leg : legs) leg.move();
    }


    void onDeath() {
        for (Leg leg : legs) {
            leg.onDeath();
        }
    }


    /**
     * Moves tempPoint toward the body in steps of 0.2 cell radius while it lies on an inactive
     * cell. It stops on an active cell, when no cell is found, or after 10 steps, which is at most
     * two cell radii.
     */
    private void limitTempPointByInactiveCell() {
        CellField cellField = unit.unitsManager.objectsLayer.cellField;

        int limit = 10;
        while (limit > 0) {
            limit--;
            Cell cell = cellField.getCellByPoint(tempPoint);

            if (cell == null) break;
            if (cell.active) break;

            tempPoint.relocateRadial(0.2 * cell.position.radius, tempPoint.angleTo(unit.viewPosition.center));
        }
    }


    private void applyJump() {
        Leg leg1, leg2;
        double angleOffset;
        // One branch moves legs 0 and 1 and the other moves legs 2 and 3, with opposite angle
        // offsets. Flipping leftSide makes the next jump use the other pair.
        if (leftSide) {
            leg1 = legs[0];
            leg2 = legs[1];
            angleOffset = Math.PI / 4;
        } else {
            leg1 = legs[2];
            leg2 = legs[3];
            angleOffset = -Math.PI / 4;
        }

        leftSide = !leftSide;
        WalkingComponent walkingComponent = unit.walkingComponent;
        CircleYio viewPosition = unit.viewPosition;
        double motionAngle = walkingComponent.currentMotionAngle;
        tempPoint.setBy(viewPosition.center);
        // The stride ahead grows with the walking speed limit and is divided by the refresh-rate
        // multiplier.
        float length = 23f * walkingComponent.currentSpeedLimit / RefreshRateDetector.getInstance().multiplier;
        float relocateRadius = viewPosition.radius * 1.05f;
        tempPoint.relocateRadial(length, motionAngle);
        // Example: motion angle 0 and offset π/4 place leg1 at 1.05 radii toward 45° from the
        // stride point. The mirrored second call places leg2 toward 225°.
        tempPoint.relocateRadial(relocateRadius, motionAngle + angleOffset);
        limitTempPointByInactiveCell();
        leg1.jumpTo(tempPoint);

        tempPoint.setBy(viewPosition.center);
        tempPoint.relocateRadial(length, motionAngle);
        tempPoint.relocateRadial(-relocateRadius, motionAngle + angleOffset);
        limitTempPointByInactiveCell();
        leg2.jumpTo(tempPoint);
    }


}
