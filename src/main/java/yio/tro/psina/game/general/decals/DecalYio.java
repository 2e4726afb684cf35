/*
 * A single pooled ground mark: its type, a circle with an angle for placement, an opacity that
 * moves from startAlpha to finishAlpha as appearFactor grows, and an optional faction.
 * DecalsManager fills these fields on a fresh instance and then calls onSpawned. onSpawned keeps
 * finding an inactive cell that overlaps the decal and snaps the center just outside it. reset
 * clears every field except the manager link so the instance can be reused.
 */
package yio.tro.psina.game.general.decals;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class DecalYio implements ReusableYio {

    public DecalType decalType;
    public CircleYio position;
    public float startAlpha;
    public float finishAlpha;
    public FactorYio appearFactor;
    DecalsManager decalsManager;
    private RectangleYio tempRectangle;
    public Cell currentCell; // recalculated every time after spawned
    public Faction faction; // some mark of faction. if null, then no mark


    public DecalYio(DecalsManager decalsManager) {
        this.decalsManager = decalsManager;
        position = new CircleYio();
        appearFactor = new FactorYio();
        tempRectangle = new RectangleYio();
    }


    @Override
    public void reset() {
        decalType = null;
        position.reset();
        appearFactor.reset();
        startAlpha = 0;
        finishAlpha = 0;
        tempRectangle.reset();
        faction = null;
    }


    void move() {
        appearFactor.move();
    }


    void onSpawned() {
        applyLimits();
    }


    void applyLimits() {
        // push the decal out of inactive cells, limited number of attempts
        for (int i = 0; i < 100; i++) {
            Cell collidedCell = getCollidedCell();
            if (collidedCell == null) return;

            PointYio collidedCellCenter = collidedCell.position.center;
            PointYio selfCenter = position.center;
            // The angle from the blocking cell to the decal, rounded to the nearest direction,
            // picks the single axis along which the decal is pushed.
            Direction direction = DirectionWorker.getNearestDirection(collidedCellCenter.angleTo(selfCenter));
            // The sum of both radii puts the center one decal radius beyond the cell's edge, e.g.
            // cell radius 10 and decal radius 4 give an offset of 14.
            float radius = collidedCell.position.radius + position.radius;
            // When the decal sits inside an inactive cell of its own, the push grows by 1.3, so
            // the 14 above becomes 18.2 and the center is moved further past that cell.
            if (collidedCell == currentCell) radius *= 1.3f;
            if (DirectionWorker.isHorizontal(direction)) {
                if (selfCenter.x > collidedCellCenter.x) {
                    selfCenter.x = collidedCellCenter.x + radius;
                } else {
                    selfCenter.x = collidedCellCenter.x - radius;
                }
            } else {
                if (selfCenter.y > collidedCellCenter.y) {
                    selfCenter.y = collidedCellCenter.y + radius;
                } else {
                    selfCenter.y = collidedCellCenter.y - radius;
                }
            }
        }
    }


    /**
     * Refreshes currentCell first. Returns the decal's own cell if it is inactive, otherwise the
     * first inactive neighbor it overlaps. Returns null when the center is off the field or
     * nothing blocks, which ends applyLimits.
     */
    private Cell getCollidedCell() {
        updateCurrentCell();
        if (currentCell == null) return null;
        if (!currentCell.active) return currentCell;
        Cell neighbor;
        for (Direction direction : Direction.values()) {
            neighbor = currentCell.getAdjacentCell(direction);
            if (neighbor == null) continue;
            if (!neighbor.active && isInCollisionWith(neighbor)) return neighbor;
            Cell neighbor2 = neighbor.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            if (neighbor2 == null) continue;
            if (!neighbor2.active && isInCollisionWith(neighbor2)) return neighbor2;
        }
        return null;
    }


    private void updateCurrentCell() {
        currentCell = getObjectsLayer().cellField.getCellByPoint(position.center);
    }


    /**
     * Needs currentCell from the placement pass; true only for a cell that fog shows as visible
     * and a circle inside the camera frame.
     */
    public boolean isCurrentlyVisible() {
        if (currentCell == null) return false;
        if (currentCell.visibility != VisibilityState.visible) return false;
        return getObjectsLayer().gameController.cameraController.isCircleInViewFrame(position);
    }


    private ObjectsLayer getObjectsLayer() {
        return decalsManager.objectsLayer;
    }


    /**
     * Grows the cell's bounds by 95% of the decal radius and tests only the center point, so a
     * decal that barely touches the edge does not count as overlapping.
     */
    private boolean isInCollisionWith(Cell cell) {
        tempRectangle.setBy(cell.position);
        tempRectangle.increase(position.radius * 0.95f);
        return tempRectangle.isPointInside(position.center);
    }


    /**
     * Decals never report themselves finished; DecalsManager takes them out explicitly through
     * remove.
     */
    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    /**
     * Linear blend driven by appearFactor, e.g. start 0.5, finish 0.2 and factor 0.5 give 0.35.
     */
    public float getCurrentAlpha() {
        return startAlpha + appearFactor.getValue() * (finishAlpha - startAlpha);
    }
}
