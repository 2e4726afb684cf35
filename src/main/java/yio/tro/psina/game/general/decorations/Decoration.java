/*
 * One decorative item on the cell field: a logical circle whose center the collision passes move,
 * plus a view circle that is rebuilt from it and is what gets encoded. DecorationsManager builds
 * an item by setting type and color, then radius (which also sets the collision radius), shift,
 * default alpha and angle, and finally copies position plus shift into the view circle. On each
 * update the view circle is rebuilt, pushed off adjacent hole cells, and alpha is brightened near
 * walls. Every cell lookup goes through the manager's objects layer.
 */
package yio.tro.psina.game.general.decorations;

import java.util.Random;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sqrt;

public class Decoration implements Encodeable {

    /**
     * Logical circle; collision passes move its center, and wall and hole lookups use the cell
     * under it.
     */
    public CircleYio position;
    DecorationsManager decorationsManager;
    public DecorType type;
    public ColorYio color;
    public float collisionRadius;
    /**
     * Position plus shift, then pushed away from holes; encode writes this circle, not position.
     */
    public CircleYio viewPosition;
    /**
     * Random offset shorter than 0.9 of the radius, or zero when the offset point would leave the
     * active cells.
     */
    PointYio shift;
    PointYio tempPoint;
    /**
     * Base alpha from randomizeDefAlpha; alpha is recomputed from it on every updateAlpha call.
     */
    public double defAlpha;
    public double alpha;


    public Decoration(DecorationsManager decorationsManager) {
        this.decorationsManager = decorationsManager;
        type = null;
        color = null;
        position = new CircleYio();
        viewPosition = new CircleYio();
        shift = new PointYio();
        tempPoint = new PointYio();
        defAlpha = 1;
        alpha = 1;
    }


    /**
     * The offset is not retried: if center plus offset lands on no cell or on an inactive cell,
     * the shift becomes zero, so the item is drawn at its own center.
     */
    void randomizeShift(Random random) {
        shift.reset();
        shift.relocateRadial(
                random.nextDouble() * 0.9 * position.radius,
                random.nextDouble() * 2 * PI);
        tempPoint.setBy(position.center);
        tempPoint.add(shift);
        Cell cell = getCellField().getCellByPoint(tempPoint);
        if (cell == null || !cell.active) {
            shift.reset();
        }
    }


    public void randomizeAngle(Random random) {
        position.angle = random.nextDouble() * 2 * PI;
    }


    private CellField getCellField() {
        return decorationsManager.objectsLayer.cellField;
    }


    /**
     * The switch has only a default branch, so every type returns false and the hole correction
     * always runs.
     */
    public boolean canHoverOverHole() {
        switch (type) {
            default:
                return false;
        }
    }


    /**
     * For each direction with a hole neighbour, measures the view center's distance to the hole's
     * center along that direction's axis only. If the view radius plus the hole cell's radius
     * exceeds it, the view center moves by the difference, away from the hole. Example: view
     * radius 3, hole radius 10, axis distance 11 gives a push of 2.
     */
    public void limitViewPositionByAdjacentHoles() {
        if (canHoverOverHole()) return;
        Cell cell = getCellField().getCellByPoint(position.center);
        if (cell == null) return;
        for (Direction direction : Direction.values()) {
            Cell adjacentCell = cell.getAdjacentCell(direction);
            if (adjacentCell == null) continue;
            if (!adjacentCell.isHole()) continue;
            float currDist;
            if (DirectionWorker.isHorizontal(direction)) {
                currDist = abs(viewPosition.center.x - adjacentCell.position.center.x);
            } else {
                currDist = abs(viewPosition.center.y - adjacentCell.position.center.y);
            }
            float correctionFactor = viewPosition.radius + adjacentCell.position.radius - currDist;
            // A negative value means no overlap on that axis; zero still passes and moves by
            // nothing.
            if (correctionFactor < 0) continue;
            // Adding PI turns the direction toward the hole into the direction away from it.
            viewPosition.center.relocateRadial(correctionFactor, DirectionWorker.getAngle(direction) + PI);
        }
    }


    /**
     * Base alpha falls in [0.5, 0.7); one time in five it is moved halfway toward 1, so 0.6
     * becomes 0.8. The wall brightening is then applied on top.
     */
    public void randomizeDefAlpha(Random random) {
        defAlpha = 0.5 + random.nextDouble() * 0.2;
        if (random.nextDouble() < 0.2) {
            defAlpha = defAlpha + 0.5 * (1 - defAlpha);
        }
        updateAlpha();
    }


