/*
 * Rebuilds every building from the buildings section and then hands minerals over to them. apply
 * clears the buildings manager and splits the section on commas. Each entry has the form 'x y type
 * faction direction behavior'. For each entry it adds a building at the decoded point, restores
 * that building's own state with decodeBehavior and forces it to appear at once. Positions are
 * stored in half-cell units and scaled by half the cell size. Once every building exists, each
 * mineral standing on a building cell is handed to that building.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbHouse;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.BuildingsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class IwBuildings extends AbstractImportWorker {

    /**
     * A shared scratch point, created in apply and reused for each building position and storage
     * center; decodeBehavior needs apply to have created it.
     */
    private PointYio tempPoint;

    public IwBuildings(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "buildings";
    }


    @Override
    protected void apply() {
        float halfCs = getObjectsLayer().cellField.cellSize / 2f;
        tempPoint = new PointYio();
        BuildingsManager buildingsManager = getObjectsLayer().buildingsManager;
        buildingsManager.clear();
        String[] entries = source.split(",");

        for (String token : entries) {
            // Entries shorter than three characters, such as the empty piece after a trailing
            // comma, are skipped.
            if (token.length() < 3) continue;
            String[] args = token.split(" ");
            float x = Float.valueOf(args[0]);
            float y = Float.valueOf(args[1]);
            // With a cell size of 40, halfCs is 20, so a stored position of '3 5' becomes (60,
            // 100).
            tempPoint.set(x * halfCs, y * halfCs);

            BuildingType buildingType = BuildingType.valueOf(args[2]);
            Faction faction = Faction.valueOf(args[3]);
            Direction direction = Direction.valueOf(args[4]);

            int size = Building.getSize(buildingType);
            buildingsManager.addBuilding(tempPoint, size, buildingType, direction, faction);
            // The new building is fetched back from the manager so its behavior and appearance can
            // be set.
            Building lastAddedBuilding = buildingsManager.getLastAddedBuilding();
            decodeBehavior(lastAddedBuilding, args[5]);
            lastAddedBuilding.forceAppearance();
        }

        limitMineralsByCollisionBounds();
    }


    /**
     * Expects minerals to be loaded already; each mineral whose current cell holds a building gets
     * onDroppedTo with that building.
     */
    private void limitMineralsByCollisionBounds() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            Building building = mineral.currentCell.building;
            if (building == null) continue;
            mineral.onDroppedTo(building);
        }
    }


    void decodeBehavior(Building building, String source) {
        // '-' marks a building with no extra state.
        if (source.equals("-")) return;

        String[] args = source.split("@");

        float halfCs = getObjectsLayer().cellField.cellSize / 2f;

        switch (building.type) {
            case house:
                ((BbHouse) building.behavior).unitsSpawned = Integer.valueOf(source);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                BbConverter behavior3 = (BbConverter) building.behavior;
                // Converter: the string is '@'-separated 'type>count' pairs, each put into
                // mapRequests, so two pairs give two entries and a repeated type keeps its last
                // count.
                for (String token : args) {
                    String[] subArgs = token.split(">");
                    CreType creType = CreType.valueOf(subArgs[0]);
                    Integer val = Integer.valueOf(subArgs[1]);
                    behavior3.mapRequests.put(creType, val);
                }
                break;
            case bunker:
                int val = Integer.valueOf(source);
                BbBunker behavior = (BbBunker) building.behavior;
                // Bunker: the number is replayed as that many increaseRocketsQuantity calls, so 0
                // adds no rockets and 3 adds three.
                for (int i = 0; i < val; i++) {
                    behavior.increaseRocketsQuantity();
                }
                break;
            case storage:
                // Storage: the center is stored as 'x@y' in half-cell units and scaled the same
                // way as the building position.
                float x = Float.valueOf(args[0]);
                float y = Float.valueOf(args[1]);
                tempPoint.set(x * halfCs, y * halfCs);
                ((BbStorage) building.behavior).setCenter(tempPoint);
                break;
            case intelligence_service:
                ((BbIntelligenceService) building.behavior).request = Integer.valueOf(source);
                break;
        }
    }
}
