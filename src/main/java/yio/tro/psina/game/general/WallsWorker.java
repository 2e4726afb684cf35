/*
 * Gives each cell a wall type and a facing angle based on which neighbouring directions hold
 * walls, as reported by the cell. updateWallTypes counts those neighbours, picks the type, and
 * uses the helper searches to pick a direction. Helpers that search directions return the first
 * match in the Direction enum's order.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class WallsWorker {

    CellField cellField;


    public WallsWorker(CellField cellField) {
        this.cellField = cellField;
    }


    void updateWallTypes() {
        for (Cell cell : cellField.cells) {
            // Right is kept as the facing for cells with zero or four walls, and for any
            // unexpected count.
            Direction selectedDirection = Direction.right; // default
            int numberOfAdjacentWalls = countAdjacentWalls(cell);
            switch (numberOfAdjacentWalls) {
                default:
                    // A count outside 0 to 4 only logs a message, so the cell keeps its previous
                    // wall type but is still turned to face right.
                    System.out.println("CellField.updateWallTypes: problem");
                    break;
                case 0:
                    cell.wallType = WallType.wall0;
                    break;
                case 1:
                    cell.wallType = WallType.wall1;
                    selectedDirection = findDirectionToAdjacentWall(cell);
                    break;
                case 2:
                    // With two walls, the type depends on whether the second wall sits next to the
                    // first (consecutive) or not (opposite). Opposite walls face toward the first
                    // wall found.
                    if (areAdjacentWallsConsecutive(cell)) {
                        cell.wallType = WallType.wall2a;
                        selectedDirection = getDirectionForConsecutiveWalls(cell);
                    } else {
                        cell.wallType = WallType.wall2b;
                        selectedDirection = findDirectionToAdjacentWall(cell);
                    }
                    break;
                case 3:
                    cell.wallType = WallType.wall3;
                    // With three walls, the cell faces away from its only open side.
                    Direction dirToActiveCell = findDirectionToAdjacentActiveCell(cell);
                    selectedDirection = DirectionWorker.getOpposite(dirToActiveCell);
                    break;
                case 4:
                    cell.wallType = WallType.wall4;
                    break;
            }

            // Every cell gets an angle, including those whose direction stayed at the default.
            cell.position.setAngle(DirectionWorker.getAngle(selectedDirection));
        }
    }


    /**
     * Returns the first wall direction whose next direction under rotate(+1) is not a wall. For
     * consecutive walls d and rotate(d,+1), d fails the test and rotate(d,+1) passes, so the later
     * wall of the pair is returned.
     */
    private Direction getDirectionForConsecutiveWalls(Cell cell) {
        for (Direction dir : Direction.values()) {
            boolean adjacentToCurrent = cell.isAdjacentToWall(dir);
            boolean clockwiseToCurrent = cell.isAdjacentToWall(DirectionWorker.rotate(dir, +1));
            if (adjacentToCurrent && !clockwiseToCurrent) return dir;
        }

        return null;
    }


    /**
     * Only meaningful with exactly two walls: they are consecutive when a neighbour of the first
     * wall found, in either rotation, is also a wall.
     */
    private boolean areAdjacentWallsConsecutive(Cell cell) {
        Direction first = findDirectionToAdjacentWall(cell);
        if (cell.isAdjacentToWall(DirectionWorker.rotate(first, +1))) return true;
        if (cell.isAdjacentToWall(DirectionWorker.rotate(first, -1))) return true;
        return false;
    }


    /**
     * Returns the first direction without a wall, or null when every side is a wall. It is only
     * called when three sides are walls.
     */
    private Direction findDirectionToAdjacentActiveCell(Cell cell) {
        for (Direction dir : Direction.values()) {
            if (!cell.isAdjacentToWall(dir)) return dir;
        }
        return null;
    }


    private Direction findDirectionToAdjacentWall(Cell cell) {
        for (Direction dir : Direction.values()) {
            if (cell.isAdjacentToWall(dir)) return dir;
        }
        return null;
    }


    /**
     * The count ranges from zero up to the number of Direction values.
     */
    private int countAdjacentWalls(Cell cell) {
        int counter = 0;
        for (Direction dir : Direction.values()) {
            if (cell.isAdjacentToWall(dir)) counter++;
        }
        return counter;
    }
}
