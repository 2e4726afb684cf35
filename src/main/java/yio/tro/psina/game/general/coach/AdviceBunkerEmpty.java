/*
 * Warns about a living human bunker that holds no rockets and has no pending request, but only
 * when at least five bomb minerals lie in the base area.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.minerals.MType;

public class AdviceBunkerEmpty extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_bunker_is_empty";
    }

    @Override
    boolean isDetected() {
        if (!isThereAnEmptyBunkerWithoutRequest()) return false;

        int minerals = countMineralsInHumanBaseArea(MType.bomb);
        return minerals >= 5;
    }


    /**
     * Returns on the first match; a bunker with a pending request is left out because it is
     * already waiting for rockets.
     */
    boolean isThereAnEmptyBunkerWithoutRequest() {
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (building.isNot(BuildingType.bunker)) continue;

            BbBunker bbBunker = (BbBunker) building.behavior;
            if (bbBunker.rocketsQuantity > 0) continue;
            if (bbBunker.request > 0) continue;

            return true;
        }

        return false;
    }
}
