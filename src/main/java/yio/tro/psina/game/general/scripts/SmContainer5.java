/*
 * Scripts a tutorial level as a chain of steps built in create. It limits building to houses,
 * intelligence services and storages, plants a red flag, caps units at 25, and mixes messages with
 * camera moves. Nine green units are spawned as spies with their spider component activated for
 * red. Conditions then walk the player through building a storage, choosing a vacuum area from it,
 * and waiting until enough mimics exist or the steal goal goes negative. The chain ends on the
 * cyber brain upgrades screen.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;

public class SmContainer5 extends AbstractScriptsContainer{

    @Override
    protected void create() {
        setAllowedBuildings(
                BuildingType.house,
                BuildingType.intelligence_service,
                BuildingType.storage
        );

        // The anonymous body runs only when apply is called, so the flag at cell 12,11 and the
        // unit cap of 25 take effect at that point in the chain.
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.flagsManager.addFlag(getCell(12, 11), Faction.red);
                objectsLayer.unitsManager.setLimit(25);
            }
        });
        addMessage("t5_hi");

        addFocusCameraAction("1.89 0.77 0.97");
        addMessage("t5_where_are_minerals");

        addFocusCameraAction("1.06 0.77 1.14");
        addBlankAction(3);
        addMessage("t5_minerals_are_defended");

        // The spies are spawned only after the message about defended minerals, so they appear at
        // that point of the script.
        addAction(new SmAction() {
            @Override
            public void apply() {
                spawnSpies();
            }
        });

        addFocusCameraAction("1.82 0.8 1.07");
        addMessage("t5_build_storage");

        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.storage);
        addPlacePlanCondition(BuildingType.storage);
        addBuildingBuiltCondition(BuildingType.storage);
        addExitTouchModeCondition();

        addMessage("t5_how_to_steal");
        addCameraLockAction(false);
        // Ready once tapping the storage has switched the game controller into the vacuum area
        // touch mode.
        addCondition("tap_building", HveIconType.storage, new SmCondition() {
            @Override
            public boolean isReady() {
                return objectsLayer.gameController.touchMode == TouchMode.tmChooseVacuumArea;
            }
        });
        // Ready while that touch mode's redIndication flag is false; this step passes null where
        // the other tap steps pass an icon.
        addCondition("tap_floor", null, new SmCondition() {
            @Override
            public boolean isReady() {
                return !TouchMode.tmChooseVacuumArea.redIndication;
            }
        });
        addExitTouchModeCondition();
        // Waits until more than five units have an enabled mimic component, for example six. A
        // negative steal_minerals goal value ends the wait at once, without counting.
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                if (objectsLayer.goalsManager.getGoal(GoalType.steal_minerals).value < 0) return true;
                return countMimics() > 5;
            }
        });
        addMessage("t5_tap_cyber_brain");
        addCondition("tap_building", HveIconType.cyber_brain, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.upgrades.isCurrentlyVisible();
            }
        });
        addBlankAction(4);
        addMessage("t5_upgrades");

        addMessage("t5_bye");
    }


    /**
     * Scans every unit in unitsManager.units and counts those whose mimic component is enabled,
     * whatever their faction.
     */
    int countMimics() {
        int counter = 0;
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.mimicComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    /**
     * Fills a 3 by 3 block of cells, x 19 to 21 and y 32 to 34, with nine green units. Each unit
     * gets its spider component activated with red and then the spy task, which setTask begins at
     * once.
     */
    private void spawnSpies() {
        for (int x = 19; x <= 21; x++) {
            for (int y = 32; y <= 34; y++) {
                Unit unit = objectsLayer.unitsManager.spawnUnit(getCell(x, y), Faction.green);
                unit.spiderComponent.activate(Faction.red);
                unit.brainComponent.setTask(TaskType.spy);
            }
        }
    }

}
