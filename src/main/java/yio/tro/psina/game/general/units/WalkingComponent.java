/*
 * Moves a unit along a queue of waypoints. On each move call the repeat, every 4 calls, lets
 * processWayPoints start the next waypoint when the unit is idle, and applyMotion advances the
 * unit in a straight line at a speed that ramps up. Waypoints are pooled PointYio objects that are
 * appended from the ball's following point; processWayPoints takes them from the front and
 * extractTargetCell reads the last one as the destination. A step that lands in a cell the unit
 * may not enter is undone and the whole queue is cleared. While the unit moves, trail decals are
 * left at intervals.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class WalkingComponent {


    /**
     * Stays 0 until updateMaxSpeed runs, and while it is 0 speedUp adds nothing, so the unit
     * cannot move.
     */
    float maxSpeed;
    Unit unit;
    public boolean inMotion;
    public PointYio currentWayPoint;
    /**
     * Fixed in startMotion and not recomputed while the unit travels to that waypoint.
     */
    double currentMotionAngle;
    float currentSpeedLimit;
    public ArrayList<PointYio> wayPoints;
    public Ball ball;
    ObjectPoolYio<PointYio> poolWayPoints;
    /**
     * Countdown of motion ticks until the next trail decal; it only decreases while the unit is in
     * motion.
     */
    int trailCounter;
    RepeatYio<WalkingComponent> repeatProcessWayPoints;


    public WalkingComponent(Unit unit) {
        this.unit = unit;
        inMotion = false;
        currentWayPoint = new PointYio();
        currentMotionAngle = 0;
        currentSpeedLimit = 0;
        wayPoints = new ArrayList<>();
        ball = null;
        initRepeats();
        initPools();
    }


    private void initRepeats() {
        repeatProcessWayPoints = new RepeatYio<WalkingComponent>(this, 4) {
            @Override
            public void performAction() {
                parent.processWayPoints();
            }
        };
    }


    private void initPools() {
        poolWayPoints = new ObjectPoolYio<PointYio>(wayPoints) {
            @Override
            public PointYio createObject() {
                return new PointYio();
            }
        };
    }


    void move() {
        repeatProcessWayPoints.move();
        applyMotion();
    }


    /**
     * Prefers the last queued waypoint as the final destination and falls back to the current
     * waypoint; the result is null when the point maps to no cell.
     */
    public Cell extractTargetCell() {
        if (wayPoints.size() > 0) {
            PointYio foundWayPoint = wayPoints.get(wayPoints.size() - 1);
            return getCellField().getCellByPoint(foundWayPoint);
        }
        if (currentWayPoint != null) {
            return getCellField().getCellByPoint(currentWayPoint);
        }
        return null;
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }


    private void applyMotion() {
        if (!inMotion) return;

        float distanceToWayPoint = getUnitPosition().distanceTo(currentWayPoint);
        speedUp();
        // Clamping to the remaining distance keeps a step from passing the waypoint. For example,
        // with maxSpeed 1.5 and multiplier 1 the limit grows by 0.075 per tick and reaches 1.5
        // after 20 ticks.
        float speed = Math.min(currentSpeedLimit, distanceToWayPoint);
        getUnitPosition().relocateRadial(speed, currentMotionAngle);

        checkToLeaveTrail();

        // check to be sure
        if (!isAllowedToWalkForward(getCellField().getCellByPoint(getUnitPosition()))) {
            // The step is reversed before stopping, so the unit never stays inside a cell it may
            // not enter; stop also drops the rest of the queue.
            getUnitPosition().relocateRadial(-speed, currentMotionAngle); // undo
            stop();
            return;
        }

        if (isNearCurrentWayPoint()) {
            onReachedCurrentWayPoint();
        }
    }


    private boolean isAllowedToWalkForward(Cell cell) {
        if (cell == null) return false;
        // A move within the same building, or between two cells without any building, is always
        // allowed; any other move is left to the buildings manager.
        if (unit.cell.building == cell.building) return true;
        return unit.unitsManager.objectsLayer.buildingsManager.isEntryAllowed(unit.cell, cell);
    }


    private void checkToLeaveTrail() {
        if (unit.mimicComponent.enabled) return;
        if (trailCounter > 0) {
            trailCounter--;
            return;
        }
        if (ball == null) {
            // A unit with a ball leaves a trail every 400 motion ticks, and one without a ball
            // every 80.
            trailCounter = 80;
        } else {
            trailCounter = 400;
        }
        // Passive barbarians still reset the countdown but leave no decal.
        if (isPassiveBarbarian()) return;
        unit.unitsManager.objectsLayer.decalsManager.addTrail(unit);
    }


    private boolean isPassiveBarbarian() {
        BarbariansManager barbariansManager = unit.unitsManager.objectsLayer.barbariansManager;
        if (barbariansManager.behavior != BarbarianBehavior.passive) return false;
        return unit.faction == barbariansManager.passiveBarbariansWorker.faction;
    }


    private void onReachedCurrentWayPoint() {
        // stopMotion keeps the queue, and the next waypoint starts at once instead of waiting for
        // the repeat.
        stopMotion();
        processWayPoints();
    }


    void processWayPoints() {
        if (inMotion) return;
        if (wayPoints.size() == 0) return;
        PointYio wayPoint = wayPoints.get(0);
        // The point goes back to the pool, which is fine because startMotion copies its
        // coordinates into currentWayPoint.
        poolWayPoints.removeFromExternalList(wayPoint);
        startMotion(wayPoint);
    }


    /**
     * Unlike stopMotion, this also empties the waypoint queue.
     */
    public void stop() {
        stopMotion();
        poolWayPoints.clearExternalList();
    }


    private void stopMotion() {
        // Resetting the limit makes every new motion accelerate from zero.
        currentSpeedLimit = 0;
        inMotion = false;
    }


    public boolean isInTravel() {
        return inMotion || wayPoints.size() > 0;
    }


    private boolean isNearCurrentWayPoint() {
        // Arrival threshold is a tenth of the unit radius, for example 1 for radius 10.
        return getUnitPosition().fastDistanceTo(currentWayPoint) < unit.position.radius * 0.1f;
    }


    private void speedUp() {
        float currentMaxSpeed = getSpeedLimit();
        if (currentSpeedLimit >= currentMaxSpeed) return;
        currentSpeedLimit += 0.05f * currentMaxSpeed;
    }


    private float getSpeedLimit() {
        return maxSpeed * RefreshRateDetector.getInstance().multiplier;
    }


    void startMotion(PointYio wayPoint) {
        inMotion = true;
        currentWayPoint.setBy(wayPoint);
        currentMotionAngle = getUnitPosition().angleTo(wayPoint);
    }


    public void onFollowingPointUpdated() {
        // Requires ball to be set. Points that fall outside the field, on an inactive cell or on a
        // building are ignored; any other point is appended to the queue as a copy.
        Cell cell = getCellField().getCellByPoint(ball.followingPoint);
        if (cell == null) return;
        if (!cell.active) return;
        if (cell.hasBuilding()) return;
        poolWayPoints.getFreshObject().setBy(ball.followingPoint);
    }


    public void setBall(Ball ball) {
        this.ball = ball;
        ball.unit = unit;
        // Clears any path queued before the ball was attached.
        stop();
    }


    private PointYio getUnitPosition() {
        return unit.position.center;
    }


    /**
     * Speed scales with unit size. For radius 10 it is 1.5, a mimic gets 0.525, and a bone mimic
     * gets 1.05.
     */
    public void updateMaxSpeed() {
        maxSpeed = (float) (unit.position.radius * 0.15);
        if (unit.mimicComponent.enabled) {
            maxSpeed *= 0.35;
            if (unit.mimicComponent.type == MType.bone) {
                maxSpeed *= 2;
            }
        }
    }
}
