/*
 * Re-plants a unit's legs after it comes to rest. Each move compares the view center with the one
 * from the previous frame and counts the unit as moving when it shifted more than half its maximum
 * speed. When moving turns to still, a ready factor starts to appear. If the unit stays still
 * until that factor reaches 1, the factor is reset and each leg jumps to a new spot around the
 * body. Current values are read at the start of move and copied into the previous fields at the
 * end, so each frame is compared with the one before.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

import static java.lang.Math.PI;

public class TramplingComponent {

    Unit unit;
    PointYio previousPosition, currentPosition;
    boolean previousMovementState, currentMovementState;
    FactorYio readyFactor;
    PointYio tempPoint;


    public TramplingComponent(Unit unit) {
        this.unit = unit;
        previousPosition = new PointYio();
        currentPosition = new PointYio();
        previousMovementState = false;
        currentMovementState = false;
        readyFactor = new FactorYio();
        tempPoint = new PointYio();
    }


    void move() {
        readyFactor.move();
        updateCurrentPosition();
        updateCurrentMovementState();
        checkToLaunchReadyFactor();
        checkToResetReadyFactor();
        checkToApply();
        updatePreviousPosition();
        updatePreviousMovementState();
    }


    private void updatePreviousMovementState() {
        previousMovementState = currentMovementState;
    }


    /**
     * While moving, the factor is reset unless it is already appearing.
     */
    private void checkToResetReadyFactor() {
        if (!currentMovementState) return;
        if (readyFactor.isInAppearState()) return;
        readyFactor.reset();
    }


    private void checkToApply() {
        if (currentMovementState) return;
        // Legs jump only when the unit is still and the factor has fully reached 1, and resetting
        // it first makes that happen once per stop.
        if (readyFactor.getValue() < 1) return;
        readyFactor.reset();

        apply();
    }


    /**
     * Each leg goes to one diagonal direction spaced a quarter turn apart, jittered by up to 0.2
     * rad. Its distance is d view radii, where d lies between 1.4 and 1.65 because w is 0.25.
     */
    private void apply() {
        CircleYio uvp = unit.viewPosition;
        double a = PI / 4;
        double d, w = 0.25d;
        for (Leg leg : unit.legsComponent.legs) {
            tempPoint.setBy(uvp.center);
            d = 1.4 + w * YioGdxGame.random.nextDouble();
            tempPoint.relocateRadial(d * uvp.radius, a + (YioGdxGame.random.nextDouble() * 2 - 1) * 0.2);
            pullTempPointCloserToLeg(leg);
            leg.jumpTo(tempPoint);
            a += PI / 2;
        }
    }


    /**
     * Outside the editor, a spot more than 2.5 unit radii from the leg's current target is moved
     * toward that target until it is exactly 2.5 radii away. For example, with radius 10 a spot 40
     * away moves 15 and ends 25 away.
     */
    void pullTempPointCloserToLeg(Leg leg) {
        if (unit.unitsManager.objectsLayer.gameController.gameMode == GameMode.editor) return;

        float legR = tempPoint.distanceTo(leg.targetPosition);
        float pR = (float) (unit.position.radius * 2.5);
        if (legR < pR) return;
        double angle = tempPoint.angleTo(leg.targetPosition);
        tempPoint.relocateRadial(legR - pR, angle);
    }


    /**
     * Fires only on the frame where the unit goes from moving to still, and not while the factor
     * is already appearing. The extra move call starts the climb on that same frame.
     */
    private void checkToLaunchReadyFactor() {
        if (currentMovementState) return;
        if (!previousMovementState) return;
        if (readyFactor.isInAppearState()) return;

        readyFactor.appear(MovementType.simple, 0.4);
        readyFactor.move();
    }


    private void updateCurrentMovementState() {
        // The threshold is half of maxSpeed, so slow drift below that counts as standing still.
        currentMovementState = (currentPosition.fastDistanceTo(previousPosition) > unit.walkingComponent.maxSpeed/2);
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(currentPosition);
    }


    private void updateCurrentPosition() {
        currentPosition.setBy(unit.viewPosition.center);
    }
}
