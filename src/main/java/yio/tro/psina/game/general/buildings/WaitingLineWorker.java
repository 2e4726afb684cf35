/*
 * Builds a waiting line of cells in front of a building. It starts two cells beyond the conversion
 * cell along the building's direction and walks cell by cell until the line reaches the wanted
 * size. Each step tries the heading stored in the current cell first, then turns by -rotation
 * until it finds a free cell, and it backs up along the line at dead ends. Cells share two pieces
 * of state: algoFlag marks cells already taken, and algoDirection holds the heading the next
 * search starts from.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;

public class WaitingLineWorker {


    /**
     * Taken from parentBuilding inside build, so build must run before resetFlags can reach the
     * cell field.
     */
    private ObjectsLayer objectsLayer;
    private Building parentBuilding;
    /**
     * Sign and size of each turn passed to DirectionWorker.rotate; the constructor sets it to 1
     * and setRotation overrides it.
     */
    int rotation;
    Cell currentCell;


    public WaitingLineWorker() {
        rotation = 1;
    }


    /**
     * Fills list with up to desiredSize cells. It stops early when backtracking reaches the first
     * cell with no free neighbour left, so the result can be shorter than requested.
     */
    void build(ArrayList<Cell> list, Building pb, int desiredSize) {
        parentBuilding = pb;
        objectsLayer = parentBuilding.buildingsManager.objectsLayer;
        list.clear();
        resetFlags();

        initCurrentCell();
        list.add(currentCell);
        currentCell.algoFlag = true;

        while (list.size() < desiredSize) {
            Direction direction = getPropagationDirection();
            if (direction != null) {
                currentCell = currentCell.getAdjacentCell(direction);
                // The new cell's search heading is turned by +rotation, while
                // getPropagationDirection turns by -rotation, so the next step first tries to bend
                // the line before going straight on.
                currentCell.algoDirection = DirectionWorker.rotate(direction, rotation);
                list.add(currentCell);
                currentCell.algoFlag = true;
                continue;
            }
            // dead end: step back along the line and try again from there
            int index = list.indexOf(currentCell);
            // Cells left behind keep algoFlag set and are never entered again, so backing up all
            // the way to index 0 means the whole line is boxed in.
            if (index == 0) break;
            index--;
            currentCell = list.get(index);
        }
    }


    /**
     * Checks at most four headings, starting from the cell's own algoDirection and turning by
     * -rotation after each miss; returns null when all four neighbours are blocked.
     */
    private Direction getPropagationDirection() {
        Direction direction = currentCell.algoDirection;
        for (int i = 0; i < 4; i++) {
            Cell adjacentCell = currentCell.getAdjacentCell(direction);
            if (canPropagateToCell(adjacentCell)) {
                return direction;
            }
            direction = DirectionWorker.rotate(direction, -rotation);
        }
        return null;
    }


    /**
     * A cell qualifies only if it is active, not already in the line and free of buildings.
     */
    private boolean canPropagateToCell(Cell c) {
        if (!c.active) return false;
        if (c.algoFlag) return false;
        if (c.hasBuilding()) return false;
        return true;
    }


    private void initCurrentCell() {
        Cell cc = getConversionCell();
        currentCell = cc.getAdjacentCell(parentBuilding.direction);
        currentCell = currentCell.getAdjacentCell(parentBuilding.direction);
        // The first cell's heading is the building direction rotated two steps.
        currentCell.algoDirection = DirectionWorker.rotate(parentBuilding.direction, 2);
    }


    Cell getConversionCell() {
        AbstractBuildingBehavior behavior = parentBuilding.behavior;
        if (behavior instanceof BbConverter) {
            return ((BbConverter) behavior).conversionCell;
        }
        if (behavior instanceof BbIntelligenceService) {
            return ((BbIntelligenceService) behavior).conversionCell;
        }
        System.out.println("WaitingLineWorker.getConversionCell: problem");
        return null;
    }


    public void setRotation(int rotation) {
        this.rotation = rotation;
    }


    /**
     * Clears marks left by earlier builds; inactive cells are not touched, but canPropagateToCell
     * rejects them anyway.
     */
    private void resetFlags() {
        for (Cell c : objectsLayer.cellField.activeCells) {
            c.algoFlag = false;
        }
    }
}
