/*
 * Simulates one short-lived visual particle: each frame move() advances its animation factors,
 * slides the centre by speed scaled for the refresh rate, bounces it off walls, shrinks or grows
 * the radius, damps speed and spin, and re-finds the grid cell it sits in. Instances are pooled,
 * so reset() clears every field before reuse, and onSpawned() must run after the spawner sets the
 * fields so that radius, cell, angle and id match the starting state. Visibility combines fog, a
 * level-of-detail bucket taken from the id, and the camera frame. The particle counts as finished
 * once it is fully transparent or its radius factor reaches zero.
 */
package yio.tro.psina.game.general.particles;

import java.util.Random;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Particle implements ReusableYio{

    public PaType type;
    ParticlesManager particlesManager;
    public CircleYio position;
    PointYio speed;
    public CircleYio previousPosition; // on last frame
    public FactorYio alphaFactor;
    public FactorYio radiusFactor;
    public FactorYio brightnessFactor; // value = 0 - dark, 1 - normal
    /**
     * Raises damping while its value is above zero; see applyFriction.
     */
    FactorYio frictionFactor;
    FactorYio minAlphaFactor;
    public Cell currentCell;
    public int lodIndex; // level of details
    double friction;
    float startRadius;
    float targetRadius;
    /**
     * friction scaled by the refresh-rate multiplier at the time setFriction is called; the
     * physics steps use this value, not friction.
     */
    double correctedFriction;
    float targetBrightness;
    float minAlphaValue;
    /**
     * Speed component threshold below which motion is cut to zero, or held at this speed in
     * slippery mode.
     */
    double minSpeedValue;
    double rotationSpeed;
    boolean slipperyMode;
    boolean randomizedDirection;
    boolean strictWallsMode;
    boolean ignoreBuildings;
    boolean ignoreWalls;
    public int id;
    RectangleYio tempRectangle;


    public Particle(ParticlesManager particlesManager) {
        this.particlesManager = particlesManager;
        position = new CircleYio();
        speed = new PointYio();
        previousPosition = new CircleYio();
        alphaFactor = new FactorYio();
        radiusFactor = new FactorYio();
        brightnessFactor = new FactorYio();
        frictionFactor = new FactorYio();
        minAlphaFactor = new FactorYio();
        tempRectangle = new RectangleYio();
        reset();
    }


    @Override
    public void reset() {
        type = null;
        position.reset();
        currentCell = null;
        speed.reset();
        previousPosition.reset();
        friction = 0;
        alphaFactor.reset();
        radiusFactor.reset();
        startRadius = 0;
        targetRadius = 0;
        correctedFriction = 0;
        brightnessFactor.reset();
        targetBrightness = 0;
        frictionFactor.reset();
        minAlphaValue = 0;
        minAlphaFactor.reset();
        slipperyMode = false;
        randomizedDirection = false;
        minSpeedValue = 0.1 * GraphicsYio.borderThickness;
        rotationSpeed = 0;
        strictWallsMode = false;
        tempRectangle.reset();
        // Buildings are passed through unless a spawner turns this off; walls still block.
        ignoreBuildings = true;
        id = 0;
        lodIndex = 0;
        ignoreWalls = false;
    }


    void move() {
        // A particle whose alpha is already zero is frozen; it is removed instead of being
        // simulated.
        if (getAlpha() == 0) return;

        alphaFactor.move();
        minAlphaFactor.move();
        radiusFactor.move();
        brightnessFactor.move();
        frictionFactor.move();

        // The rollback step undoes this move, so speed must be applied first and the cell
        // refreshed after both.
        applySpeed();
        checkToRollBack();
        updateRadius();
        applyFriction();
        applyRotation();
        updateCurrentCell();
        updatePreviousPosition();
    }


    private void applyRotation() {
        if (rotationSpeed == 0) return;

        position.angle += rotationSpeed * RefreshRateDetector.getInstance().multiplier;
        // Spin decays more slowly than linear speed: with correctedFriction 0.04 it keeps 97% per
        // frame.
        rotationSpeed *= 1 - correctedFriction * 0.75;
    }


    private void updateAngle() {
        // Only stroke particles are drawn along their heading, so only they take the velocity
        // angle.
        if (!isStroke()) return;

        position.angle = speed.getAngle();
    }


    void onSpawned() {
        // Previous position is copied here so the first frame does not show a jump from the
        // origin.
        updateRadius();
        updateCurrentCell();
        updatePreviousPosition();
        updateAngle();
        updateId();
    }


    private void updateId() {
        id = particlesManager.getIdForNewParticle();
        // Spreads particles over three detail buckets 0, 1 and 2; isCurrentlyVisible hides buckets
        // 0 and 1 at lower zoom quality.
        lodIndex = id % 3;
    }


    public void setLodIndex(int lodIndex) {
        this.lodIndex = lodIndex;
    }


    private void checkToRollBack() {
        if (ignoreWalls) return;
        if (currentCell == null) return;
        Cell collidedWallCell = getCollidedWallCell();
        if (collidedWallCell == null) return;

        // Steps back to the position before the move, then reflects the speed component that
        // points toward the wall cell, using the direction from the current cell to the wall.
        position.center.subtract(speed);
        updateCurrentCell();

        if (currentCell == null) return;
        Direction nearestDirection = DirectionWorker.getNearestDirection(currentCell.position.center.angleTo(collidedWallCell.position.center));
        if (DirectionWorker.isHorizontal(nearestDirection)) {
            // A wall to the left or right flips x; with elasticity 0.5 a speed x of 4 becomes -2.
            speed.x *= -particlesManager.wallElasticity;
        } else {
            speed.y *= -particlesManager.wallElasticity;
        }
        updateAngle();
    }


    private Cell getCollidedWallCell() {
        // Returns the current cell when it is itself an obstacle; in strict mode it also checks
        // each neighbour and the cell one further step in the clockwise-rotated direction, which
        // gives the diagonal cells.
        updateCurrentCell();
        if (currentCell == null) return null;

        if (isObstacle(currentCell)) {
            return currentCell;
        }

        if (!strictWallsMode) {
            return null;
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
        if (ignoreBuildings) {
            return cell.isWall();
        }
        return cell.isWall() || cell.hasBuilding();
    }


    private boolean isInCollisionWith(Cell cell) {
        tempRectangle.setBy(cell.position);
        // Grows the cell rectangle by 90% of the particle radius, so a point near the edge already
        // counts as touching.
        tempRectangle.increase(position.radius * 0.9f);
        return tempRectangle.isPointInside(position.center);
    }


    private void updateRadius() {
        // Interpolates between the two radii: with start 2, target 10 and factor 0.5 the radius is
        // 6.
        position.radius = startRadius + radiusFactor.getValue() * (targetRadius - startRadius);
    }


    private void applyFriction() {
        // Friction factor at 1 makes damping eleven times stronger: correctedFriction 0.05 keeps
        // 95% per frame at factor 0, but only 45% at factor 1.
        speed.x *= 1 - correctedFriction * (1 + 10 * frictionFactor.getValue());
        speed.y *= 1 - correctedFriction * (1 + 10 * frictionFactor.getValue());

        // Slippery particles never stop; once slow they keep drifting at minSpeedValue, and the
        // first time this happens their heading is randomised once.
        if (slipperyMode) {
            if (speed.getDistance() < minSpeedValue) {
                float angle = speed.getAngle();
                if (!randomizedDirection) {
                    randomizedDirection = true;
                    angle = (float) Yio.getRandomAngle();
                }
                speed.reset();
                speed.relocateRadial(minSpeedValue, angle);
            }
        } else {
            if (Math.abs(speed.x) < minSpeedValue) speed.x = 0;
            if (Math.abs(speed.y) < minSpeedValue) speed.y = 0;
        }
    }


    private void applySpeed() {
        position.center.x += speed.x * RefreshRateDetector.getInstance().multiplier;
        position.center.y += speed.y * RefreshRateDetector.getInstance().multiplier;
    }


    private void updatePreviousPosition() {
        previousPosition.setBy(position);
    }


    private void updateCurrentCell() {
        currentCell = particlesManager.objectsLayer.cellField.getCellByPoint(position.center);
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;

        GameController gameController = particlesManager.objectsLayer.gameController;
        GameView gameView = gameController.yioGdxGame.gameView;
        // Zoom quality 1 hides bucket 0, quality 0 hides buckets 0 and 1, and bucket 2 is shown
        // whenever it is in frame.
        if (gameView.currentZoomQuality < 2 && lodIndex == 0) return false;
        if (gameView.currentZoomQuality < 1 && lodIndex == 1) return false;

        return gameController.cameraController.isCircleInViewFrame(position);
    }


    private boolean intersects(Cell cell) {
        if (Math.abs(position.center.x - currentCell.position.center.x) > currentCell.position.radius + position.radius) return false;
        if (Math.abs(position.center.y - currentCell.position.center.y) > currentCell.position.radius + position.radius) return false;
        return true;
    }


    private boolean isFullyInsideCurrentCell() {
        if (Math.abs(position.center.x - currentCell.position.center.x) > currentCell.position.radius - position.radius) return false;
        if (Math.abs(position.center.y - currentCell.position.center.y) > currentCell.position.radius - position.radius) return false;
        return true;
    }


    public void setFriction(double friction) {
        this.friction = friction;
        // Fixed at call time, so friction must be set again if the refresh-rate multiplier
        // changes.
        correctedFriction = friction * RefreshRateDetector.getInstance().multiplier;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        if (getAlpha() == 0) return true;
        return radiusFactor.getValue() == 0;
    }


    public float getAlpha() {
        // The minimum alpha acts as a floor: with minAlphaValue 0.3, minAlphaFactor 1 and alpha
        // 0.1 the result is 0.3, so the particle stays until minAlphaFactor also falls.
        return Math.max(minAlphaValue * minAlphaFactor.getValue(), alphaFactor.getValue());
    }


    private float getRandomTwoSideMultiplier() {
        // Uniform value from -1 inclusive to 1 exclusive.
        return getRandom().nextFloat() * 2 - 1;
    }


    private Random getRandom() {
        return YioGdxGame.random;
    }


    public float getBrightness() {
        // Blends from normal brightness 1 toward targetBrightness: target 0.4 at factor 0.5 gives
        // 0.7.
        return 1 + (targetBrightness - 1) * brightnessFactor.getValue();
    }


    public boolean isStroke() {
        // Requires type to be set, as a switch on a null enum throws.
        switch (type) {
            default:
                return false;
            case stroke_black:
            case stroke_red:
            case stroke_yellow:
                return true;
        }
    }
}