    /**
     * Factor is sqrt(1 - dist / cellSize) clamped to [0, 1], so closer walls give more opacity.
     * Example: a wall center 0.75 cellSize away gives factor 0.5, turning alpha 0.6 into 0.8. When
     * the wall is a full cell or more away the factor is not above 0.01 and alpha stays at
     * defAlpha.
     */
    public void updateAlpha() {
        alpha = defAlpha;
        Cell closestAdjacentWall = findClosestAdjacentWall();
        if (closestAdjacentWall == null) return;
        float dist = position.center.distanceTo(closestAdjacentWall.position.center);
        float cellSize = getCellField().cellSize;
        float factor = min(1, max(0, (float) sqrt(1 - dist / cellSize)));
        if (factor > 0.01) {
            alpha = alpha + factor * (1 - alpha);
        }
    }


    /**
     * Scales the drawn radius per type: double for leaf, bagel, plus, rocks and cracks, 1.4 for
     * flowers and square1, 1.1 for bush2, 1.3 for bush4, and unchanged for grass1, bush1 and
     * bush3. setRadius calls it, so any earlier collision radius is overwritten.
     */
    void updateCollisionRadius() {
        switch (type) {
            default:
                collisionRadius = position.radius;
                break;
            case leaf1:
            case bagel:
            case plus:
            case rock1:
            case rock2:
                collisionRadius = position.radius * 2;
                break;
            case flower1:
            case flower2:
            case square1:
                collisionRadius = position.radius * 1.4f;
                break;
            case bush2:
                collisionRadius = position.radius * 1.1f;
                break;
            case bush4:
                collisionRadius = position.radius * 1.3f;
                break;
            case crack1:
            case crack2:
            case crack3:
                collisionRadius = position.radius * 2;
                break;
        }
    }


    /**
     * Nearest wall among the neighbours of the cell under the center, or null when the center is
     * off the field or no neighbour is a wall. The initial minDist of 0 is never compared, because
     * the first wall found is taken through the wall == null test.
     */
    Cell findClosestAdjacentWall() {
        Cell wall = null;
        Cell cell = getCellField().getCellByPoint(position.center);
        if (cell == null) return null;
        float minDist = 0;
        for (Cell adjCell : cell.adjacentCells) {
            if (adjCell == null) continue;
            if (!adjCell.isWall()) continue;
            float dist = position.center.distanceTo(adjCell.position.center);
            if (wall == null || dist < minDist) {
                wall = adjCell;
                minDist = dist;
            }
        }
        return wall;
    }


    /**
     * Rebuilt from position on every call, so hole pushes from an earlier update do not add up.
     */
    void updateViewPosition() {
        viewPosition.setBy(position);
        viewPosition.center.add(shift);
    }


    public void setType(DecorType type) {
        this.type = type;
    }


    public void setColor(ColorYio color) {
        this.color = color;
    }


    /**
     * Space-separated record of the view circle's x, y and radius measured in cell sizes, then
     * type, color and alpha; for example a view x of 150 with cellSize 100 is written as 1.5 after
     * rounding.
     */
    @Override
    public String encode() {
        float cs = getCellField().cellSize;
        float ex = viewPosition.center.x / cs;
        float ey = viewPosition.center.y / cs;
        float er = viewPosition.radius / cs;
        return Yio.roundUp(ex) + " " +
                Yio.roundUp(ey) + " " +
                Yio.roundUp(er) + " " +
                type + " " +
                color + " " +
                Yio.roundUp(alpha);
    }


    /**
     * Radius is 1.5 times the type's default with up to 10% random change either way, capped by
     * setRadius at half a cell. Example: cellSize 100 and grass1 give 20 × 1.5 = 30, within the
     * cap of 50.
     */
    public void updateRadius(Random random) {
        float r = getDefRadius() * 1.5f;
        r *= 1 + (2 * random.nextFloat() - 1) * 0.1f;
        setRadius(r);
        // Must follow setRadius, which resets the collision radius; this adds up to 20% jitter on
        // it.
        collisionRadius *= 1 + (2 * random.nextFloat() - 1) * 0.2f;
    }


    /**
     * Default radius as a fraction of the cell size; types without a case, such as grass1 and the
     * bushes, use 0.2.
     */
    float getDefRadius() {
        float cellSize = getCellField().cellSize;
        switch (type) {
            default:
                return cellSize * 0.2f;
            case leaf1:
            case flower1:
                return cellSize * 0.1f;
            case rock1:
            case rock2:
                return cellSize * 0.066f;
            case crack1:
            case crack2:
            case crack3:
                return cellSize * 0.15f;
            case bagel:
            case plus:
            case square1:
            case flower2:
                return cellSize * 0.12f;
        }
    }


    /**
     * Caps the radius at half a cell, so with cellSize 100 a request of 60 becomes 50, then
     * derives the collision radius from the capped value.
     */
    public void setRadius(float radius) {
        float cellSize = getCellField().cellSize;
        position.setRadius(min(cellSize / 2, radius));
        updateCollisionRadius();
    }
}
