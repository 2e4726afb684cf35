/*
 * Generates a level from GenParameters in a fixed order. It builds the layout, places cyber
 * brains, spawns units beside them, adds minerals and randomizes ancient eyes. Then it rebuilds
 * the cache and fog. Units come after the brains because they are placed next to brain buildings,
 * and fog is updated last so it sees the final layout.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.Direction;

public class GenMainWorker {

    ObjectsLayer objectsLayer;
    Random random;
    public GenParameters parameters;


    public GenMainWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        random = null;
    }


    public void apply(GenParameters parameters) {
        this.parameters = parameters;
        random = parameters.random;

        generateLayout();
        new LgCyberBrainWorker(this, objectsLayer.cellField, random).apply();
        spawnUnitsNearCyberBrains();
        new LgMineralsWorker(objectsLayer.cellField, parameters).apply();
        objectsLayer.ancientEyesManager.randomize(random);

        finish();
    }


    private void spawnUnitsNearCyberBrains() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;

            // Tries 3 times per cyber brain; a failed search skips that unit, so a brain can start
            // with fewer than 3 units.
            for (int i = 0; i < 3; i++) {
                Cell cell = getRandomActiveCellNearBuilding(building);
                if (cell == null) continue;
                objectsLayer.unitsManager.spawnUnit(cell, building.faction);
            }
        }
    }


    /**
     * Picks random occupied cells and random directions for up to 999 tries. A candidate is
     * accepted if it is active, free of buildings and adjacent to this building. Returns null when
     * the tries run out.
     */
    Cell getRandomActiveCellNearBuilding(Building building) {
        Cell[] cc = building.occupiedCells;
        int safety = 999;
        while (safety > 0) {
            safety--;
            Cell startCell = cc[random.nextInt(cc.length)];
            Cell cell = startCell.getAdjacentCell(Direction.values()[random.nextInt(Direction.values().length)]);
            if (!cell.active) continue;
            if (cell.hasBuilding()) continue;
            if (!cell.isAdjacentTo(building)) continue;

            return cell;
        }
        return null;
    }


    private void finish() {
        objectsLayer.cacheManager.applyUpdate();
        objectsLayer.fogManager.update();
    }


    private void generateLayout() {
        objectsLayer.layoutGenerator.apply(parameters.layoutParameters);
    }
}
