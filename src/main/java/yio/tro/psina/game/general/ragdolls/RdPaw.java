/*
 * Moves one loose paw of a ragdoll. onSpawned stores the paw's offset from the body centre as a
 * distance and an angle. Each move() turns that offset by the body's additionalRotationAngle,
 * scaled per paw, and clamps the paw into a circle of half the body radius around the result. It
 * then pushes the paw toward the body out of wall cells and recomputes the hinge on the body edge.
 * Hidden paws skip all of this.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;

public class RdPaw {

    public PointYio position;
    Ragdoll ragdoll;
    CircleYio limits;
    double lAngle, lDistance;
    double rotationMultiplier;
    public PointYio hinge;
    public boolean hidden;


    public RdPaw(Ragdoll ragdoll) {
        this.ragdoll = ragdoll;
        position = new PointYio();
        limits = new CircleYio();
        hinge = new PointYio();
    }


    void onSpawned(Leg leg) {
        position.setBy(leg.viewPosition);
        lDistance = ragdoll.position.center.distanceTo(position);
        lAngle = ragdoll.position.center.angleTo(position);
        limits.radius = ragdoll.position.radius * 0.5f;
        // Gives values in [0.8, 1.2), so paws turn slightly apart; a draw of -0.5 gives 0.9.
        rotationMultiplier = 1 + 0.2 * getRandomTwoSideMultiplier();
        hidden = false;
        updateHinge();
    }


    private float getRandomTwoSideMultiplier() {
        return getRandom().nextFloat() * 2 - 1;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    void move() {
        if (hidden) return;
        updateLimits();
        applyLimits();
        checkForWall();
        updateHinge();
    }


    private void checkForWall() {
        CellField cellField = getObjectsLayer().cellField;
        Cell cell = cellField.getCellByPoint(position);
        if (cell == null) return;
        if (!cell.isWall()) return;
        double relAngle = getAngleToRagdollBody();
        // Each step is a tenth of the paw's distance from the body centre, e.g. 3 units for a paw
        // 30 away.
        double lDist = position.distanceTo(ragdoll.position.center) * 0.1;
        // Steps toward the body until the paw's cell is not a wall or the point leaves the field.
        while (true) {
            Cell currentCell = cellField.getCellByPoint(position);
            if (currentCell == null) return;
            if (!currentCell.isWall()) return;
            position.relocateRadial(lDist, relAngle);
        }
    }


    private void updateHinge() {
        hinge.setBy(ragdoll.position.center);
        double angle = ragdoll.position.center.angleTo(position);
        // The hinge sits at 80% of the body radius, in the paw's direction from the centre.
        hinge.relocateRadial(ragdoll.position.radius * 0.8f, angle);
    }


    public Ragdoll getRagdoll() {
        return ragdoll;
    }


    public double getAngleToRagdollBody() {
        return position.angleTo(ragdoll.position.center);
    }


    private void updateLimits() {
        limits.center.setBy(ragdoll.position.center);
        limits.center.relocateRadial(lDistance, lAngle + rotationMultiplier * ragdoll.additionalRotationAngle);
    }


    public boolean isCurrentlyVisible() {
        if (hidden) return false;
        return getObjectsLayer().gameController.cameraController.isPointInViewFrame(position, 0);
    }


    private ObjectsLayer getObjectsLayer() {
        return ragdoll.ragdollsManager.objectsLayer;
    }


    private void applyLimits() {
        // A paw already inside the circle is left alone; otherwise it goes on the rim at its
        // current angle, so 8 units out with radius 5 becomes 5 units out.
        if (limits.center.distanceTo(position) < limits.radius) return;
        double angle = limits.center.angleTo(position);
        position.setBy(limits.center);
        position.relocateRadial(limits.radius, angle);
    }
}
