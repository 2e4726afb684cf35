/*
 * Finds up to four routes from this faction's cyber brain to enemy brains and scores the cells
 * along them. In each round a flood fill from its own brain stores, in each cell, the cell it was
 * reached from. The enemy brain with the shortest traced-back chain is picked, that chain is added
 * to ways, its middle cells get a landscape attraction for this faction, and ray casts flag nearby
 * cells as blocked. That forces the next round's fill onto a different route, which may lead to
 * the same enemy. algoCell, aiBlockFlag and mapLa are fields on shared Cell objects that are
 * overwritten here.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class AiLandscapeAnalyzer {

    ObjectsLayer objectsLayer;
    Faction faction;
    ArrayList<Cell> tempList;
    /**
     * Each entry lists cells in order from this faction's brain to an enemy brain.
     */
    public ArrayList<ArrayList<Cell>> ways;
    ArrayList<Cell> visibleArea;
    WaveWorker waveFindWay;
    RayCaster rayBlock;
    private Building ownCyberBrain;
    RayCaster rayVisibleArea;


    public AiLandscapeAnalyzer(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        tempList = new ArrayList<>();
        ways = new ArrayList<>();
        visibleArea = new ArrayList<>();
        initWaves();
        initRayCasters();
    }


    private void initRayCasters() {
        rayBlock = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell previousCell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell currentCell) {
                currentCell.aiBlockFlag = true;
            }
        };
        rayVisibleArea = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell previousCell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell currentCell) {
                if (visibleArea.contains(currentCell)) return;
                visibleArea.add(currentCell);
            }
        };
    }


    private void initWaves() {
        waveFindWay = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                if (!cell.active) return false;
                if (cell.aiBlockFlag) return false;
                // A cell that already has a parent is not entered again, so it keeps the first
                // parent it got.
                if (cell.algoCell != null) return false;
                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell fromCell) {
                cell.algoCell = fromCell;
            }
        };
    }


    public void apply() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        updateOwnCyberBrain();
        if (ownCyberBrain == null) return;

        // Block flags are cleared once per apply, not per round, so blocked areas pile up across
        // the four rounds.
        resetBlockFlags();

        for (int i = 0; i < 4; i++) { // 4 is max number of ways

            // Parents must be cleared every round, because the fill refuses cells that already
            // have one.
            resetAlgoCells();
            waveFindWay.setMagnetCell(ownCyberBrain.occupiedCells[0]);
            waveFindWay.apply(ownCyberBrain.occupiedCells[0]);
            Faction nearestFaction = findFactionWithSmallestPathTo();
            if (nearestFaction == null) break;
            // The picked faction had a non-null path length, so its brain exists.
            updateTempListByAlgoCells(getCyberBrain(nearestFaction).occupiedCells[0]);
            // Copied because tempList is reused by later rounds.
            ways.add(new ArrayList<>(tempList));
            updateLandscapeAttractions(tempList);
            tagNearbyAreaAsBlocked(tempList);

        }
    }


    double getLandscapeAttraction(Cell cell) {
        if (!cell.mapLa.containsKey(faction)) return 0;

        return cell.mapLa.get(faction);
    }


    void updateLandscapeAttractions(ArrayList<Cell> tempList) {
        // Example: a 50-cell route gives a border of 30, so only cells 15 to 30 are scored and all
        // others get 0; routes shorter than 25 cells get 0 everywhere.
        int borderIndex = (int) (tempList.size() * 0.6);
        for (int i = 0; i < tempList.size(); i++) {
            Cell cell = tempList.get(i);

            if (i < 15 || i > borderIndex) {
                cell.mapLa.put(faction, 0.0);
            } else {
                int visibleAreaSize = calculateVisibleArea(cell, 5);
                // Fewer visible cells within radius 5 give a higher value: 40 visible cells give
                // 0.6, and 100 or more give 0 or less.
                cell.mapLa.put(faction, 1 - visibleAreaSize / 100d);
            }
        }
    }


    int calculateVisibleArea(Cell cell, int radius) {
        visibleArea.clear();
        rayVisibleArea.apply(cell.position.center, radius * objectsLayer.cellField.cellSize);
        return visibleArea.size();
    }


    void tagNearbyAreaAsBlocked(ArrayList<Cell> tempList) {
        float radius = 3 * objectsLayer.cellField.cellSize;
        for (int i = 0; i < tempList.size(); i++) {
            Cell cell = tempList.get(i);
            // Example: for a 30-cell route, rays are cast from cells 9, 12, 15, 18 and 21 only.
            if (i < 9 || i > tempList.size() - 9 || i % 3 != 0) continue;
            rayBlock.apply(cell.position.center, radius);
        }
    }


    private void updateOwnCyberBrain() {
        ownCyberBrain = getCyberBrain(faction);
        if (ownCyberBrain == null) {
            System.out.println("AiLandscapeAnalyzer.updateOwnCyberBrain: no cyber brain");
        }
    }


    Faction findFactionWithSmallestPathTo() {
        Faction foundFaction = null;
        // Only read once foundFaction is set, so its starting value of 0 is never used as a
        // minimum.
        int minPathLength = 0;

        for (Faction candidateFaction : Faction.values()) {
            if (candidateFaction == faction) continue;
            int pathLength = calculatePathLength(candidateFaction);
            if (pathLength == -1) continue;

            if (foundFaction == null || pathLength < minPathLength) {
                foundFaction = candidateFaction;
                minPathLength = pathLength;
            }
        }

        return foundFaction;
    }


    /**
     * Returns the number of cells from this faction's brain to the given brain, both included, or
     * -1 when that brain is missing or the fill did not reach it; it overwrites tempList.
     */
    int calculatePathLength(Faction faction) {
        Building cyberBrain = getCyberBrain(faction);
        if (cyberBrain == null) return -1;

        Cell initialCell = cyberBrain.occupiedCells[0];
        if (initialCell.algoCell == null) return -1;
        updateTempListByAlgoCells(initialCell);

        return tempList.size();
    }


    /**
     * Follows parents back to the fill's start cell, inserting each at the front, so the list runs
     * from the start cell to initialCell.
     */
    void updateTempListByAlgoCells(Cell initialCell) {
        tempList.clear();
        Cell currentCell = initialCell;
        while (true) {
            tempList.add(0, currentCell);

            currentCell = currentCell.algoCell;
            if (currentCell == null) break;
        }
    }


    void resetAlgoCells() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoCell = null;
        }
    }


    void resetBlockFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.aiBlockFlag = false;
        }
    }


    /**
     * Returns the first matching building in list order, or null.
     */
    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.faction != faction) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            return building;
        }
        return null;
    }
}
