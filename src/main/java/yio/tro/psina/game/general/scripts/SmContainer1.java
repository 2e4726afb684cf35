/*
 * Scripts the second tutorial level, allowing only houses and scissor converters. It walks the
 * player through opening the construction menu, entering build mode, placing a house plan, leaving
 * the touch mode and waiting for the house to be built. It then repeats this for a converter,
 * where the built check comes before the exit check. Finally it waits for the converter requests
 * scene to open, for a queued request, for a green laser unit to exist and for the scene to close.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer1 extends AbstractScriptsContainer {

    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{BuildingType.house, BuildingType.converter_scissors});
        addMessage("t1_hi");
        addMessage("t1_minerals");
        addMessage("t1_place_plan");
        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.house);
        addPlacePlanCondition(BuildingType.house);
        addMessage("t1_touch_mode");
        addExitTouchModeCondition();
        addBuildingBuiltCondition(BuildingType.house);

        addMessage("t1_house");
        addBlankAction(4); // wait a little bit
        addMessage("t1_build_converter");
        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.converter_scissors);
        addPlacePlanCondition(BuildingType.converter_scissors);
        addBuildingBuiltCondition(BuildingType.converter_scissors);
        addExitTouchModeCondition();
        addMessage("t1_tap_converter");

        addCondition("tap_building", HveIconType.converter_scissors, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.converterRequests.isCurrentlyVisible();
            }
        });
        addMessage("t1_tap_slider");
        addCondition("tap_slider", null, new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready as soon as any scissors converter has a non-empty queue; other buildings
                // are skipped.
                for (Building building : objectsLayer.buildingsManager.buildings) {
                    if (building.isNot(BuildingType.converter_scissors)) continue;
                    BbConverter behavior = (BbConverter) building.behavior;
                    if (behavior.queue.size() == 0) continue;
                    return true;
                }
                return false;
            }
        });
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                // Ready once findUnit finds a green laser unit anywhere.
                Unit unit = objectsLayer.unitsManager.findUnit(Faction.green, WeaponType.laser);
                return unit != null;
            }
        });
        addCondition("tap_somewhere", null,new SmCondition() {
            @Override
            public boolean isReady() {
                // Waits for the player to close the converter requests scene.
                return !Scenes.converterRequests.isCurrentlyVisible();
            }
        });
        addMessage("t1_bye");
    }
}
