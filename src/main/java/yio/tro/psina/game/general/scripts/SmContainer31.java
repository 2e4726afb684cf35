/*
 * Allows only first aid posts, stocks every bunker with rockets, unlocks the camera, then waits
 * until no red cyber_brain can be found. After that it resets to 0 the request of the intelligence
 * service that findBuilding returns, if one exists and is alive.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class SmContainer31 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{BuildingType.first_aid_post});
        addAction(new SmAction() {
            @Override
            public void apply() {
                supplyBunkers();
            }
        });
        addCameraLockAction(false);
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Passes when findBuilding returns null, meaning no red cyber_brain is found.
                return objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, Faction.red) == null;
            }
        });
        addAction(new SmAction() {
            @Override
            public void apply() {
                // This overload takes no faction, so the service may belong to any faction; null
                // or dead buildings are left untouched.
                Building building = objectsLayer.buildingsManager.findBuilding(BuildingType.intelligence_service);
                if (building == null) return;
                if (!building.isAlive()) return;
                BbIntelligenceService behavior = (BbIntelligenceService) building.behavior;
                behavior.request = 0;
            }
        });
    }


    /**
     * Makes four increaseRocketsQuantity calls per bunker, whatever its faction.
     */
    private void supplyBunkers() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            BbBunker bunker = (BbBunker) building.behavior;
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
        }
    }
}
