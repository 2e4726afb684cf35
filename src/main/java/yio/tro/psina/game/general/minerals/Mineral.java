/*
 * Models one pooled mineral that lies in a cell, can be picked up and carried by a unit, and is
 * dropped into a cell or building. A pick factor running from 0 to 1 drives where it is drawn: 0
 * means lying at position, 1 means riding on the carrying unit, and values between blend the two.
 * move advances that factor each tick, updates the drawn circle and drops the unit link once the
 * factor is back at 0. setCurrentCell mirrors the mineral's cell in that cell's localMinerals
 * list.
 */
package yio.tro.psina.game.general.minerals;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Mineral implements ReusableYio{

    public MType type;
    public boolean alive;
    public int viewIndex;
    public PointYio position;
    public Unit unit;
    public CircleYio viewPosition;
    FactorYio pickFactor;
    PointYio tempPoint;
    public Cell currentCell;
    /**
     * Point the mineral is drawn at when fully picked up, normally the carrying unit's view
     * center.
     */
    PointYio hook;
    /**
     * Set once a drop has finished at 0, so the factor is not moved again until the next pick or
     * drop.
     */
    boolean isStatic;
    MineralsManager mineralsManager;
    /**
     * Zoom threshold: isCurrentlyVisible hides the mineral once the camera's relative zoom exceeds
     * it, so zooming out hides a growing random share of minerals.
     */
    public double hideCut;


    public Mineral(MineralsManager mineralsManager) {
        this.mineralsManager = mineralsManager;
        viewPosition = new CircleYio();
        position = new PointYio();
        pickFactor = new FactorYio();
        tempPoint = new PointYio();
        currentCell = null;
        hook = new PointYio();
    }


    @Override
    public void reset() {
        // Each reuse from the pool picks one of six looks and a new hide threshold in [0,1).
        viewIndex = YioGdxGame.random.nextInt(6);
        viewPosition.reset();
        viewPosition.angle = Yio.getRandomAngle();
        position.reset();
        pickFactor.reset();
        unit = null;
        tempPoint.reset();
        type = MType.gear;
        alive = true;
        hook.reset();
        hideCut = YioGdxGame.random.nextDouble();
        isStatic = false;
    }


    void move() {
        movePickFactor();
        updateViewPosition();
        checkToForgetAboutUnit();
    }


    private void movePickFactor() {
        if (isStatic) return;
        // Still animating, so nothing else to decide this tick.
        if (pickFactor.move()) return;

        if (pickFactor.getValue() > 0) return;

        isStatic = true;
    }


    private void checkToForgetAboutUnit() {
        if (unit == null) return;
        // The unit is kept while the mineral is up or still falling, and forgotten only once the
        // factor reaches 0.
        if (pickFactor.getValue() > 0) return;

        unit = null;
    }


    public void updateViewPosition() {
        if (pickFactor.getValue() == 0) {
            viewPosition.center.setBy(position);
            return;
        }

        updateHook();

        // Fully picked up: the mineral follows the hook, takes the unit's facing unless its spider
        // component is on, and updates its cell every frame as the unit moves.
        if (pickFactor.getValue() == 1) {
            viewPosition.center.setBy(hook);
            if (unit != null) {
                if (!unit.spiderComponent.enabled) viewPosition.angle = unit.viewPosition.angle;
            }

            updateCurrentCell();

            return;
        }

        viewPosition.center.setBy(position);
        // Linear blend; e.g. factor 0.25, position (0,0) and hook (4,8) give a drawn center of
        // (1,2).
        viewPosition.center.x += pickFactor.getValue() * (hook.x - position.x);
        viewPosition.center.y += pickFactor.getValue() * (hook.y - position.y);
    }


    private void updateHook() {
        // Without a unit the hook keeps its last value, such as the one pretendToBeCarried sets.
        if (unit == null) return;
        hook.setBy(unit.viewPosition.center);
    }


    public boolean isOnTopLayer() {
        return pickFactor.getValue() > 0.5f;
    }


    public boolean isInProcessOfBeingPickedUp() {
        // True only during the rise, until progress nearly reaches 1.
        return pickFactor.isInAppearState() && pickFactor.getProgress() < 0.99;
    }


    public boolean isOwned() {
        // A mineral being dropped is not owned even while unit is still set.
        return unit != null && !pickFactor.isInDestroyState();
    }


    public void onPickedUp(Unit unit) {
        pickFactor.appear(MovementType.inertia, 1.2);
        isStatic = false;
        this.unit = unit;
    }


    public void pretendToBeCarried() {
        // Shows the mineral as carried with no unit: the hook sits on its own position and the
        // factor jumps straight to 1.
        unit = null;
        hook.setBy(position);
        pickFactor.appear(MovementType.approach, 1);
        pickFactor.setValue(1);
        isStatic = false;
    }


    public void onDroppedTo(Building building) {
        pickFactor.destroy(MovementType.inertia, 1.5);
        isStatic = false;
        // Bunkers take the mineral at their center; other buildings scatter it inside a random
        // occupied cell.
        switch (building.type) {
            default:
                randomizePositionByCell(building.getRandomOccupiedCell());
                break;
            case bunker:
                position.setBy(building.position.center);
                break;
        }
        updateCurrentCell();
    }


    public boolean isCurrentlyCarried() {
        return pickFactor.isInAppearState();
    }


    public void onDroppedTo(Cell cell) {
        pickFactor.destroy(MovementType.inertia, 1.5);
        isStatic = false;
        randomizePositionByCell(cell);
        updateCurrentCell();
    }


    public void onCarryingUnitDeath() {
        // Only starts the fall; position is left as it was, so the drawn circle moves from the
        // unit back toward that position.
        pickFactor.destroy(MovementType.inertia, 1.5);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Never reports itself ready, so removal goes through MineralsManager.removeMineral.
        return false;
    }


    void spawn(Cell cell, float radius) {
        setCurrentCell(cell);
        // The radius is set before scattering, because the scatter range depends on it.
        viewPosition.radius = radius;
        randomizePositionByCell(cell);
        viewPosition.center.setBy(position);
    }


    public void setCurrentCell(Cell cell) {
        // Unlinks from the old cell first, so a mineral is listed in at most one cell; null just
        // detaches it.
        if (currentCell != null) {
            currentCell.localMinerals.remove(this);
        }

        currentCell = cell;

        if (currentCell != null) {
            currentCell.localMinerals.add(this);
        }
    }


    private void randomizePositionByCell(Cell cell) {
        position.setBy(cell.position.center);
        // Each axis shifts by up to the cell radius minus the mineral radius, keeping the circle
        // inside the square around the cell center; e.g. radii 10 and 1.4 allow ±8.6.
        position.x += (2 * YioGdxGame.random.nextFloat() - 1) * (cell.position.radius - viewPosition.radius);
        position.y += (2 * YioGdxGame.random.nextFloat() - 1) * (cell.position.radius - viewPosition.radius);

        checkToLimitByBuildingBounds(cell);
    }


    public void checkToLimitByBuildingBounds(Cell cell) {
        if (!cell.hasBuilding()) return;

        limitPositionByBounds(cell.building.collisionBounds);
    }


    /**
     * Clamps the center so the whole circle lies inside the building's collision rectangle.
     */
    private void limitPositionByBounds(RectangleYio bounds) {
        position.x = Math.max(position.x, bounds.x + viewPosition.radius);
        position.x = Math.min(position.x, bounds.x + bounds.width - viewPosition.radius);
        position.y = Math.max(position.y, bounds.y + viewPosition.radius);
        position.y = Math.min(position.y, bounds.y + bounds.height - viewPosition.radius);
    }


    public void randomizePositionAsCircle(Cell cell) {
        position.setBy(cell.position.center);
        // The distance is uniform in [0, R - mRadius) at a random angle, so points crowd toward
        // the center.
        position.relocateRadial(YioGdxGame.random.nextDouble() * (cell.position.radius - mineralsManager.mRadius), Yio.getRandomAngle());
    }


    private void updateCurrentCell() {
        tempPoint.setBy(position);

        if (unit != null) {
            // While it is being lifted or carried, the cell is taken under the unit rather than at
            // the old position.
            if (pickFactor.isInAppearState()) {
                tempPoint.setBy(unit.viewPosition.center);
            }
        }

        setCurrentCell(mineralsManager.objectsLayer.cellField.getCellByPoint(tempPoint));
    }


    public void onRemoved() {
        alive = false;
        setCurrentCell(null);
    }


    public void setType(MType type) {
        this.type = type;
    }


    @Override
    public String toString() {
        String state = "free";
        if (isOwned()) state = "owned";

        return "[Mineral: " + type + " " + state + "]";
    }


    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        // A missing or not visible cell hides it before the camera is consulted.
        if (currentCell.visibility != VisibilityState.visible) return false;

        CameraController cameraController = mineralsManager.objectsLayer.gameController.cameraController;
        if (cameraController.getRelativeZoomValue() > hideCut) return false;

        return cameraController.isCircleInViewFrame(viewPosition);
    }

}
