/*
 * Moves one circle per unit across the cell grid to simulate crowd movement. Each update pass
 * records the previous center, re-registers the ball in the balls list of the cell under it,
 * pushes it along the impulse its gravitational field stored on that cell, and separates it from
 * overlapping balls in the surrounding 3x3 cells. A second pass, run by BallsManager, pushes it
 * out of obstacle cells, using the previous center to pick the side, and then moves the following
 * point reported to the unit's walking component. Membership in cell.balls is shared state, and
 * onSpawned must set currentCell before any collision or removal.
 */
package yio.tro.psina.game.general.crowds;

import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Ball implements ReusableYio{

    BallsManager ballsManager;
    public Cell currentCell;
    public CircleYio position;// used for spatial logic
    public Unit unit;
    public PointYio followingPoint;
    GravitationalField gravitationalField;
    /**
     * Twice the radius, copied in onSpawned only, so it reflects the radius at spawn time.
     */
    private float diameter;
    /**
     * tempPoint is scratch space reused by gravity and ball collisions; previousPosition holds the
     * center from the start of update and is read by obstacle collision.
     */
    PointYio tempPoint, previousPosition;
    RectangleYio tempRectangle;
    float twoSquareRooted;
    
    
    public Ball(BallsManager ballsManager) {
        this.ballsManager = ballsManager;
        position = new CircleYio();
        tempPoint = new PointYio();
        tempRectangle = new RectangleYio();
        twoSquareRooted = (float) Math.sqrt(2);
        followingPoint = new PointYio();
        previousPosition = new PointYio();
    }


    @Override
    public void reset() {
        position.reset();
        gravitationalField = null;
        followingPoint.reset();
        unit = null;
        currentCell = null;
        previousPosition.reset();
    }


    /**
     * Gravity runs before ball collisions, so separation acts on the already pulled positions;
     * each step that moves the center refreshes currentCell itself.
     */
    void update() {
        updatePreviousPosition();
        updateCurrentCell();
        applyGravity();
        collideWithOtherBalls();
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position.center);
    }


    /**
     * Scans the 3x3 block around the current cell, skipping off-grid neighbours, and refreshes
     * currentCell once at the end only if some push happened.
     */
    void collideWithObstacles() {
        CellField cellField = ballsManager.objectsLayer.cellField;
        boolean shallUpdateCells = false;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                Cell cell = cellField.getCellSafely(currentCell.x + dx, currentCell.y + dy);
                if (cell == null) continue;
                if (collideWithCell(cell)) {
                    shallUpdateCells = true;
                }
            }
        }

        if (shallUpdateCells) updateCurrentCell();
    }


    private boolean collideWithCell(Cell cell) {
        if (!isObstacle(cell)) return false;

        PointYio center = cell.position.center;
        float excessDistance = cell.position.radius + position.radius;

        if (Math.abs(center.x - position.center.x) > excessDistance) return false;
        if (Math.abs(center.y - position.center.y) > excessDistance) return false;
        tempRectangle.setBy(cell.position);
        // The axis checks above are a cheap reject; this exact test compares the distance from the
        // cell's rectangle to the ball center against the ball radius.
        if (tempRectangle.distanceTo(position.center) > position.radius) return false;

        // The side is picked from where the ball was before this update: cell center (0,0) and
        // previous center (30,-5) give right, so x becomes cell radius plus ball radius.
        Direction quadrant = detectQuadrant(center, previousPosition);
        if (DirectionWorker.isHorizontal(quadrant)) {
            if (quadrant == Direction.left) {
                position.center.x = center.x - excessDistance;
            } else {
                position.center.x = center.x + excessDistance;
            }
            // Along the other axis, the movement made since previousPosition is added once more,
            // so a ball sliding along the obstacle repeats its step along that side.
            float dx = position.center.y - previousPosition.y;
            position.center.y += dx;
        } else {
            if (quadrant == Direction.down) {
                position.center.y = center.y - excessDistance;
            } else {
                position.center.y = center.y + excessDistance;
            }
            float dy = position.center.x - previousPosition.x;
            position.center.x += dy;
        }

        return true;
    }


    /**
     * Returns the dominant axis direction from start to end, e.g. (0,0) to (3,-1) gives right;
     * ties go to the vertical branch and equal points give down.
     */
    private Direction detectQuadrant(PointYio start, PointYio end) {
        float dx = end.x - start.x;
        float dy = end.y - start.y;
        if (Math.abs(dx) > Math.abs(dy)) {
            if (dx > 0) {
                return Direction.right;
            } else {
                return Direction.left;
            }
        } else {
            if (dy > 0) {
                return Direction.up;
            } else {
                return Direction.down;
            }
        }
    }


    private boolean isPointAtObstacle(PointYio destPoint) {
        return isObstacle(ballsManager.objectsLayer.cellField.getCellByPoint(destPoint));
    }


    /**
     * Off-grid cells (null), inactive cells and cells with a building all count as obstacles.
     */
    private boolean isObstacle(Cell cell) {
        return cell == null || !cell.active || cell.hasBuilding();
    }


    private void collideWithOtherBalls() {
        CellField cellField = ballsManager.objectsLayer.cellField;
        boolean shallUpdateCells = false;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                Cell cell = cellField.getCellSafely(currentCell.x + dx, currentCell.y + dy);
                if (cell == null) continue;
                if (collideWithBallsOnCell(cell)) {
                    shallUpdateCells = true;
                }
            }
        }

        if (shallUpdateCells) updateCurrentCell();
    }


    private boolean collideWithBallsOnCell(Cell cell) {
        boolean collision = false;
        for (Ball ball : cell.balls) {
            if (ball == this) continue;
            float dx = ball.position.center.x - position.center.x;
            float dy = ball.position.center.y - position.center.y;
            // Box reject on each axis before computing the squared distance, so sqrt runs only for
            // real overlaps.
            if (Math.abs(dx) > diameter || Math.abs(dy) > diameter) continue;
            float quasiDistance = dx * dx + dy * dy;
            if (quasiDistance > ballsManager.twoRadiusSquared) continue;
            float distance = (float) Math.sqrt(quasiDistance);
            // Overlap depth: with diameter 40 and distance 30 it is 10, so each ball moves 4.5 (9
            // apart in total), or 9 each between different factions.
            float intDistance = diameter - distance;
            // Angle from the other ball toward this one, so adding tempPoint pushes this ball away
            // and subtracting it pushes the other ball the opposite way.
            double angle = ball.position.center.angleTo(position.center);
            float dim = intDistance * 0.45f;// force of separation

            // apply more force to opposite faction
            if (ball.unit.faction != unit.faction) {
                // Both balls need a unit here, since faction is read from each.
                dim *= 2;
            }

            // relocate balls
            tempPoint.reset();
            tempPoint.relocateRadial(dim, angle);
            position.center.add(tempPoint);
            // Each half of the push is undone on its own if it would land that center on an
            // obstacle or off the grid, so one ball can move while the other stays.
            if (isPointAtObstacle(position.center)) {
                position.center.subtract(tempPoint);// cancel move
            }
            ball.position.center.subtract(tempPoint);
            if (isPointAtObstacle(ball.position.center)) {
                ball.position.center.add(tempPoint);// cancel move
            }

            // A pair can be pushed from both sides in one pass, because the other ball runs the
            // same check against this one.
            collision = true;
        }
        return collision;
    }


    void onRemoved() {
        if (unit != null) {
            unit = null;
        }

        // Needs currentCell to be set; later neighbour scans stop seeing the ball once it is off
        // this list.
        currentCell.balls.remove(this);
    }


    private void applyGravity() {
        if (gravitationalField == null) return;
        // No pull on the target cell itself; cells the field's search never reached have no
        // impulse entry and get no pull either.
        if (currentCell == gravitationalField.targetCell) return;
        HashMap<GravitationalField, PointYio> mapGravityImpulse = currentCell.mapGravityImpulse;
        if (!mapGravityImpulse.containsKey(gravitationalField)) return;

        PointYio gravityImpulse = mapGravityImpulse.get(gravitationalField);
        // Copied because the stored vectors are shared by many cells and must not be changed.
        tempPoint.setBy(gravityImpulse);

        // blur gravity
        tempPoint.x += (YioGdxGame.random.nextFloat() * 2 - 1) * 0.25f * currentCell.position.radius;
        tempPoint.y += (YioGdxGame.random.nextFloat() * 2 - 1) * 0.25f * currentCell.position.radius;

        float correctedCrowdRadius = gravitationalField.correctedCrowdRadius;
        // Present whenever the impulse entry is, since GravityManager writes both maps together.
        float gravityDistance = currentCell.mapGravityDistance.get(gravitationalField);

        // Inside the corrected crowd radius, the pull scales with the square of the relative
        // distance, floored at 0.133: at half the radius it is 0.25, while at a fifth it would be
        // 0.04 and is raised to 0.133.
        if (gravityDistance < correctedCrowdRadius) {
            float gd = gravityDistance / correctedCrowdRadius;
            tempPoint.multiply(Math.max(0.133f, gd * gd));

            // While the crowd center is still away from the target and the area ratio is below
            // 1.8, the overrun impulse adds a push toward the target cell.
            if (gravitationalField.proximity > 0.15 && gravitationalField.naRatio < 1.8) {
                tempPoint.add(gravitationalField.overrunImpulse);
            }
        }

        position.center.add(tempPoint);

        updateCurrentCell();
    }


    /**
     * Off the grid the ball stays registered in its last cell; the balls lists change only when
     * the cell really changes.
     */
    private void updateCurrentCell() {
        Cell lastCell = currentCell;
        currentCell = ballsManager.objectsLayer.cellField.getCellByPoint(position.center);

        if (currentCell == null) {
            // outside cell field
            currentCell = lastCell;
        }

        if (currentCell == lastCell) return;

        if (lastCell != null) lastCell.balls.remove(this);
        currentCell.balls.add(this);
    }


    public void onSpawned() {
        // The caller must set position.radius first, since diameter is copied from it here.
        updateCurrentCell();
        updateDiameter();
    }


    private void updateDiameter() {
        diameter = position.radius * 2;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false; balls leave through BallsManager.remove instead.
        return false;
    }


    /**
     * Uses Manhattan distance: with radius 10, an offset of (6,5) sums to 11 and resets the
     * following point to the current center, while (6,3) does not.
     */
    void checkToUpdateFollowingPoint() {
        float dx = followingPoint.x - position.center.x;
        float dy = followingPoint.y - position.center.y;
        float d = Math.abs(dx) + Math.abs(dy);
        if (d < position.radius) return;

        updateFollowingPoint();
    }


    private void updateFollowingPoint() {
        followingPoint.setBy(position.center);
        onFollowingPointUpdated();
    }


    private void onFollowingPointUpdated() {
        if (unit == null) return;

        unit.walkingComponent.onFollowingPointUpdated();
    }


    public void setGravitationalField(GravitationalField gravitationalField) {
        this.gravitationalField = gravitationalField;
    }
}
