/*
 * Generates, stores and updates the decorations of the objects layer's cell field. randomize
 * clears the list, scatters heaps of mixed types on active cells, some of them placed next to
 * inactive cells, sometimes adds heaps of a single symbolic type, then runs collision passes that
 * push overlapping centers apart, and finally re-rolls each shift. Each collision pass first
 * rebuilds the per-cell decoration lists, so a decoration only meets those listed in the 3×3 block
 * of cells around it. update rebuilds view positions, hole limits and alpha for every decoration.
 */
package yio.tro.psina.game.general.decorations;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class DecorationsManager {

    ObjectsLayer objectsLayer;
    public ArrayList<Decoration> decorations;
    /**
     * Scratch vector reused by every collideTwoDecorations call for the push offset.
     */
    PointYio tempPoint;


    public DecorationsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        decorations = new ArrayList<>();
        tempPoint = new PointYio();
    }


    /**
     * Starts from the cell's circle and offsets the center by twice the border thickness in a
     * random direction, so items added to one cell begin at different points. Radius is set before
     * the shift because the shift length scales with it, and the shift is set before the view
     * position, which is position plus shift.
     */
    public Decoration addDecoration(Random random, Cell cell, DecorType type, ColorYio color) {
        Decoration decoration = new Decoration(this);
        decoration.setType(type);
        decoration.setColor(color);
        decoration.position.setBy(cell.position);
        decoration.position.center.relocateRadial(2 * GraphicsYio.borderThickness, Yio.getRandomAngle());
        decoration.updateRadius(random);
        decoration.randomizeShift(random);
        decoration.randomizeDefAlpha(random);
        decoration.randomizeAngle(random);
        decoration.updateViewPosition();
        decorations.add(decoration);
        return decoration;
    }


    public void addDebugDecoration(Random random, Cell cell) {
        // The last enum constant is leaf1, so the debug item is a green leaf.
        addDecoration(random, cell, DecorType.values()[DecorType.values().length - 1], ColorYio.green);
    }


    /**
     * Heap count is 0.2 × result × active cell count; for example result 0.5 and 200 active cells
     * give 20 heaps. One bush color is drawn per call and shared by every heap, so heaps lean
     * toward that color.
     */
    public void randomize(Random random, float result) {
        decorations.clear();
        int heapsQuantity = (int) (0.2f * result * objectsLayer.cellField.activeCells.size());
        ColorYio heapColor = getBushColor(random);
        for (int i = 0; i < heapsQuantity; i++) {
            Cell cell = getRandomCellForHeap(random);
            int quantity = decideHeapQuantity(random);
            addHeap(random, cell, quantity, heapColor);
        }
        addFewSymbolicHeaps(random);
        // Twelve passes, each moving overlapping pairs only part of the way apart.
        applyCollisions(12);
        // Shifts are re-rolled because collisions moved the centers, which can leave old shifts
        // off active cells; they come from a fresh Random, not the one passed in.
        randomizeShifts(new Random());
    }


    public void clear() {
        decorations.clear();
    }


    /**
     * Half the time adds nothing; otherwise adds one or two symbolic heaps on uniformly chosen
     * active cells.
     */
    private void addFewSymbolicHeaps(Random random) {
        if (random.nextDouble() < 0.5) return;
        int quantity = 1 + random.nextInt(2);
        for (int i = 0; i < quantity; i++) {
            Cell cell = getRandomActiveCell(random);
            spawnSymbolicHeap(random, cell);
        }
    }


    /**
     * About a third of heaps go to cells that touch an inactive cell.
     */
    Cell getRandomCellForHeap(Random random) {
        if (random.nextDouble() < 0.33) {
            return getRandomActiveCellNearInactive(random);
        }
        return getRandomActiveCell(random);
    }


    /**
     * Ninety percent of heaps hold 1 to 3 items; the rest hold 7 to 18.
     */
    int decideHeapQuantity(Random random) {
        if (random.nextDouble() < 0.9) {
            return 1 + random.nextInt(3);
        }
        return 7 + random.nextInt(12);
    }


    Cell getRandomActiveCell(Random random) {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        // Random.nextInt throws IllegalArgumentException when the active cell list is empty.
        return activeCells.get(random.nextInt(activeCells.size()));
    }


    /**
     * Tries up to 500 random active cells; if none touches an inactive cell, falls back to any
     * active cell.
     */
    Cell getRandomActiveCellNearInactive(Random random) {
        int n = 500;
        while (n-- > 0) {
            Cell cell = getRandomActiveCell(random);
            if (cell.isAdjacentToInactiveCell()) return cell;
        }
        return getRandomActiveCell(random);
    }


    /**
     * Every item of the heap starts on the same cell with its own type and color; the one crValue
     * scales the collision radius of all of them, on top of the jitter from updateRadius.
     */
    public void addHeap(Random random, Cell cell, int quantity, ColorYio heapColor) {
        DecorType type;
        Decoration decoration;
        ColorYio color;
        float crValue = getCrValue(random);
        for (int i = 0; i < quantity; i++) {
            type = getRandomType(random);
            color = getColor(random, type, heapColor);
            decoration = addDecoration(random, cell, type, color);
            decoration.collisionRadius *= crValue;
        }
    }


    /**
     * Half the time a factor in [1, 2) that spreads the heap out, otherwise one in about (0.6, 1]
     * that lets it pack tighter.
     */
    private float getCrValue(Random random) {
        float crValue;
        if (random.nextBoolean()) {
            crValue = 1 + random.nextFloat();
        } else {
            crValue = 1 / (1 + 0.66f * random.nextFloat());
        }
        return crValue;
    }


    /**
     * Usually 3 to 5 items, one time in five 10 to 18; all share one type and are green.
     */
    public void spawnSymbolicHeap(Random random, Cell cell) {
        DecorType type;
        ColorYio color;
        int quantity = 3 + random.nextInt(3);
        if (random.nextDouble() < 0.2) {
            quantity = 10 + random.nextInt(9);
        }
        type = getSymbolicType(random);
        for (int i = 0; i < quantity; i++) {
            color = ColorYio.green;
            addDecoration(random, cell, type, color);
        }
    }


    DecorType getSymbolicType(Random random) {
        // Values 1 and 2 fall to the default branch, so plus comes up three times in five.
        switch (random.nextInt(5)) {
            default:
            case 0:
                return DecorType.plus;
            case 3:
                return DecorType.bagel;
            case 4:
                return DecorType.square1;
        }
    }


    /**
     * Draws a color for the type up to nine times and returns the first draw that is the heap
     * color (compared by reference), else the last draw. For a bush with five equally likely
     * colors this hits the heap color with probability 1 - 0.8^9, about 0.87.
     */
    ColorYio getColor(Random random, DecorType type, ColorYio heapColor) {
        ColorYio color = null;
        for (int i = 0; i < 9; i++) {
            color = getColor(random, type);
            if (color == heapColor) {
                return color;
            }
        }
        return color;
    }


    /**
     * Overall odds: grass1 10%, a bush 50%, a flower 10%, leaf1 5%, and the last 25% split evenly
     * over seven buckets of bushes, flowers, cracks, rocks, plus, bagel and leaf1.
     */
    DecorType getRandomType(Random random) {
        double a = random.nextDouble();
        if (a < 0.1) return DecorType.grass1;
        if (a < 0.6) return getBushType(random);
        if (a < 0.7) return getFlowerType(random);
        if (a < 0.75) return DecorType.leaf1;
        switch (random.nextInt(7)) {
            default:
            case 0:
                return getBushType(random);
            case 1:
                return getFlowerType(random);
            case 2:
                return getCrackType(random);
            case 3:
                return getRockType(random);
            case 4:
                return DecorType.plus;
            case 5:
                return DecorType.bagel;
            case 6:
                return DecorType.leaf1;
        }
    }


    ColorYio getColor(Random random, DecorType type) {
        switch (type) {
            default:
                // Every constant of DecorType has a case, so this branch applies only to a
                // constant not listed here.
                System.out.println("DecorationsManager.getColor: not specified for " + type);
                return null;
            case grass1:
                return ColorYio.green;
            case bush1:
            case bush2:
            case bush3:
            case bush4:
                return getBushColor(random);
            case rock1:
            case rock2:
            case crack1:
            case crack2:
            case crack3:
            case plus:
            case bagel:
            case square1:
                return ColorYio.green;
            case flower1:
            case flower2:
                return getFlowerColor(random);
            case leaf1:
                return getLeafColor(random);
        }
    }


    DecorType getRockType(Random random) {
        switch (random.nextInt(2)) {
            default:
            case 0:
                return DecorType.rock1;
            case 1:
                return DecorType.rock2;
        }
    }


    DecorType getCrackType(Random random) {
        switch (random.nextInt(3)) {
            default:
            case 0:
                return DecorType.crack1;
            case 1:
                return DecorType.crack2;
            case 2:
                return DecorType.crack3;
        }
    }


    DecorType getFlowerType(Random random) {
        switch (random.nextInt(2)) {
            default:
            case 0:
                return DecorType.flower1;
            case 1:
                return DecorType.flower2;
        }
    }


    DecorType getBushType(Random random) {
        switch (random.nextInt(4)) {
            default:
            case 0:
                return DecorType.bush1;
            case 1:
                return DecorType.bush2;
            case 2:
                return DecorType.bush3;
            case 3:
                return DecorType.bush4;
        }
    }


    /**
     * Five equally likely colors, green included.
     */
    ColorYio getBushColor(Random random) {
        switch (random.nextInt(5)) {
            default:
            case 0:
                return ColorYio.green;
            case 1:
                return ColorYio.yellow;
            case 2:
                return ColorYio.cyan;
            case 3:
                return ColorYio.purple;
            case 4:
                return ColorYio.red;
        }
    }


    ColorYio getLeafColor(Random random) {
        switch (random.nextInt(5)) {
            default:
            case 0:
                return ColorYio.green;
            case 1:
                return ColorYio.yellow;
            case 2:
                return ColorYio.cyan;
            case 3:
                return ColorYio.purple;
            case 4:
                return ColorYio.red;
        }
    }


    /**
     * Four colors; flowers are never green.
     */
    ColorYio getFlowerColor(Random random) {
        switch (random.nextInt(4)) {
            default:
            case 0:
                return ColorYio.yellow;
            case 1:
                return ColorYio.cyan;
            case 2:
                return ColorYio.purple;
            case 3:
                return ColorYio.red;
        }
    }


    public void randomizeShifts(Random random) {
        for (Decoration decoration : decorations) {
            decoration.randomizeShift(random);
        }
    }


    /**
     * Alpha depends only on position, so its order relative to the view steps does not matter, but
     * the hole limit must follow the rebuild of the view circle.
     */
    public void update() {
        for (Decoration decoration : decorations) {
            decoration.updateViewPosition();
            decoration.limitViewPositionByAdjacentHoles();
            decoration.updateAlpha();
        }
    }


    public void applyCollisions(int times) {
        for (int i = 0; i < times; i++) {
            applyCollisions();
        }
    }


    /**
     * Cell lists are rebuilt once per pass, not after each move, so an item pushed into another
     * cell is still listed under its old cell until the next pass.
     */
    public void applyCollisions() {
        updateCellLinks();
        for (Decoration decoration : decorations) {
            applyCollisionsForSingleDecoration(decoration);
        }
    }


    /**
     * Decorations whose center lies off the field are linked to no cell and are not found by
     * neighbours.
     */
    private void updateCellLinks() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.decorations.clear();
        }
        Cell cell;
        for (Decoration decoration : decorations) {
            cell = objectsLayer.cellField.getCellByPoint(decoration.position.center);
            if (cell == null) continue;
            cell.decorations.add(decoration);
        }
    }


    /**
     * Checks every decoration listed in the 3×3 block of cells around this one's cell; cells
     * outside the field come back null and are skipped.
     */
    public void applyCollisionsForSingleDecoration(Decoration decoration) {
        Cell cell = objectsLayer.cellField.getCellByPoint(decoration.position.center);
        Cell cell1;
        for (int x = cell.x - 1; x <= cell.x + 1; x++) {
            for (int y = cell.y - 1; y <= cell.y + 1; y++) {
                cell1 = objectsLayer.cellField.getCellSafely(x, y);
                if (cell1 == null) continue;
                for (Decoration d : cell1.decorations) {
                    if (d == decoration) continue;
                    collideTwoDecorations(decoration, d);
                }
            }
        }
    }


    /**
     * Overlap is the sum of collision radii minus the distance; each center moves 0.4 of it along
     * the line joining them, 0.8 in total. Example: radii 5 and 5 at distance 6 give overlap 4,
     * each moves 1.6, and the distance becomes 9.2. Each move is undone on its own if it lands on
     * an obstacle.
     */
    void collideTwoDecorations(Decoration d1, Decoration d2) {
        PointYio p1 = d1.position.center;
        PointYio p2 = d2.position.center;
        float dist = p1.distanceTo(p2);
        float overlap = d1.collisionRadius + d2.collisionRadius - dist;
        if (overlap < 0) return;
        double angle = p1.angleTo(p2);
        tempPoint.reset();
        tempPoint.relocateRadial(0.4f * overlap, angle);
        p2.add(tempPoint);
        if (isPointAtObstacle(p2)) {
            p2.subtract(tempPoint);
        }
        p1.subtract(tempPoint);
        if (isPointAtObstacle(p1)) {
            p1.add(tempPoint);
        }
    }


    /**
     * Points off the field or on inactive cells count as obstacles.
     */
    private boolean isPointAtObstacle(PointYio point) {
        Cell cell = objectsLayer.cellField.getCellByPoint(point);
        if (cell == null) return true;
        if (!cell.active) return true;
        return false;
    }
}
