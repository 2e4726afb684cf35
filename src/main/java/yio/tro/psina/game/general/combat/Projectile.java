/*
 * A pooled shot that flies in a straight line from a start point to a slightly offset point on its
 * target, hits once, then fades out before it can be removed. ProjectilesManager sets type, start,
 * target and the way factor, then calls onSpawned, which derives the per-type look from the type.
 * After that, move is called each tick: it advances the way factor, recomputes finish point,
 * position and tail, and hands the projectile to the damage worker when the way factor reaches 1.
 * The target point is held by reference, so a moving target drags the finish point along every
 * tick.
 */
package yio.tro.psina.game.general.combat;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.particles.ParticlesManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Projectile implements ReusableYio{

    /**
     * Decided once at spawn from the start cell. While set, isCurrentlyVisible reports false.
     */
    public boolean coveredByFog;
    ProjectilesManager projectilesManager;
    public CircleYio position;
    public PrType type;
    /**
     * Flight progress from start (0) to finish (1). Reaching 1 triggers the hit in checkToApply.
     */
    FactorYio wayFactor;
    PointYio startPoint;
    PointYio targetPoint;
    /**
     * Recomputed every tick as targetPoint plus randomizedFinishDelta.
     */
    PointYio finishPoint;
    /**
     * Set once when damage is applied. It freezes position, angle and tail delta and stops
     * particle spawning.
     */
    public boolean appliedOnTarget;
    Unit targetUnit;
    public Unit attacker;
    public PointYio tail;
    /**
     * Vector along the flight angle. The tail is drawn back from the center by a fraction of it.
     */
    public PointYio tDelta;
    /**
     * Set to 1 at spawn and faded out after the hit. Removal waits until it is back at 0.
     */
    public FactorYio appearFactor;
    public boolean tailVisible;
    boolean trailEnabled;
    public float thickness;
    public boolean headEnabled;
    public PointYio previousPosition;
    /**
     * Chosen once at spawn and reused for every later finish point.
     */
    PointYio randomizedFinishDelta;
    RepeatYio<Projectile> repeatUpdateAngle;
    RepeatYio<Projectile> repeatTrail;
    boolean dynamicThickness;
    public WeaponType weaponType;
    public Building targetBuilding;


    public Projectile(ProjectilesManager projectilesManager) {
        this.projectilesManager = projectilesManager;
        position = new CircleYio();
        wayFactor = new FactorYio();
        tail = new PointYio();
        tDelta = new PointYio();
        appearFactor = new FactorYio();
        finishPoint = new PointYio();
        randomizedFinishDelta = new PointYio();
        previousPosition = new PointYio();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdateAngle = new RepeatYio<Projectile>(this, 6) {
            @Override
            public void performAction() {
                // After the hit the projectile no longer moves, so angle and tail stay as they
                // were at impact.
                if (parent.appliedOnTarget) return;

                parent.updateAngle();
                parent.updateTailDelta();
            }
        };

        repeatTrail = new RepeatYio<Projectile>(this, 9) {
            @Override
            public void performAction() {
                parent.checkToLeaveTrail();
            }
        };
    }


    @Override
    public void reset() {
        position.reset();
        startPoint = null;
        targetPoint = null;
        wayFactor.reset();
        appliedOnTarget = false;
        targetUnit = null;
        type = null;
        trailEnabled = false;
        tail.reset();
        appearFactor.reset();
        finishPoint.reset();
        randomizedFinishDelta.reset();
        thickness = 0;
        headEnabled = false;
        previousPosition.reset();
        tailVisible = false;
        dynamicThickness = false;
        weaponType = null;
        targetBuilding = null;
        attacker = null;
        coveredByFog = false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Both conditions are needed so the tail can finish fading after impact before the object
        // returns to the pool.
        return appliedOnTarget && appearFactor.getValue() == 0;
    }


    public boolean isCurrentlyVisible() {
        if (appearFactor.getValue() == 0) return false;
        if (coveredByFog) return false;
        return projectilesManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    /**
     * Finish point comes before position because position interpolates toward it. Position comes
     * before tail because the tail hangs off the center. checkToApply runs after position, so the
     * hit lands on the tick the shot reaches its finish.
     */
    void move() {
        wayFactor.move();
        appearFactor.move();
        updateFinishPoint();
        updatePosition();
        updateTail();
        checkToApply();
        checkForRocketParticles();
        repeatUpdateAngle.move();
        repeatTrail.move();
        checkToUpdateThickness();
    }


    private void checkToUpdateThickness() {
        if (!dynamicThickness) return;

        updateThickness();
    }


    private void checkForRocketParticles() {
        if (appliedOnTarget) return;
        if (type != PrType.rocket_expensive) return;

        projectilesManager.objectsLayer.particlesManager.spawnRocketParticles(this);
    }


    private void updateFinishPoint() {
        finishPoint.setBy(targetPoint);
        finishPoint.add(randomizedFinishDelta);
    }


    private void updateTail() {
        if (!tailVisible) return;

        tail.setBy(position.center);
        // Example: wayFactor 0.5 with appearFactor 1 gives 0.5 - 0.2 = 0.3. Early in flight, 0.05
        // - 0.2 is negative and is clamped to 0.15. After the hit, wayFactor is 1 while
        // appearFactor falls toward 0, so the factor grows to 1 and the tail reaches the full
        // tDelta length.
        float delta = Math.max(0.15f, wayFactor.getValue() - appearFactor.getValue() * 0.2f);
        tail.x -= tDelta.x * delta;
        tail.y -= tDelta.y * delta;
    }


    private void checkToLeaveTrail() {
        if (!trailEnabled) return;
        if (appliedOnTarget) return;

        ParticlesManager p = projectilesManager.objectsLayer.particlesManager;

        switch (type) {
            default:
                System.out.println("Projectile.checkToLeaveTrail: not specified");
                break;
            case rocket_expensive:
                System.out.println("Projectile.checkToLeaveTrail: should handle in other place");
                break;
            case rocket_cheap:
                break;
            case laser_green:
            case laser_red:
            case laser_yellow:
            case laser_blue:
                p.spawnLaserParticles(this);
                break;
            case bullet:
                // Skips the bullet trail on about half of the calls.
                if (YioGdxGame.random.nextDouble() < 0.5) break;
                p.spawnBulletTrail(this);
                break;
        }
    }


    private void checkToApply() {
        if (appliedOnTarget) return;
        if (wayFactor.getValue() < 1) return;

        // The flag is set before damage is applied so a projectile damages only once. The destroy
        // call then starts the fade-out.
        appliedOnTarget = true;
        projectilesManager.damageWorker.applyProjectile(this);
        appearFactor.destroy(MovementType.approach, 5.0);
    }


    /**
     * Requires type, startPoint, targetPoint and a unit or building target to be set first. The
     * order matters: the finish delta comes before the finish point, the position before the tail
     * and angle, and the angle before the tail delta, which is built along that angle.
     */
    public void onSpawned() {
        updateRandomizedFinishDelta();
        updateFinishPoint();
        updatePosition();
        tail.setBy(position.center);
        updateAngle();
        updateRadius();
        updateTailDelta();
        appearFactor.setValue(1);
        updateThickness();
        updateHeadEnabled();
        updateTrailEnabled();
        updateTailVisible();
        updateDynamicThickness();
        updateWeaponType();
        updateCoveredByFog();
    }

    private void updateCoveredByFog() {
        Cell cellByPoint = projectilesManager.objectsLayer.cellField.getCellByPoint(startPoint);
        // A start point outside the field leaves the projectile uncovered.
        if (cellByPoint == null) return;
        if (cellByPoint.visibility == VisibilityState.visible) return;

        coveredByFog = true;
    }


    private void updateWeaponType() {
        switch (type) {
            default:
                System.out.println("Projectile.updateWeaponType: not specified");
                break;
            case rocket_expensive:
                // Expensive rockets get no weapon type.
                weaponType = null;
                break;
            case rocket_cheap:
                weaponType = WeaponType.bazooka;
                break;
            case laser_green:
            case laser_red:
            case laser_yellow:
            case laser_blue:
                weaponType = WeaponType.laser;
                break;
            case bullet:
                weaponType = WeaponType.cigarette;
                break;
        }
    }


    private void updateDynamicThickness() {
        switch (type) {
            default:
                dynamicThickness = false;
                break;
            case laser_green:
            case laser_red:
            case laser_yellow:
            case laser_blue:
                dynamicThickness = true;
                break;
        }
    }


    private void updateTailVisible() {
        switch (type) {
            default:
                tailVisible = true;
                break;
        }
    }


    private void updateTrailEnabled() {
        switch (type) {
            default: // disabled by default
                trailEnabled = false;
                break;
        }
    }


    private void updateHeadEnabled() {
        switch (type) {
            default:
                headEnabled = false;

                break;
            case rocket_expensive:
            case rocket_cheap:
                headEnabled = true;
                break;
        }
    }


    private void updateThickness() {
        switch (type) {
            default:
                thickness = 2 * GraphicsYio.borderThickness;
                break;
            case rocket_expensive:
                thickness = 12 * GraphicsYio.borderThickness;
                break;
            case rocket_cheap:
                thickness = 7 * GraphicsYio.borderThickness;
                break;
            case laser_green:
            case laser_red:
            case laser_yellow:
            case laser_blue:
                // Lasers thin out as they fly: 14 border widths at wayFactor 0, 9 at 0.5, and 4 on
                // arrival.
                thickness = (4 + 10 * (1 - wayFactor.getValue())) * GraphicsYio.borderThickness;
                break;
        }
    }


    private void updateRandomizedFinishDelta() {
        // For a unit, the offset is a random direction at up to 1.5% of the UI width.
        if (targetUnit != null) {
            randomizedFinishDelta.relocateRadial(0.015 * YioGdxGame.random.nextDouble() * Yio.uiFrame.width, Yio.getRandomAngle());
        }

        if (targetBuilding != null) {
            // For a building, the offset has the building's radius and points toward the start
            // point, so the shot ends at the edge facing the shooter.
            randomizedFinishDelta.relocateRadial(targetBuilding.position.radius, targetBuilding.position.center.angleTo(startPoint));
        }
    }


    private void updateTailDelta() {
        tDelta.reset();
        // Uses targetPoint rather than finishPoint. With a 1000-wide frame the default limit is
        // 250, so a target 100 away gives a tail 100 long.
        float linearDistance = startPoint.distanceTo(targetPoint);
        float deltaLimit = getTailDeltaLimit();
        float d = Math.min(deltaLimit, linearDistance);
        tDelta.relocateRadial(d, position.angle);
    }


    private float getTailDeltaLimit() {
        float mofTail;

        switch (type) {
            default:
                mofTail = 0.25f;
                break;
            case rocket_expensive:
                mofTail = 0.3f;
                break;
            case rocket_cheap:
                mofTail = 0.2f;
                break;
            case laser_green:
            case laser_red:
            case laser_yellow:
            case laser_blue:
                mofTail = 0.25f;
                break;
        }

        return mofTail * Yio.uiFrame.width;
    }


    private void updateAngle() {
        // Aims from the current center to the current finish point, so the angle follows a moving
        // target.
        position.angle = position.center.angleTo(finishPoint);
    }


    private void updateRadius() {
        switch (type) {
            default:
                position.radius = 0.022f * Yio.uiFrame.width;
                break;
            case rocket_expensive:
                position.radius = 0.020f * Yio.uiFrame.width;
                break;
            case rocket_cheap:
                position.radius = 0.015f * Yio.uiFrame.width;
                break;
        }
    }


    private void updatePosition() {
        if (appliedOnTarget) return;

        // Keeps last tick's center before it is overwritten.
        previousPosition.setBy(position.center);
        // Linear interpolation. For example, start x 0, finish x 200 and wayFactor 0.25 give x 50.
        position.center.x = startPoint.x + wayFactor.getValue() * (finishPoint.x - startPoint.x);
        position.center.y = startPoint.y + wayFactor.getValue() * (finishPoint.y - startPoint.y);
    }

}
