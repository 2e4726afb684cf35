/*
 * Converts minerals into mimic units and mimic units back into minerals, but never right away.
 * tagToSpawn and turnBackIntoMineral only buffer requests, and move() applies them later, running
 * kill before spawn and clearing each buffer after use.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;

public class MimicsManager {

    ObjectsLayer objectsLayer;
    ArrayList<Unit> killBuffer;
    /**
     * The map is keyed by mineral, so tagging the same mineral twice before move() keeps only the
     * last storage.
     */
    HashMap<Mineral, BbStorage> spawnBuffer;


    public MimicsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        killBuffer = new ArrayList<>();
        spawnBuffer = new HashMap<>();
    }


    public void move() {
        kill();
        spawn();
    }


    private void spawn() {
        if (spawnBuffer.size() == 0) return;

        for (Map.Entry<Mineral, BbStorage> entry : spawnBuffer.entrySet()) {
            objectsLayer.unitsManager.turnMineralIntoMimic(entry.getKey(), entry.getValue());
        }

        spawnBuffer.clear();
    }


    public void tagToSpawn(Mineral mineral, BbStorage bbStorage) {
        spawnBuffer.put(mineral, bbStorage);
    }


    private void kill() {
        if (killBuffer.size() == 0) return;

        for (Unit unit : killBuffer) {
            // The new mineral takes the unit's cell, exact position, view index and type from its
            // mimic component, so it looks like the unit it replaces.
            Mineral mineral = objectsLayer.mineralsManager.spawn(unit.cell);
            mineral.position.setBy(unit.viewPosition.center);
            mineral.viewPosition.center.setBy(mineral.position);
            mineral.viewIndex = unit.mimicComponent.viewIndex;
            mineral.setType(unit.mimicComponent.type);
            // On a cell with a building, the mineral is treated as carried and dropped into that
            // building, then clamped inside the building's bounds.
            if (unit.cell.building != null) {
                mineral.pretendToBeCarried();
                mineral.onDroppedTo(unit.cell.building);
                mineral.checkToLimitByBuildingBounds(unit.cell);
            }
            objectsLayer.unitsManager.removeUnit(unit);
        }

        killBuffer.clear();
    }


    public void turnBackIntoMineral(Unit unit) {
        // Units whose mimic component is disabled are ignored. Queuing the same unit twice would
        // spawn two minerals for it.
        if (!unit.mimicComponent.enabled) return;
        killBuffer.add(unit);
    }

}
