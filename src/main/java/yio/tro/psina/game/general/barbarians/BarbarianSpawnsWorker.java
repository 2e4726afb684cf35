/*
 * Places barbarian spawn cells at random on the active field, away from the human faction's cyber
 * brain. Cells within 75% of the distance from the brain to the furthest active cell are flagged
 * through algoFlag. Spawns are then drawn from unflagged active cells, and each new spawn flags a
 * 5-cell radius around itself. decideSpawnsQuantity sets the count from the level size.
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
import yio.tro.psina.stuff.PointYio;

public class BarbarianSpawnsWorker {

    public ArrayList<Cell> spawns;
    ObjectsLayer objectsLayer;
    RayCaster rayTag;
    BarbariansManager barbariansManager;


    public BarbarianSpawnsWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        this.objectsLayer = barbariansManager.objectsLayer;
        spawns = new ArrayList<>();
        initRays();
    }


    private void initRays() {
        // Flags reached active cells so no later spawn lands near one already placed.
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
    }


    /**
     * Does nothing until a barbarian faction is set. New spawns are added to any already in the
     * list rather than replacing them.
     */
    public void randomlyPlaceSpawns(Random random) {
        if (barbariansManager.faction == null) return;

        int spawnsToPlace = decideSpawnsQuantity(random);
        Building cyberBrain = getCyberBrain();
        Cell farthestCell = findFurthestActiveCell(cyberBrain.position.center);
        float searchRadius = cyberBrain.position.center.distanceTo(farthestCell.position.center) * 0.75f;

        resetFlags();
        tagCellsByDistance(cyberBrain, searchRadius);
        for (int i = 0; i < spawnsToPlace; i++) {
            Cell spawnCell = findRandomActiveNonTaggedCell(random);
            if (spawnCell == null) break;
            addSpawn(spawnCell);
            rayTag.apply(spawnCell.position.center, 5 * objectsLayer.cellField.cellSize);
        }
    }


    public void addSpawn(Cell cell) {
        spawns.add(cell);
    }


    /**
     * Tries up to 1000 random picks and returns null if all of them hit flagged cells.
     * random.nextInt throws if activeCells is empty.
     */
    Cell findRandomActiveNonTaggedCell(Random random) {
        ArrayList<Cell> cellList = objectsLayer.cellField.activeCells;
        int safetyCounter = 1000;
        while (safetyCounter > 0) {
            safetyCounter--;
            Cell cell = cellList.get(random.nextInt(cellList.size()));
            if (cell.algoFlag) continue;
            return cell;
        }
        return null;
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


    /**
     * Small and average levels get 2 spawns. Every other size gets 2 or 3 with equal chance.
     */
    int decideSpawnsQuantity(Random random) {
        switch (objectsLayer.getLevelSize()) {
            case small:
            case average:
                return 2;
            default:
                if (random.nextBoolean()) {
                    return 2;
                } else {
                    return 3;
                }
        }
    }

}
