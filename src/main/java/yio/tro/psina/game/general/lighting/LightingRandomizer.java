/*
 * Fills the level with randomly placed bulbs so that lit areas chain across the open floor. The
 * first bulb goes on a random cell; every placed bulb also casts a separate ray that sets algoFlag
 * on the transparent cells it reaches. Each next bulb is picked at random among unflagged non-wall
 * cells next to a flagged cell, placement stops when none is left, and then lighting and the cache
 * are refreshed.
 */
package yio.tro.psina.game.general.lighting;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.RayCaster;

public class LightingRandomizer {

    LightingManager lightingManager;
    Random random;
    RayCaster rayFlags;
    ArrayList<Cell> tempList;


    public LightingRandomizer(LightingManager lightingManager) {
        this.lightingManager = lightingManager;
        tempList = new ArrayList<>();
        initRays();
    }


    private void initRays() {
        rayFlags = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell currentCell, Cell referenceCell) {
                return currentCell.isTransparent();
            }

            @Override
            public void onCellReached(Cell currentCell) {
                // Flags mark cells counted as covered; they do not affect lighting and use their
                // own radius.
                currentCell.algoFlag = true;
            }
        };
    }


    public void apply(Random random) {
        this.random = random;

        prepare();
        placeFirstBulb();

        while (true) {
            Cell cellForNextBulb = findCellForNextBulb();
            // Ends once the flagged area has no unflagged non-wall neighbour left.
            if (cellForNextBulb == null) break;
            placeBulb(cellForNextBulb);
        }

        finish();
    }


    private Cell findCellForNextBulb() {
        updateTempListByAdjacency();

        if (tempList.size() == 0) return null;

        return tempList.get(random.nextInt(tempList.size()));
    }


    private void updateTempListByAdjacency() {
        tempList.clear();
        for (Cell cell : getCellField().cells) {
            if (cell.algoFlag) continue;
            if (cell.isWall()) continue;
            if (!isAdjacentToFlaggedCells(cell)) continue;
            tempList.add(cell);
        }
    }


    private boolean isAdjacentToFlaggedCells(Cell cell) {
        for (Cell adjacent : cell.adjacentCells) {
            if (adjacent == null) continue;
            if (adjacent.algoFlag) return true;
        }

        return false;
    }


    private void finish() {
        lightingManager.updateLightingValues();
        lightingManager.objectsLayer.cacheManager.applyUpdate();
    }


    private void placeFirstBulb() {
        ArrayList<Cell> cells = getCellField().cells;
        placeBulb(cells.get(random.nextInt(cells.size())));
    }


    private void placeBulb(Cell cell) {
        // Radius in units of the cell radius: nextInt(10)+6 gives 6..15, so a cell radius of 10
        // yields 120..300.
        float bulbRadius = 2 * (random.nextInt(10) + 6) * cell.position.radius;
        lightingManager.addBulb(cell, bulbRadius);

        // The flag radius draws from 7..17 instead, so coverage reach differs from the bulb's
        // light radius.
        float rayRadius = 2 * (random.nextInt(11) + 7) * cell.position.radius;
        rayFlags.apply(cell.position.center, rayRadius);
    }


    private CellField getCellField() {
        return lightingManager.objectsLayer.cellField;
    }


    private void prepare() {
        // Bulbs are cleared directly without relighting; finish recomputes lighting once at the
        // end.
        lightingManager.bulbs.clear();
        for (Cell cell : getCellField().cells) {
            cell.algoFlag = false;
        }
    }
}
