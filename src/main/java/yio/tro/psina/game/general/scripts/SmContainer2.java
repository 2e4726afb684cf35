/*
 * Tutorial script that has the player build a first aid post and then a bunker, each through the
 * construction menu, build icon, plan placement, completion and touch mode exit conditions.
 * ensureBunkers then adds green bunkers, and the player must open the bunker request panel, start
 * a rocket delivery and close the panel. Afterwards bunkers are stocked, 95 red laser units and 10
 * green bazooka units are spawned, and the camera moves for the farewell.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBringRocket;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class SmContainer2 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{
                BuildingType.house,
                BuildingType.converter_scissors,
                BuildingType.first_aid_post,
                BuildingType.bunker
        });
        addMessage("t2_hi");
        addMessage("t2_first_aid_post");
        addFocusCameraAction("1.52 0.78 1.03");
        addMessage("t2_build");
        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.first_aid_post);
        addPlacePlanCondition(BuildingType.first_aid_post);
        addBuildingBuiltCondition(BuildingType.first_aid_post);
        addExitTouchModeCondition();
        addMessage("t2_bunker");
        addConstructionMenuCondition();
        addTmBuildCondition(HveIconType.bunker);
        addPlacePlanCondition(BuildingType.bunker);
        addBuildingBuiltCondition(BuildingType.bunker);
        addExitTouchModeCondition();
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Runs after the player's own bunker is finished, so the green bunker counts in
                // ensureBunkers include it.
                ensureBunkers();
            }
        });
        addMessage("t2_request");
        addCondition("tap_building", HveIconType.bunker, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.bunkerRequests.isCurrentlyVisible();
            }
        });
        // Passes as soon as any unit, of any faction, has a TaskBringRocket as its current task.
        addCondition("tap_slider", null, new SmCondition() {
            @Override
            public boolean isReady() {
                for (Unit unit : objectsLayer.unitsManager.units) {
                    AbstractTask task = unit.brainComponent.currentTask;
                    if (task == null) continue;
                    if (task instanceof TaskBringRocket) return true;
                }
                return false;
            }
        });
        addCondition("tap_somewhere", null, new SmCondition() {
            @Override
            public boolean isReady() {
                return !Scenes.bunkerRequests.isCurrentlyVisible();
            }
        });
        addBlankAction(12);
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Bunkers get their rockets before any of the red units exist.
                supplyBunkers();
                spawnEnemies();
                spawnPlayerArmy();
            }
        });
        addBlankAction(2);
        addFocusCameraAction("1.77 1.47 0.97");
        addMessage("t2_bye");
    }


    /**
     * Makes four increaseRocketsQuantity calls per bunker, for every faction and not only green.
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


    /**
     * The first two sites are always tried, the last two only while fewer than three green bunkers
     * exist. If (16, 16) is blocked and the count is 2, then (19, 11) is tried and the count is
     * checked again before (17, 11).
     */
    private void ensureBunkers() {
        ensureBunker(getCell(16, 16));
        ensureBunker(getCell(20, 14));
        if (objectsLayer.buildingsManager.countBuildings(BuildingType.bunker, Faction.green) < 3) {
            ensureBunker(getCell(19, 11));
        }
        if (objectsLayer.buildingsManager.countBuildings(BuildingType.bunker, Faction.green) < 3) {
            ensureBunker(getCell(17, 11));
        }
    }


    /**
     * Tries the 2x2 block made of sc, the cell above it, the cell to its right and the cell above
     * that one. If any of the four holds a building, it returns without placing the size-2 green
     * bunker.
     */
    void ensureBunker(Cell sc) {
        if (sc.hasBuilding()) return;
        if (sc.getAdjacentCell(Direction.up).hasBuilding()) return;
        Cell neiCell = sc.getAdjacentCell(Direction.right);
        if (neiCell.hasBuilding()) return;
        if (neiCell.getAdjacentCell(Direction.up).hasBuilding()) return;
        PointYio spawnPosition = new PointYio();
        spawnPosition.setBy(sc.position.center);
        // Shifts the point from the center of sc by one radius on each axis, toward the corner sc
        // shares with the other three checked cells.
        spawnPosition.x += sc.position.radius;
        spawnPosition.y += sc.position.radius;
        objectsLayer.buildingsManager.addBuilding(
                spawnPosition, 2,
                BuildingType.bunker, Direction.up,
                Faction.green
        );
        // Relies on getLastAddedBuilding returning the bunker added just above.
        killUnitsUnderBuilding(objectsLayer.buildingsManager.getLastAddedBuilding());
    }


    private void killUnitsUnderBuilding(Building building) {
        for (Cell sc : building.occupiedCells) {
            // Goes through localUnits from the end, so if kill removes units from this list, the
            // indices still to visit stay valid.
            for (int i = sc.localUnits.size() - 1; i >= 0; i--) {
                Unit unit = sc.localUnits.get(i);
                objectsLayer.unitsManager.kill(unit, new PointYio(), null);
            }
        }
    }


    /**
     * Ten green units spawn on (9, 28), the cell that spawnEnemies uses for its gravitational
     * field.
     */
    void spawnPlayerArmy() {
        for (int i = 0; i < 10; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(getCell(9, 28), Faction.green, WeaponType.bazooka);
        }
        objectsLayer.flagsManager.addFlag(getCell(14, 14), Faction.green);
    }


    void spawnEnemies() {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(getCell(9, 28));
        // Takes the last field in the list, which is expected to be the one add just created.
        GravitationalField gf = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(gf);
        // Fifteen passes over columns 17 to 21 of row 36 give 75 red units, each bound to gf.
        for (int j = 0; j < 15; j++) {
            for (int i = 17; i < 22; i++) {
                Unit unit = objectsLayer.unitsManager.spawnCombatUnit(getCell(i, 36), Faction.red, WeaponType.laser);
                unit.walkingComponent.ball.setGravitationalField(gf);
            }
        }
        // These 20 red units get no field; with the 75 above, red has 95 units.
        for (int i = 0; i < 20; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(getCell(14, 35), Faction.red, WeaponType.laser);
        }
    }

}
