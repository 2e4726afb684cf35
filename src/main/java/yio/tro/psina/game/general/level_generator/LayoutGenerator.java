/*
 * Builds a cell field layout from a parameter set. Every cell starts as a hole, and the cells
 * under the stamps placed by LgStampsWorker become land. A fixed sequence of passes then adds
 * walls between stamps, reshapes walls, fills small holes, scatters single holes and walls, and
 * adds wall pieces along the outer hole area. A cell is land when active, a hole when inactive
 * with hole set, and a wall when inactive with hole cleared. The passes share tempList, island and
 * each cell's algoFlag, so each pass resets the flags before flooding regions, and apply must run
 * the passes in its order.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class LayoutGenerator {

    /**
     * Taken from the parameters in apply, so every random choice in one run comes from that single
     * source.
     */
    Random random;
    WaveWorker waveHole;
    WaveWorker waveOuterPerimeter;
    WaveWorker waveSameAlgoDirection;
    public ObjectsLayer objectsLayer;
    LayoutParameters parameters;
    public LgStampsWorker stampsWorker; // layout generator stamps
    /**
     * Scratch list reused by many passes; its contents are only meaningful until the next pass
     * refills it.
     */
    ArrayList<Cell> tempList;
    /**
     * Scratch list for the region a wave collects, which is trimmed to a random length before use.
     */
    ArrayList<Cell> island;
    LgWallsTransformer wallsTransformer;


    public LayoutGenerator(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        parameters = null;
        stampsWorker = new LgStampsWorker(getCellField());
        tempList = new ArrayList<>();
        island = new ArrayList<>();
        wallsTransformer = new LgWallsTransformer(getCellField());
        initWaves();
    }


    /**
     * The waves differ only in which cells they accept. waveSameAlgoDirection spreads while a
     * neighbour shares the previous cell's algoDirection, waveHole spreads over holes, and
     * waveOuterPerimeter spreads over holes touching land. The last two also reject null
     * neighbours and cells whose waveFlag is set.
     */
    private void initWaves() {
        waveSameAlgoDirection = new WaveWorker(getCellField()) {
            @Override
            protected boolean condition(Cell cell, Cell prevCell) {
                // With no previous cell, which is the starting cell, the condition accepts, so the
                // start joins the region whatever its direction.
                if (prevCell == null) return true;
                if (prevCell.algoDirection != cell.algoDirection) return false;
                return true;
            }
        };
        waveHole = new WaveWorker(getCellField()) {
            @Override
            protected boolean condition(Cell cell, Cell prevCell) {
                return cell.isHole();
            }

            @Override
            protected boolean isAdjacentCellValid(Cell cell) {
                if (cell == null) return false;
                if (cell.waveFlag) return false;
                return true;
            }
        };
        waveOuterPerimeter = new WaveWorker(getCellField()) {
            @Override
            protected boolean condition(Cell cell, Cell prevCell) {
                return cell.isHole() && cell.isAdjacentToActiveCell();
            }

            @Override
            protected boolean isAdjacentCellValid(Cell cell) {
                if (cell == null) return false;
                if (cell.waveFlag) return false;
                return true;
            }
        };
    }


    /**
     * clear runs before the stamps are generated because it empties the stamp list that
     * makeLandsByStamps reads. finish comes last so the field's active cell list matches the final
     * layout.
     */
    public void apply(LayoutParameters generatorParameters) {
        parameters = generatorParameters;
        random = parameters.random;
        clear();
        stampsWorker.apply(random, parameters);
        makeLandsByStamps();
        makeWallsBetweenStamps();
        wallsTransformer.apply(random);
        turnSomeSmallHolesIntoWalls();
        addFewRandomSingleHolesAndWalls();
        addWallsInOuterPerimeter();
        finish();
    }


    private void addWallsInOuterPerimeter() {
        // algoFlag still holds marks from earlier passes, so it is cleared before the outer area
        // is tagged.
        resetFlags();
        tagOuterArea();
        updateTempListByTaggedCells();
        removeIsolatedHolesFromTempList();
        int n = getNumberOfOuterWalls();
        for (int i = 0; i < n; i++) {
            // Candidates are picked at random with repeats allowed, so fewer than n distinct
            // starting cells may be used.
            Cell cell = tempList.get(random.nextInt(tempList.size()));
            if (cell.active) continue;
            makeOuterWall(cell);
        }
    }


    /**
     * Grows a region of land-bordering holes from the cell, keeps between 2 and 7 of its cells
     * (nextInt(6) + 2) and turns them into walls. A region of one cell stays a hole. Trimming
     * removes cells from the end of island, so the kept cells are the first ones the wave
     * collected.
     */
    void makeOuterWall(Cell cell) {
        waveOuterPerimeter.apply(cell, island);
        if (island.size() == 1) return;
        int maxIslandSize = random.nextInt(6) + 2;
        while (island.size() > maxIslandSize) {
            island.remove(island.size() - 1);
        }
        for (Cell island_cell : island) {
            island_cell.active = false;
            island_cell.hole = false;
        }
    }


    /**
     * Returns 0 with probability 0.33, otherwise a count below a tenth of the candidates; for
     * example, 45 candidates give a bound of 4, so 0 to 3 walls.
     */
    int getNumberOfOuterWalls() {
        if (random.nextDouble() < 0.33) return 0;
        // With fewer than 10 candidates the bound truncates to 0, so there are no outer walls.
        if ((int) (tempList.size() * 0.1) == 0) return 0;
        return random.nextInt((int) (tempList.size() * 0.1));
    }


    private void removeIsolatedHolesFromTempList() {
        // Walks backwards so that removing an entry never shifts an entry still to be visited.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            Cell cell = tempList.get(i);
            if (cell.isAdjacentToActiveCell()) continue;
            tempList.remove(cell);
        }
    }


    private void updateTempListByTaggedCells() {
        tempList.clear();
        for (Cell cell : getCellField().cells) {
            if (!cell.algoFlag) continue;
            tempList.add(cell);
        }
    }


    /**
     * Floods the holes reachable from each untagged cell near the edge and tags them, so after the
     * loop algoFlag marks the hole area connected to the border.
     */
    private void tagOuterArea() {
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (!cell.isNearEdge()) continue;
            waveHole.apply(cell, tempList);
            tagTempList();
        }
    }


    private CellField getCellField() {
        return objectsLayer.cellField;
    }


    private void addFewRandomSingleHolesAndWalls() {
        // One percent of the cells: 12 on a 40 by 30 field, halved to 6 a third of the time.
        int n = (int) (0.01 * getCellField().width * getCellField().height);
        if (random.nextDouble() < 0.33) n /= 2;
        for (int i = 0; i < n; i++) {
            Cell cell = getCellForSingleHoleOrWall();
            // Stops early when 100 random picks find no valid cell, so n is only an upper bound.
            if (cell == null) break;
            cell.active = false;
            // Each chosen land cell becomes a hole or a wall with even odds.
            cell.hole = random.nextDouble() > 0.5;
        }
    }


    Cell getCellForSingleHoleOrWall() {
        ArrayList<Cell> cells = getCellField().cells;
        int attemptsLeft = 100;
        while (attemptsLeft > 0) {
            attemptsLeft--;
            Cell cell = cells.get(random.nextInt(cells.size()));
            if (isCellValidForSingleHoleOrWall(cell)) return cell;
        }
        return null;
    }


    /**
     * Accepts only land cells away from the edge whose surrounding ring holds at most one non-land
     * cell, so a new hole or wall touches at most one existing non-land cell.
     */
    boolean isCellValidForSingleHoleOrWall(Cell cell) {
        if (!cell.active) return false;
        if (cell.isNearEdge()) return false; // too close to edge
        updateTempListAsPerimeter(cell);
        if (countInactiveCellsInTempList() > 1) return false;
        return true;
    }


    int countInactiveCellsInTempList() {
        int count = 0;
        for (Cell cell : tempList) {
            if (cell.active) continue;
            count++;
        }
        return count;
    }


    /**
     * For each direction, adds the neighbour and the cell reached by turning clockwise from it,
     * which gathers the ring around the centre with its diagonals included; the callers exclude
     * cells near the edge before calling this.
     */
    void updateTempListAsPerimeter(Cell centerCell) {
        tempList.clear();
        for (Direction dir : Direction.values()) {
            Cell adjacentCell = centerCell.getAdjacentCell(dir);
            tempList.add(adjacentCell);
            Cell diagonalCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(dir));
            tempList.add(diagonalCell);
        }
    }


    /**
     * Each hole region is flooded only once, because tagging stops a later cell of the same region
     * from starting it again. Regions of at most 7 cells become walls with probability 0.4.
     */
    private void turnSomeSmallHolesIntoWalls() {
        resetFlags();
        for (Cell cell : getCellField().cells) {
            if (!cell.isHole()) continue;
            if (cell.algoFlag) continue;
            waveHole.apply(cell, tempList);
            tagTempList();
            if (tempList.size() > 7) continue;
            if (random.nextDouble() > 0.4) continue;
            turnTempListIntoWalls();
        }
    }


    private void turnTempListIntoWalls() {
        for (Cell cell : tempList) {
            cell.active = false;
            cell.hole = false;
        }
    }


    /**
     * tagPerimeterDirections fills algoDirection after the reset. Each connected run of cells
     * sharing a direction is flooded once, and runs of at least 5 cells that touch no wall receive
     * some walls.
     */
    private void makeWallsBetweenStamps() {
        resetAlgoDirections();
        stampsWorker.tagPerimeterDirections();
        resetFlags();
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (cell.algoDirection == null) continue;
            waveSameAlgoDirection.apply(cell, tempList);
            tagTempList();
            if (tempList.size() < 5) continue;
            if (isTempListAdjacentToWalls()) continue;
            placeFewRandomWallsInTempList();
        }
    }


    /**
     * Either the island itself becomes walls, or every other cell of the run does, which leaves
     * the island unchanged as a gap.
     */
    void placeFewRandomWallsInTempList() {
        updateIsland();
        if (random.nextBoolean()) {
            for (Cell island_cell : island) {
                island_cell.active = false;
                island_cell.hole = false;
            }
        } else {
            for (Cell cell : tempList) {
                if (island.contains(cell)) continue;
                cell.active = false;
                cell.hole = false;
            }
        }
    }


    /**
     * Picks a random start in the run, floods from it into island, then trims the island to
     * between 2 and its size minus 3. For example, with 10 cells and nextInt returning 9: max(2,
     * 9) = 9 and min(7, 9) = 7, so the last 3 cells are removed.
     */
    private void updateIsland() {
        Cell cell = tempList.get(random.nextInt(tempList.size()));
        waveSameAlgoDirection.apply(cell, island);
        int size = random.nextInt(island.size());
        size = Math.max(2, size);
        int rand = island.size() - 3;
        size = Math.min(rand, size);
        rand = island.size() - size;
        for (int i = 0; i < rand; i++) {
            island.remove(island.size() - 1);
        }
    }


    /**
     * A wall here is an inactive cell with hole cleared, and such a neighbour of any run cell
     * counts.
     */
    boolean isTempListAdjacentToWalls() {
        for (Cell cell : tempList) {
            for (Cell adjacentCell : cell.adjacentCells) {
                if (adjacentCell.active) continue;
                if (adjacentCell.hole) continue;
                return true;
            }
        }
        return false;
    }


    void tagTempList() {
        for (Cell cell : tempList) {
            cell.algoFlag = true;
        }
    }


    void resetFlags() {
        for (Cell cell : getCellField().cells) {
            cell.algoFlag = false;
        }
    }


    void resetAlgoDirections() {
        for (Cell cell : getCellField().cells) {
            cell.algoDirection = null;
        }
    }


    /**
     * First makes every cell a hole, then turns into land each cell inside a stamp's rectangle: x
     * runs from stamp.x up to but excluding stamp.x + width, and y likewise.
     */
    private void makeLandsByStamps() {
        for (Cell cell : getCellField().cells) {
            cell.active = false;
            cell.hole = true;
        }
        for (LgStamp stamp : stampsWorker.stamps) {
            for (int x = stamp.x; x < stamp.x + stamp.width; x++) {
                for (int y = stamp.y; y < stamp.y + stamp.height; y++) {
                    getCellField().array[x][y].active = true;
                }
            }
        }
    }


    private void finish() {
        getCellField().updateActiveCells();
    }


    private void clear() {
        resetField();
        stampsWorker.stamps.clear();
        island.clear();
        tempList.clear();
    }


    /**
     * Makes each cell away from the edge land; cells near the edge keep their current state.
     */
    private void resetField() {
        for (Cell cell : getCellField().cells) {
            if (cell.isNearEdge()) continue;
            cell.active = true;
        }
    }
}
