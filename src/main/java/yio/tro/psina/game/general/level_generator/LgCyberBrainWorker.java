/*
 * Places one cyber brain building per faction on a generated field. Candidate centres are active
 * cells whose lgArea reaches a quarter of the inner area and whose whole surrounding ring is
 * active. A wave from the active cell nearest the field centre numbers cells by steps. The first
 * faction gets the flagged cell with the highest number, and each later faction gets the flagged
 * cell farthest from its nearest existing cyber brain. Finally the ring around every cyber brain
 * is made active and the active cell list is refreshed. algoFlag holds the candidate marks until
 * every brain is planted.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class LgCyberBrainWorker {

    /**
     * Wave over active cells that gives each reached cell a number one higher than the cell it
     * came from.
     */
    WaveWorker waveActive;
    GenMainWorker genMainWorker;
    CellField cellField;
    Random random;
    PointYio tempPoint;
    ArrayList<Cell> tempList;


    public LgCyberBrainWorker(GenMainWorker genMainWorker, CellField cellField, Random random) {
        this.genMainWorker = genMainWorker;
        this.cellField = cellField;
        this.random = random;
        tempPoint = new PointYio();
        tempList = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        waveActive = new WaveWorker(cellField) {
            @Override
            protected boolean condition(Cell cell, Cell prevCell) {
                return cell.active;
            }

            @Override
            protected void onCellReached(Cell cell, Cell prevCell) {
                // The starting cell keeps the 0 set by resetAlgoValues, so a cell three steps
                // along the wave's path ends with 3.
                if (prevCell == null) return;
                cell.algoValue = prevCell.algoValue + 1;
            }
        };
    }


    /**
     * resetAlgoValues runs just before the wave so that stale values cannot lift a cell above its
     * step count.
     */
    public void apply() {
        updateTempPointByFieldCenter();
        updateFlagsForCyberBrains();
        Cell centerCell = findClosestActiveCell(tempPoint);
        resetAlgoValues();
        waveActive.apply(centerCell);
        Cell highestAlgoCell = findCellWithHighestAlgoValue();
        Faction[] factions = genMainWorker.parameters.factions;
        plantCyberBrain(highestAlgoCell, factions[0]);
        planetOtherCyberBrains(factions);
        ensurePerimetersOfCyberBrains();
        cellField.updateActiveCells();
    }


    /**
     * Makes the ring around each cyber brain land so the brain is not walled in; cells near the
     * edge are left as they are.
     */
    private void ensurePerimetersOfCyberBrains() {
        for (Building building : getBuildingsManager().buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue; // skip other buildings
            updateTempListByPerimeter(building);
            for (Cell tempCell : tempList) {
                if (tempCell.isNearEdge()) continue;
                tempCell.active = true;
            }
        }
    }


    /**
     * Occupied cells are flagged first so that their neighbours inside the building are skipped.
     * The contains checks stop a ring cell shared by two occupied cells from being added twice.
     * Because this resets algoFlag on every cell, it must run only after all brains are placed.
     */
    private void updateTempListByPerimeter(Building building) {
        tempList.clear();
        resetFlags();
        for (Cell occupiedCell : building.occupiedCells) {
            occupiedCell.algoFlag = true;
        }
        for (Cell occupiedCell : building.occupiedCells) {
            for (Direction dir : Direction.values()) {
                Cell adjacentCell = occupiedCell.getAdjacentCell(dir);
                if (adjacentCell.algoFlag) continue;
                if (!tempList.contains(adjacentCell)) tempList.add(adjacentCell);
                adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(dir));
                if (!tempList.contains(adjacentCell)) tempList.add(adjacentCell);
            }
        }
    }


    /**
     * Skips index 0 because apply has already planted that faction's brain.
     */
    private void planetOtherCyberBrains(Faction[] factions) {
        for (int i = 0; i < factions.length; i++) {
            if (i == 0) continue; // first faction already has one
            plantCyberBrain(findCellForNextCyberBrain(), factions[i]);
        }
    }


    /**
     * Among the flagged active cells, keeps the one whose distance to its nearest cyber brain is
     * largest, and returns null when no cell is flagged. The best == null test lets the first cell
     * win even at distance 0.
     */
    Cell findCellForNextCyberBrain() {
        Cell best = null;
        float record = 0;
        for (Cell cell : cellField.activeCells) {
            if (!cell.algoFlag) continue; // skip bad cells
            Building closest = findClosestCyberBrain(cell);
            float score = closest.position.center.fastDistanceTo(cell.position.center);
            if (best == null || score > record) {
                best = cell;
                record = score;
            }
        }
        return best;
    }


    /**
     * Returns null when no cyber brain exists yet; apply calls this only after the first one is
     * planted.
     */
    Building findClosestCyberBrain(Cell cell) {
        Building best = null;
        float record = 0;
        for (Building building : getBuildingsManager().buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue; // skip other buildings
            float n = cell.position.center.fastDistanceTo(building.position.center);
            if (best == null || n < record) {
                best = building;
                record = n;
            }
        }
        return best;
    }


    private BuildingsManager getBuildingsManager() {
        return cellField.objectsLayer.buildingsManager;
    }


    private void resetAlgoValues() {
        for (Cell cell : cellField.activeCells) {
            cell.algoValue = 0;
        }
    }


    void plantCyberBrain(Cell cell, Faction faction) {
        getBuildingsManager().addBuilding(
                cell.position.center,
                3,
                BuildingType.cyber_brain,
                Direction.up,
                faction
        );
    }


    private void updateFlagsForCyberBrains() {
        resetFlags();
        // For example, a 40 by 30 field gives an area of 38 * 28 = 1064 and a threshold of 266.
        int threshold = (int) (getFullWorkableArea() * 0.25f);
        for (Cell cell : cellField.activeCells) {
            if (cell.lgArea < threshold) continue;
            if (!canBeCenterOfCyberBrain(cell)) continue; // not enough space for cyber brain
            cell.algoFlag = true;
        }
    }


    /**
     * Checks each direction's neighbour and the cell clockwise beyond it, which is the whole ring
     * around the centre.
     */
    boolean canBeCenterOfCyberBrain(Cell cell) {
        for (Direction dir : Direction.values()) {
            Cell adjacent = cell.getAdjacentCell(dir);
            if (!adjacent.active) return false;
            adjacent = adjacent.getAdjacentCell(DirectionWorker.rotateClockwise(dir));
            if (!adjacent.active) return false;
        }
        return true;
    }


    private void resetFlags() {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Among the flagged active cells, keeps the first one with the largest algoValue; returns null
     * if no cell is flagged.
     */
    Cell findCellWithHighestAlgoValue() {
        Cell best = null;
        for (Cell c : cellField.activeCells) {
            if (!c.algoFlag) continue;
            if (best == null || c.algoValue > best.algoValue) {
                best = c;
            }
        }
        return best;
    }


    private int getFullWorkableArea() {
        return (cellField.width - 2) * (cellField.height - 2);
    }


    /**
     * Linear scan in which ties go to the earlier cell, since only a strictly smaller distance
     * replaces the current best.
     */
    Cell findClosestActiveCell(PointYio point) {
        Cell best = null;
        double record = 0;
        for (Cell cell : cellField.activeCells) {
            double n = point.fastDistanceTo(cell.position.center);
            if (best == null || n < record) {
                best = cell;
                record = n;
            }
        }
        return best;
    }


    /**
     * Centre of the field rectangle, shifted by GraphicsYio.borderThickness on both axes.
     */
    private void updateTempPointByFieldCenter() {
        RectangleYio fieldPosition = cellField.position;
        tempPoint.set(
                fieldPosition.x + fieldPosition.width / 2,
                fieldPosition.y + fieldPosition.height / 2
        );
        tempPoint.x += GraphicsYio.borderThickness;
        tempPoint.y += GraphicsYio.borderThickness;
    }
}
