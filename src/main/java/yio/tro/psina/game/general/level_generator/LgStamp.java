/*
 * Rectangle of grid cells, with x and y as its lower-left cell index plus width and height, that
 * the level generator grows into open areas. A stamp starts as one cell at a random untagged spot
 * and grows a row or column at a time through inflate while the strip beside it is free of
 * algoFlag and away from the edge. tagCells marks covered cells with algoFlag so other stamps
 * avoid them. Other methods write per-cell results (lgArea, perimeter algoDirection) or compute
 * the drawn rectangle in viewPosition.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class LgStamp {

    CellField cellField;
    public int x, y, width, height;
    public RectangleYio viewPosition;
    Random random;
    ArrayList<Cell> tempCells;
    PointYio tempPoint;


    public LgStamp(CellField cellField, Random random) {
        this.cellField = cellField;
        this.random = random;
        viewPosition = new RectangleYio();
        x = 0;
        y = 0;
        width = 0;
        height = 0;
        tempCells = new ArrayList<>();
        tempPoint = new PointYio();
    }


    /**
     * Planting always resets the stamp to a single 1 by 1 cell.
     */
    void plantRandomly(boolean biasY) {
        Cell cell = getRandomNonTaggedCell(biasY);
        x = cell.x;
        y = cell.y;
        width = 1;
        height = 1;
    }


    /**
     * Takes the centre cell of the array and returns false, leaving the stamp untouched, when that
     * cell is already tagged.
     */
    boolean plantInTheMiddle() {
        Cell cell = cellField.array[cellField.width / 2][cellField.height / 2];
        if (cell.algoFlag) return false;

        x = cell.x;
        y = cell.y;
        width = 1;
        height = 1;
        return true;
    }


    /**
     * Builds a point from a random value in 0 to 1 per axis: squaring pulls it toward 0, which
     * maps to the field centre, while the square root pulls it toward 1, the top or bottom, e.g.
     * 0.25 becomes 0.0625 or 0.5. A random sign mirrors it, and the result is scaled from the
     * centre by half the field size. The loop has no limit, so it ends only if some untagged,
     * non-edge cell exists.
     */
    Cell getRandomNonTaggedCell(boolean biasY) {
        RectangleYio position = cellField.position;
        Cell cell;

        do {
            tempPoint.reset();

            // bias X
            tempPoint.x = random.nextFloat();
            tempPoint.x *= tempPoint.x;

            // bias Y
            tempPoint.y = random.nextFloat();
            if (biasY) {
                tempPoint.y = (float) Math.sqrt(tempPoint.y);
            } else {
                tempPoint.y *= tempPoint.y;
            }

            if (random.nextBoolean()) tempPoint.x *= -1;
            if (random.nextBoolean()) tempPoint.y *= -1;

            tempPoint.x = position.x + position.width / 2 + tempPoint.x * 0.5f * position.width;
            tempPoint.y = position.y + position.height / 2 + tempPoint.y * 0.5f * position.height;

            cell = cellField.getCellByPoint(tempPoint);
        } while (cell == null || cell.algoFlag || cell.isNearEdge());
        return cell;
    }


    /**
     * Tries each of the four sides once and returns how many grew, from 0 to 4.
     */
    int inflate() {
        int c = 0;

        for (Direction side : Direction.values()) {
            if (inflate(side)) c++;
        }

        return c;
    }


    /**
     * Down and left also move the origin by one so that x and y stay at the lower-left corner.
     */
    boolean inflate(Direction side) {
        updateTempCellsBySide(side);
        if (!areTempCellsGoodForInflation()) return false;

        switch (side) {
            case up:
                height++;
                break;
            case right:
                width++;
                break;
            case down:
                y--;
                height++;
                break;
            case left:
                x--;
                width++;
                break;
            default:
                System.out.println("LgStamp.inflate: " + side);
                break;
        }

        return true;
    }


    /**
     * The strip lies outside the stamp, so the stamp's own tagged cells never block it.
     */
    boolean areTempCellsGoodForInflation() {
        for (Cell cell : tempCells) {
            if (cell.algoFlag) return false;
            if (cell.isNearEdge()) return false;
        }
        return true;
    }


    /**
     * Collects the strip just outside one side, e.g. a stamp at 3,4 sized 2 by 1 gives cells 3,5
     * and 4,5 for up.
     */
    void updateTempCellsBySide(Direction side) {
        tempCells.clear();

        switch (side) {
            case up:
                for (int tx = x; tx < x + width; tx++) {
                    tempCells.add(cellField.array[tx][y + height]);
                }
                break;
            case right:
                for (int ty = y; ty < y + height; ty++) {
                    tempCells.add(cellField.array[x + width][ty]);
                }
                break;
            case down:
                for (int tx = x; tx < x + width; tx++) {
                    tempCells.add(cellField.array[tx][y - 1]);
                }
                break;
            case left:
                for (int ty = y; ty < y + height; ty++) {
                    tempCells.add(cellField.array[x - 1][ty]);
                }
                break;
            default:
                System.out.println("LgStamp.updateTempCellsBySide");
                break;
        }
    }


    /**
     * Marks each cell bordering a side with that side's direction only if none is set yet, so the
     * first stamp to reach a cell decides it; the diagonal corner cells are not marked.
     */
    void tagPerimeterDirections() {
        for (int tx = x; tx < x + width; tx++) { // up+down edges
            cellField.array[tx][y - 1].setAlgoDirectionIfNull(Direction.down);
            cellField.array[tx][y + height].setAlgoDirectionIfNull(Direction.up);
        }

        for (int ty = y; ty < y + height; ty++) { // left+right edges
            cellField.array[x - 1][ty].setAlgoDirectionIfNull(Direction.left);
            cellField.array[x + width][ty].setAlgoDirectionIfNull(Direction.right);
        }
    }


    /**
     * Clears directions inside the stamp's own rectangle, including those set by neighbouring
     * stamps.
     */
    void resetAlgoDirections() {
        for (int tx = x; tx < x + width; tx++) {
            for (int ty = y; ty < y + height; ty++) {
                cellField.array[tx][ty].algoDirection = null;
            }
        }
    }


    int getArea() {
        return width * height;
    }


    boolean isNarrow() {
        return width == 1 || height == 1;
    }


    /**
     * Uses two random corners inclusively, e.g. x values 7 and 3 give x 3 and width 5, then clamps
     * with applyBounds.
     */
    void randomize() {
        int x1 = random.nextInt(cellField.width);
        int x2 = random.nextInt(cellField.width);
        int y1 = random.nextInt(cellField.height);
        int y2 = random.nextInt(cellField.height);
        int x3 = Math.min(x1, x2);
        int x4 = Math.max(x1, x2);
        int y3 = Math.min(y1, y2);
        int y4 = Math.max(y1, y2);

        x = x3;
        y = y3;
        width = x4 - x3 + 1;
        height = y4 - y3 + 1;

        applyBounds();
    }


    void saveAreasInCells() {
        int area = getArea();
        for (int tx = x; tx < x + width; tx++) {
            for (int ty = y; ty < y + height; ty++) {
                cellField.array[tx][ty].lgArea = area;
            }
        }
    }


    void tagCells() {
        for (int tx = x; tx < x + width; tx++) {
            for (int ty = y; ty < y + height; ty++) {
                cellField.array[tx][ty].algoFlag = true;
            }
        }
    }


    /**
     * Keeps x and y in 1 to size minus 3 and trims width and height so the last covered index is
     * at most size minus 3, e.g. field width 20 with x 15 and width 10 becomes width 3, covering
     * 15 to 17.
     */
    void applyBounds() {
        x = Math.max(1, x);
        y = Math.max(1, y);
        x = Math.min(cellField.width - 3, x);
        y = Math.min(cellField.height - 3, y);
        width = Math.min(cellField.width - x - 2, width);
        height = Math.min(cellField.height - y - 2, height);
    }


    /**
     * Spans the centres of the lower-left and upper-right cells plus a margin of 0.75 of a cell
     * radius per side, e.g. radius 10 gives 7.5.
     */
    void updateViewPosition() {
        Cell cell1 = cellField.array[x][y];
        Cell cell2 = cellField.array[x + width - 1][y + height - 1];

        PointYio p1 = cell1.position.center;
        PointYio p2 = cell2.position.center;
        float factor = 0.75f;
        float d = factor * cell1.position.radius;

        viewPosition.x = p1.x - d;
        viewPosition.y = p1.y - d;

        viewPosition.width = (p2.x - p1.x) + d * 2;
        viewPosition.height = (p2.y - p1.y) + d * 2;
    }


    @Override
    public String toString() {
        return "[Stamp: " + x + " " + y + " " + width + " " + height + "]";
    }
}
