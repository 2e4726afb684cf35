/*
 * Owns every ball, creating them through an object pool backed by the balls list, and advances
 * them from move through repeatUpdate. Each update runs two passes over all balls: movement,
 * gravity and ball collisions first, then obstacle pushes and following-point checks. This way
 * obstacles act on the final positions. Adding a building kills the units whose balls sit on its
 * cells.
 */
package yio.tro.psina.game.general.crowds;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class BallsManager {

    public ObjectsLayer objectsLayer;
    ObjectPoolYio<Ball> poolBalls;
    RepeatYio<BallsManager> repeatUpdate;
    public ArrayList<Ball> balls;
    float radius, twoRadiusSquared, fpDeltaSquared;
    ArrayList<Unit> tempUnits;

    
    public BallsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        balls = new ArrayList<>();
        // The ball radius is 0.4 of a cell size, and twoRadiusSquared is the squared diameter used
        // by ball collisions, e.g. cellSize 50 gives radius 20 and 1600.
        radius = objectsLayer.cellField.cellSize * 0.4f;
        twoRadiusSquared = 4 * radius * radius;
        fpDeltaSquared = (float) Math.pow(radius * 0.75, 2);
        tempUnits = new ArrayList<>();
        initPools();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<BallsManager>(this, 12) {
            @Override
            public void performAction() {
                parent.updateBalls();
            }
        };
    }


    private void initPools() {
        poolBalls = new ObjectPoolYio<Ball>(balls) {
            @Override
            public Ball createObject() {
                return new Ball(BallsManager.this);
            }
        };
    }


    public void move() {
        repeatUpdate.move();
    }


    void updateBalls() {
        for (Ball ball : balls) {
            ball.update();
        }

        for (Ball ball : balls) {
            ball.collideWithObstacles();
            ball.checkToUpdateFollowingPoint();
        }
    }


    public void onBuildingAdded(Building building) {
        // Units are collected first and killed in a second loop, so the scan over balls ends
        // before any kill runs.
        tempUnits.clear();

        for (Ball ball : balls) {
            if (!building.contains(ball.currentCell)) continue;

            Unit unit = ball.unit;
            tempUnits.add(unit);
        }

        if (tempUnits.size() == 0) return;

        for (Unit unit : tempUnits) {
            objectsLayer.unitsManager.kill(unit, new PointYio(), null);
        }
    }


    public Ball add(Cell cell) {
        Ball ball = poolBalls.getFreshObject();
        ball.position.setBy(cell.position);
        // The ball starts at the cell center, moved a random distance of up to 0.05 of the cell
        // radius in a random direction, so balls spawned on one cell do not sit exactly on top of
        // each other.
        ball.position.center.relocateRadial(YioGdxGame.random.nextDouble() * 0.05f * cell.position.radius, Yio.getRandomAngle());
        // Must precede onSpawned, which copies this radius into the ball's diameter.
        ball.position.radius = radius;
        ball.onSpawned();
        return ball;
    }


    public void add(Unit unit) {
        Ball ball = add(unit.cell);
        unit.walkingComponent.setBall(ball);
    }


    public void remove(Unit unit) {
        Ball ball = getBall(unit);
        if (ball == null) return;

        remove(ball);
    }


    /**
     * Linear search; returns null when no ball belongs to the unit.
     */
    public Ball getBall(Unit unit) {
        for (Ball ball : balls) {
            if (ball.unit == unit) {
                return ball;
            }
        }

        return null;
    }


    /**
     * Null is ignored; the ball leaves the pool's list first, and onRemoved then takes it off its
     * cell.
     */
    public void remove(Ball ball) {
        if (ball == null) return;

        poolBalls.removeFromExternalList(ball);
        ball.onRemoved();
    }
}
