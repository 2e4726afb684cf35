/*
 * Checks that the direction helpers agree with how real cells link to their neighbours. A 3x3 grid
 * of cells is built over a mocked field whose lookups read straight from the grid array. Rotation,
 * opposites and angles of the four directions are then compared with the centre cell's neighbours.
 * The mock returns null outside 0..2, so the centre cell grid[1][1] is the only cell with a
 * neighbour on every side, and every neighbour check starts there.
 */
package yio.tro.psina.game.general;

import org.junit.Test;

import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class DirectionWorkerTest {

    @Test
    public void rotationOppositeAndAngleMatchCellNeighbourOrder() {
        Cell[][] grid = new Cell[3][3];
        CellField cellField = mock(CellField.class);
        // The answer reads the grid array at call time, so cells created after stubbing are still
        // found; the grid must be filled before the neighbour pass below runs.
        when(cellField.getCellSafely(anyInt(), anyInt())).thenAnswer(invocation -> {
            int x = invocation.getArgument(0);
            int y = invocation.getArgument(1);
            if (x < 0 || y < 0 || x > 2 || y > 2) return null;
            return grid[x][y];
        });
        for (int x = 0; x < 3; x++) {
            for (int y = 0; y < 3; y++) {
                grid[x][y] = new Cell(cellField, x, y);
            }
        }
        // Neighbours are linked in a second pass because a cell can only find neighbours that
        // already exist in the grid.
        for (Cell[] column : grid) {
            for (Cell cell : column) cell.updateAdjacentCells();
        }
        Cell center = grid[1][1];

        // In this clockwise order, index i+1 is one clockwise step, i+3 is one step back (mod 4)
        // and i+2 is the opposite side.
        Direction[] clockwise = {Direction.up, Direction.right, Direction.down, Direction.left};
        for (int i = 0; i < 4; i++) {
            Direction direction = clockwise[i];
            assertSame(clockwise[(i + 1) % 4], DirectionWorker.rotateClockwise(direction));
            assertSame(clockwise[(i + 3) % 4], DirectionWorker.rotate(direction, -1));
            // A rotation of -5 must land where -1 does, so rotate has to wrap negative counts, and
            // a rotation of 4 has to return the same direction.
            assertSame(clockwise[(i + 3) % 4], DirectionWorker.rotate(direction, -5));
            assertSame(direction, DirectionWorker.rotate(direction, 4));
            assertSame(clockwise[(i + 2) % 4], DirectionWorker.getOpposite(direction));

            // the neighbour in a direction lies along that direction's angle
            Cell neighbour = center.getAdjacentCell(direction);
            double angle = DirectionWorker.getAngle(direction);
            // Rounding cos and sin of the angle gives the unit offset to the neighbour; for right,
            // whose angle is 0 as the last assert shows, that is (1, 0).
            assertEquals(Math.round(Math.cos(angle)), neighbour.x - center.x);
            assertEquals(Math.round(Math.sin(angle)), neighbour.y - center.y);
            assertSame(direction, center.getDirectionTo(neighbour));
            assertSame(center, neighbour.getAdjacentCell(DirectionWorker.getOpposite(direction)));
            assertSame(direction, DirectionWorker.getNearestDirection(angle));
            assertSame(direction, DirectionWorker.getNearestDirection(angle - 2 * Math.PI));
            // 0.7 rad is less than the 0.785 rad half-gap between neighbouring directions, so the
            // nearest direction must not change; the check before it needs angles shifted by a
            // full turn to wrap.
            assertSame(direction, DirectionWorker.getNearestDirection(angle + 0.7));
        }
        // 2π - 0.1 is only 0.1 rad from angle 0 after wrapping, so the result must be right rather
        // than the direction at 3π/2.
        assertSame(Direction.right, DirectionWorker.getNearestDirection(2 * Math.PI - 0.1));
    }
}
