/*
 * Simulates the thrown body of a killed unit: onSpawned copies the unit's pose and paws, scales
 * and applies the impact impulse, and then move() slides, bounces, damps and spins the body each
 * frame. Distance travelled drops blood decals through the decals manager, and some paws are
 * replaced by particles at spawn. Two factors control its life: lifeFactor runs from spawn and,
 * when it completes, alphaFactor starts a slow fade, while leaving active cells starts a fast
 * fade. A fully faded ragdoll reports itself ready for the cache, and isReadyToBeRemoved returns
 * false in every case.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Leg;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Ragdoll implements ReusableYio {

    public CircleYio position;
    PointYio speed;
    RagdollsManager ragdollsManager;
    public Cell currentCell; // which cell you are in at any given moment
    double friction;
    double correctedFriction;
    /**
     * Per-axis speed below this is snapped to zero in applyFriction.
     */
    float minSpeedValue;
    public FactorYio alphaFactor;
    /**
     * Timer that starts at spawn; reaching 1 starts the normal fade and blocks further impulses.
     */
    FactorYio lifeFactor;
    private RectangleYio tempRectangle;
    double rotationSpeed;
    /**
     * Collects the same spin as position.angle; reset() sets it to zero.
     */
    double additionalRotationAngle;
    public ArrayList<RdPaw> paws;
    /**
     * Distance accumulated since the last blood decal.
     */
    float distanceTravelled;
    public Faction faction;
    public boolean fried;
    /**
     * Drawing shape for the body; onSpawned gives it 1.5 times the unit radius, and each frame
     * only its centre and angle follow position.
     */
    public CircleYio bodyPosition;
    PointYio tempPoint;


    public Ragdoll(RagdollsManager ragdollsManager) {
        this.ragdollsManager = ragdollsManager;
        position = new CircleYio();
        speed = new PointYio();
        alphaFactor = new FactorYio();
        lifeFactor = new FactorYio();
        tempRectangle = new RectangleYio();
        tempPoint = new PointYio();
        bodyPosition = new CircleYio();
        initPaws();
    }


    private void initPaws() {
        paws = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            paws.add(new RdPaw(this));
        }
    }


    @Override
    public void reset() {
        position.reset();
        speed.reset();
        currentCell = null;
        friction = 0;
        correctedFriction = 0;
        minSpeedValue = 0.1f * GraphicsYio.borderThickness;
        alphaFactor.reset();
        // A reused ragdoll starts fully opaque; alpha only falls once a fade is triggered.
        alphaFactor.setValue(1);
        lifeFactor.reset();
        additionalRotationAngle = 0;
        rotationSpeed = 0;
        distanceTravelled = 0;
        faction = null;
        bodyPosition.reset();
        fried = false;
    }

    void move() {
        alphaFactor.move();
        lifeFactor.move();
        applySpeed();
        // Rollback undoes the move just applied, so it must follow applySpeed and come before
        // friction changes the speed.
        checkToRollBack();
        applyFriction();
        updateCurrentCell();
        movePaws();
        checkToStartDying();
        checkToDieQuickly();
        applyRotation();
        checkToLeaveBlood();
        updateBodyPosition();
    }


    private void updateBodyPosition() {
        bodyPosition.center.setBy(position.center);
        bodyPosition.angle = position.angle;
    }


    private void checkToLeaveBlood() {
        // One decal per three radii travelled: with radius 10 and 75 units accumulated, two decals
        // are left and 15 carries over.
        while (distanceTravelled > 3 * position.radius) {
            distanceTravelled -= 3 * position.radius;

            // Uses the per-frame step: a step under a tenth of the radius leaves a round splatter,
            // a faster one a stroke in the direction of speed.
            if (speed.getDistance() * RefreshRateDetector.getInstance().multiplier < 0.1f * position.radius) {
                getObjectsLayer().decalsManager.addBloodSplatter(position.center, position.radius, faction);
            } else {
                getObjectsLayer().decalsManager.addBloodStroke(position.center, 0.5f * position.radius, speed, faction);
            }
        }
    }


    private void checkToDieQuickly() {
        // Leaving the grid or entering an inactive cell starts a quick fade; the destroy-state
        // check stops the fade from restarting every frame.
        if (currentCell != null && currentCell.active) return;
        if (alphaFactor.isInDestroyState()) return;
        alphaFactor.destroy(MovementType.approach, 4.0);
    }


    private void applyRotation() {
        additionalRotationAngle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;

        // actual rotation
        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        rotationSpeed *= 1 - correctedFriction * 0.75;
    }


    private void movePaws() {
        for (RdPaw paw : paws) {
            paw.move();
        }
    }


    private void checkToStartDying() {
        if (lifeFactor.getValue() < 1) return;
        if (alphaFactor.isInDestroyState()) return;

        // Slow fade once the life timer is done, skipped if a fade is already running.
        alphaFactor.destroy(MovementType.lighty, 0.6);
    }


    void onSpawned(Unit unit, PointYio impulse, WeaponType weaponType) {
        faction = unit.faction;
        position.setBy(unit.viewPosition);
        bodyPosition.setBy(position);
        // Only the centre and angle are copied each frame afterwards, so this enlarged radius
        // stays.
        bodyPosition.radius *= 1.5f;
        launchLifeFactor();
        setFriction(0.08);
        updateCurrentCell();
        updatePaws(unit);
        // Scaling happens before the paw and speed steps, which read the same impulse object.
        checkToIncreaseImpulse(impulse, weaponType);
        checkToTurnSomePawsIntoParticles(impulse);
        checkToApplyImpulse(impulse);
        checkToBeFried(weaponType);
    }


    private void checkToIncreaseImpulse(PointYio impulse, WeaponType weaponType) {
        if (weaponType == null) {
            // Without a weapon the impulse is scaled by a random factor from 4 to 6; a bazooka
            // uses 3 to 5, and other weapons leave it unchanged.
            impulse.multiply(YioGdxGame.random.nextFloat() * 2 + 4f);
            return;
        }
        if (weaponType != WeaponType.bazooka) return;
        impulse.multiply(YioGdxGame.random.nextFloat() * 2 + 3f);
    }


    private void checkToBeFried(WeaponType weaponType) {
        if (weaponType != WeaponType.laser) return;
        fried = true;
    }


    public void applyAdditionalImpulse(PointYio impulse) {
        // Once the life timer has finished, further hits are ignored; otherwise the timer restarts
        // and the new impulse replaces the current speed rather than adding to it.
        if (lifeFactor.getValue() == 1) return;
        lifeFactor.reset();
        launchLifeFactor();
        checkToApplyImpulse(impulse);
    }


    private void launchLifeFactor() {
        lifeFactor.appear(MovementType.simple, 0.12);
    }


    private void checkToApplyImpulse(PointYio impulse) {
        if (impulse == null) return;
        speed.setBy(impulse);
        // Spin grows with the impulse measured in cells: an impulse half a cell long with random
        // multiplier 0.4 gives 0.5 × 1.5 × 0.4 = 0.3 per frame.
        rotationSpeed = impulse.getDistance() / getObjectsLayer().cellField.cellSize * 1.5 * ragdollsManager.getRandomTwoSideMultiplier();
    }


    private void checkToTurnSomePawsIntoParticles(PointYio impulse) {
        for (RdPaw paw : paws) {
            // About 30% of paws are hidden and handed to the particle manager as separate flying
            // pieces.
            if (YioGdxGame.random.nextDouble() > 0.3) continue;
            paw.hidden = true;
            getObjectsLayer().particlesManager.spawnPawParticle(paw, impulse);
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return ragdollsManager.objectsLayer;
    }


    private void updatePaws(Unit unit) {
        for (int i = 0; i < paws.size(); i++) {
            // Paws map to legs by index, so the unit needs at least as many legs as there are
            // paws.
            Leg leg = unit.legsComponent.legs[i];
            paws.get(i).onSpawned(leg);
        }
    }


    private void checkToRollBack() {
        Cell collidedWallCell = getCollidedWallCell();
        if (collidedWallCell == null) return;

        position.center.subtract(speed);
        updateCurrentCell();

        if (currentCell == null) return;
        Direction nearestDirection = DirectionWorker.getNearestDirection(currentCell.position.center.angleTo(collidedWallCell.position.center));
        if (DirectionWorker.isHorizontal(nearestDirection)) {
            speed.x *= -ragdollsManager.wallElasticity;
        } else {
            speed.y *= -ragdollsManager.wallElasticity;
        }
    }


    /**
     * Unlike particles, ragdolls always check neighbouring and diagonal cells, so they bounce
     * before overlapping a wall.
     */
    private Cell getCollidedWallCell() {
        updateCurrentCell();
        if (currentCell == null) return null;

        if (isObstacle(currentCell)) {
            return currentCell;
        }

        for (Direction direction : Direction.values()) {
            Cell adjacentCell = currentCell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;

            if (isObstacle(adjacentCell) && isInCollisionWith(adjacentCell)) {
                return adjacentCell;
            }

            adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            if (adjacentCell == null) continue;
            if (isObstacle(adjacentCell) && isInCollisionWith(adjacentCell)) {
                return adjacentCell;
            }
        }

        return null;
    }


    private boolean isObstacle(Cell cell) {
        // Buildings always block ragdolls, unlike the particle default.
        return cell.isWall() || cell.hasBuilding();
    }


    private boolean isInCollisionWith(Cell cell) {
        tempRectangle.setBy(cell.position);
        tempRectangle.increase(position.radius * 0.9f);
        return tempRectangle.isPointInside(position.center);
    }


    private void applyFriction() {
        speed.x *= 1 - correctedFriction;
        speed.y *= 1 - correctedFriction;
        if (Math.abs(speed.x) < minSpeedValue) speed.x = 0;
        if (Math.abs(speed.y) < minSpeedValue) speed.y = 0;
    }


    private void applySpeed() {
        tempPoint.setBy(speed);
        tempPoint.multiply(RefreshRateDetector.getInstance().multiplier);
        position.center.add(tempPoint);
        // Counts the refresh-scaled step, so blood spacing depends on real distance, not frame
        // count.
        distanceTravelled += tempPoint.getDistance();
    }


    private void updateCurrentCell() {
        currentCell = getObjectsLayer().cellField.getCellByPoint(position.center);
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;

        // The view check pads the point by twice the radius so a body partly inside the frame
        // still counts as visible.
        return getObjectsLayer().gameController.cameraController.isPointInViewFrame(position.center, position.radius * 2);
    }


    public void setFriction(double friction) {
        this.friction = friction;
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }


    public float getCurrentAlpha() {
        // Draw alpha never goes below 0.15, so the body stays faint until it is moved to the cache
        // at alpha zero.
        return 0.15f + 0.85f * alphaFactor.getValue();
    }


    public boolean isReadyToBeMovedToCache() {
        return alphaFactor.getValue() == 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


}
