/*
 * Marks in the mapCa flags which cells lie in a faction's construction area for the building type
 * about to be placed. update stores the faction and type first, because the ray callbacks and
 * getConstructionRange read those fields. If the faction has no buildings, or the type is
 * first_aid_post, every non-border cell is allowed. Otherwise the faction's flags are cleared and
 * a ray cast goes out from each faction building, with a radius in cells taken from
 * getConstructionRange.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class ConstructionAreaWorker {

    ObjectsLayer objectsLayer;
    RayCaster rayTrue, rayFalse;
    Faction faction;
    BuildingType buildingType;


    public ConstructionAreaWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        initRayCaster();
    }


    /**
     * Both casters accept a step only from an active source cell. rayTrue sets the faction's flag
     * on each cell it reaches, and rayFalse clears it.
     */
    private void initRayCaster() {
        rayTrue = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell source, Cell target) {
                if (!source.active) return false;
                return true;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.mapCa.put(faction, true);
            }
        };

        rayFalse = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell source, Cell target) {
                if (!source.active) return false;
                return true;
            }


            @Override
            public void onCellReached(Cell cell) {
                cell.mapCa.put(faction, false);
            }
        };
    }


    public void update(Faction faction, BuildingType buildingType) {
        this.faction = faction;
        this.buildingType = buildingType;
        if (canBuildAnywhere()) {
            applyMaximumFreedom(faction);
            return;
        }

        // The flags must be cleared first, because rayTrue only ever sets them to true.
        resetFlags();
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            int distInCells = getConstructionRange(building);
            // For example, a cellSize of 90 and a range of 7 cells give a radius of 630 around the
            // building centre.
            float distGame = objectsLayer.cellField.cellSize * distInCells;
            rayTrue.apply(building.position.center, distGame);
        }
    }


    private void applyMaximumFreedom(Faction faction) {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mapCa.put(faction, !cell.isNearEdge());
        }
    }


    /**
     * cyber_brain and first_aid_post buildings have fixed ranges. For any other building, the
     * range depends on the type being placed: 5 for a bunker and 7 otherwise.
     */
    int getConstructionRange(Building building) {
        if (building.type == BuildingType.cyber_brain) return 11;
        if (building.type == BuildingType.first_aid_post) return 9;

        switch (buildingType) {
            default:
                return 7;
            case bunker:
                return 5;
        }
    }


    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.cells) {
            cell.mapCa.put(faction, false);
        }
    }


    boolean canBuildAnywhere() {
        if (objectsLayer.factionsWorker.getBuildings(faction).size() == 0) return true;
        if (buildingType == BuildingType.first_aid_post) return true;

        return false;
    }
}
