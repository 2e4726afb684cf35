/*
 * Chooses hiding-spot cells for passive barbarians on the active cells of the field, away from the
 * human faction's cyber brain. apply clears every active cell's algoFlag, then flags the cells
 * within a third of the distance from the brain to the furthest active cell. Each spot is picked
 * by findCellForHidingSpot, handed to the PassiveBarbariansWorker, and the cells around it are
 * flagged too. Both rays, the flagging steps and the scoring share the cells' algoFlag and
 * tempList, so the reset must come before the tagging and the picks.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class BarbarianHidingSpotsPlacer {

    ObjectsLayer objectsLayer;
    PassiveBarbariansWorker passiveBarbariansWorker;
    /**
     * Adds every reached active cell to tempList, which findCellForHidingSpot clears before each
     * cast.
     */
    RayCaster rayCollect;
    /**
     * Flags reached active cells, marking the area around a placed spot as used.
     */
    RayCaster rayTag;
    ArrayList<Cell> tempList;


    public BarbarianHidingSpotsPlacer(PassiveBarbariansWorker passiveBarbariansWorker) {
        this.passiveBarbariansWorker = passiveBarbariansWorker;
        this.objectsLayer = passiveBarbariansWorker.objectsLayer;
        tempList = new ArrayList<>();
        initRays();
    }


    private void initRays() {
        rayTag = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell previousCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.algoFlag = true;
            }
        };
        rayCollect = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell previousCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Keeps each cell once even if the ray reaches it more than once, so the area
                // score counts distinct cells.
                if (tempList.contains(cell)) return;

                tempList.add(cell);
            }
        };
    }


    /**
     * Needs a human cyber brain and at least one active cell. Fewer than hidingSpotsToPlace spots
     * are added if no candidate cell remains.
     */
    void apply(Random random, int hidingSpotsToPlace) {
        Building cyberBrain = getCyberBrain();
        Cell furthestActiveCell = findFurthestActiveCell(cyberBrain.position.center);
        float searchRadius = cyberBrain.position.center.distanceTo(furthestActiveCell.position.center) * 0.33f;

        resetFlags();
        tagCellsByDistance(cyberBrain, searchRadius);
        for (int i = 0; i < hidingSpotsToPlace; i++) {
            Cell cell = findCellForHidingSpot(random);
            if (cell == null) break;
            passiveBarbariansWorker.addSpot(cell);
            // Flags cells within 8 cell sizes, so later picks must stand outside them and score
            // worse near them.
            rayTag.apply(cell.position.center, 8 * objectsLayer.cellField.cellSize);
        }
    }


    /**
     * Returns the candidate with the lowest area score, or null when no candidate exists. The
     * first candidate is always taken, and a later one replaces it only on a strictly smaller
     * score, so ties keep the earlier cell.
     */
    Cell findCellForHidingSpot(Random random) {
        float searchRadius = 4 * objectsLayer.cellField.cellSize;
        Cell bestCell = null;
        int maxSpace = -1;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!isCellGoodEnoughForHidingSpot(cell)) continue;

            tempList.clear();
            rayCollect.apply(cell.position.center, searchRadius);
            int currentSpace = calculateCurrentArea();
            if (bestCell == null || currentSpace < maxSpace) {
                bestCell = cell;
                maxSpace = currentSpace;
            }
        }
        return bestCell;
    }


    /**
     * Scores the cells in tempList: 1 per cell plus 3 more per flagged cell. For example, 20
     * reached cells with 5 flagged gives 20 + 15 = 35. Enclosed spots far from flagged areas score
     * lowest.
     */
    private int calculateCurrentArea() {
        int currentSpace = 0;
        for (Cell cell : tempList) {
            currentSpace++;
            if (cell.algoFlag) currentSpace += 3;
        }
        return currentSpace;
    }


    boolean isCellGoodEnoughForHidingSpot(Cell cell) {
        if (cell.algoFlag) return false;
        // Allows at most one inactive cell among the side and corner neighbours.
        if (countInactiveCellsAround(cell) > 1) return false;

        return true;
    }


    /**
     * For each direction it checks the adjacent cell, then that cell's clockwise neighbour, so
     * corner cells are counted as well as side cells.
     */
    int countInactiveCellsAround(Cell cell) {
        Direction directions[] = Direction.values();
        int counter = 0;
        for (Direction direction : directions) {
            Cell tempCell = cell.getAdjacentCell(direction);
            if (!tempCell.active) counter++;
            tempCell = tempCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
            if (!tempCell.active) counter++;
        }
        return counter;
    }


    private void tagCellsByDistance(Building furthestBuilding, float searchRadius) {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.position.center.distanceTo(furthestBuilding.position.center) > searchRadius) continue;

            cell.algoFlag = true;
        }
    }


    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Returns null when there are no active cells. The null check makes the first cell win even at
     * distance 0.
     */
    Cell findFurthestActiveCell(PointYio place) {
        float maxDistance = 0;
        Cell farthestCell = null;

        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.active) continue;

            float currentDistance = cell.position.center.distanceTo(place);
            if (farthestCell == null || currentDistance > maxDistance) {
                farthestCell = cell;
                maxDistance = currentDistance;
            }
        }

        return farthestCell;
    }


    private Building getCyberBrain() {
        Faction faction = objectsLayer.factionsWorker.humanFaction;
        return objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
    }
}
