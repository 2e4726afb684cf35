/*
 * Tutorial script for the intelligence service. It allows seven building types, caps AI buildings
 * at 8, moves the camera with two messages, then has the player go through the construction menu,
 * build icon, plan placement and completion of an intelligence service. It then waits in turn for
 * the spy request panel to open, a positive request on the green service, a green unit with
 * spiderComponent enabled, and the panel to close. A final camera move and goodbye follow.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer4 extends AbstractScriptsContainer{


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{
                BuildingType.house,
                BuildingType.converter_scissors,
                BuildingType.converter_rock,
                BuildingType.converter_paper,
                BuildingType.bunker,
                BuildingType.first_aid_post,
                BuildingType.intelligence_service
        });
        setAiBuildingsLimit(8);
        addMessage("t4_hi");
        addFocusCameraAction("1.17 1.07 2.37");
        addMessage("t4_where_is_enemy");
        addFocusCameraAction("0.56 0.49 0.87");
        addMessage("t4_build_intelligence_service");
        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.intelligence_service);
        addPlacePlanCondition(BuildingType.intelligence_service);
        addBuildingBuiltCondition(BuildingType.intelligence_service);
        addExitTouchModeCondition();
        addMessage("t4_train_spy");
        // Passes when the spy requests panel is visible.
        addCondition("tap_building", HveIconType.intelligence_service, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.spyRequests.isCurrentlyVisible();
            }
        });
        addCondition("tap_slider", null, new SmCondition() {
            @Override
            public boolean isReady() {
                // Assumes a green service exists. The build steps before this make that true, but
                // if the service is lost at this point, building is null and the step keeps waiting.
                Building building = objectsLayer.buildingsManager.findBuilding(BuildingType.intelligence_service,
                        Faction.green);
                if (building == null) return false;
                BbIntelligenceService behavior = (BbIntelligenceService) building.behavior;
                // A request of 0 keeps the step waiting; 1 or more lets the script continue.
                return behavior.request > 0;
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Stops at the first green unit whose spiderComponent is enabled; units of other
                // factions never satisfy this check.
                for (Unit unit : objectsLayer.unitsManager.units) {
                    if (unit.faction != Faction.green) continue;
                    if (!unit.spiderComponent.enabled) continue;
                    return true;
                }
                return false;
            }
        });
        addCondition("tap_somewhere", null, new SmCondition() {
            @Override
            public boolean isReady() {
                // Passes once the spy requests panel has been closed again.
                return !Scenes.spyRequests.isCurrentlyVisible();
            }
        });
        addFocusCameraAction("0.69 0.52 1.22");
        addMessage("t4_bye");
    }
}
