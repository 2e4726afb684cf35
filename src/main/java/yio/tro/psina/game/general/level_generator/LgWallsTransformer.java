/*
 * Turns some wall groups of the cell field into holes during level generation. apply walks the
 * cells, and each wall cell not yet flagged starts a wave that gathers its wall group into
 * tempList; the whole group is then flagged so it is handled once. About one group in ten is
 * converted, usually whole, sometimes only as a small patch grown from one of its cells. algoFlag
 * is shared with other passes over the same cells, so resetFlags runs first.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;

public class LgWallsTransformer {

    WaveWorker waveInsideWall;
    CellField cellField;
    ArrayList<Cell> tempList;
    ArrayList<Cell> island;
    Random random;

    public LgWallsTransformer(CellField cellField) {
        this.cellField = cellField;
        tempList = new ArrayList<>();
        island = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        // The wave may only spread through wall cells, so what it gathers stays within walls.
        waveInsideWall = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell referenceCell) {
                return currentCell.isWall();
            }
        };
    }


    void apply(Random random) {
        this.random = random;
        resetFlags();

        for (Cell cell : cellField.cells) {
            if (!cell.isWall()) continue;
            if (cell.algoFlag) continue;
            waveInsideWall.apply(cell, tempList);
            // Flagging happens before the random skip, so groups left as walls are not visited
            // again either.
            tagTempList();
            // Continues in nine cases of ten, so roughly one group in ten becomes a hole.
            if (random.nextDouble() > 0.1) continue;
            // Groups under six cells always become holes whole; larger ones go whole with chance
            // 0.8 and partly with chance 0.2.
            if (random.nextDouble() < 0.8 || tempList.size() < 6) {
                turnWholeWallIntoHole();
            } else {
                turnPartOfTheWallIntoHole();
            }
        }
    }


    private void tagTempList() {
        for (Cell cell : tempList) {
            cell.algoFlag = true;
        }
    }


    private void turnPartOfTheWallIntoHole() {
        updateIsland();
        for (Cell cell : island) {
            cell.hole = true;
        }
    }


    private void updateIsland() {
        Cell startingCell = tempList.get(random.nextInt(tempList.size()));
        waveInsideWall.apply(startingCell, island);
        // keep only the first few cells of the wave
        int trimmingSize = 2 + random.nextInt(3);
        if (trimmingSize <= 0) return;
        int indexDiff = island.size() - trimmingSize;
        for (int k = 0; k < indexDiff; k++) {
            island.remove(island.size() - 1);
        }
    }


    private void turnWholeWallIntoHole() {
        for (Cell cell : tempList) {
            cell.hole = true;
        }
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }

}
