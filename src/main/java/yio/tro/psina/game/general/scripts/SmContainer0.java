/*
 * Scripts the first tutorial level. It limits building to houses and pauses, then adds rockets to
 * bunkers, puts a green flag at cell (13, 16) and sends a blue army toward (13, 9). Once blue is
 * no longer present, it gives the player 20 green bazooka units, sends them to (13, 9) and waits
 * for one green flag, then a second. It ends with 50 green laser units. Blank actions between
 * steps act as short delays.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;

public class SmContainer0 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{BuildingType.house});
        addPauseAction(true);
        addMessage("t0_hi");

        addAction(new SmAction() {
            @Override
            public void apply() {
                prepareBunkers();
                objectsLayer.flagsManager.addFlag(getCell(13, 16), Faction.green);
                spawnBlueArmy();
            }
        });
        addPauseAction(false);
        addCondition(new SmCondition() {
            @Override
            public boolean isReady() {
                return !objectsLayer.factionsWorker.isPresent(Faction.blue);
            }
        });
        addBlankAction(4); // wait a little bit
        addMessage("t0_ouch");
        addMessage("t0_go_down");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Green flags are cleared here, so the flag counts below only see flags placed
                // afterwards.
                removeGreenFlags();
                for (int i = 0; i < 20; i++) {
                    // All 20 spawn on the same cell, (13, 16), where the green flag was placed.
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(13, 16), Faction.green, WeaponType.bazooka);
                }
                sendArmyToCell(Faction.green, getCell(13, 9));
                getCameraController().focusSlowly("1.33 0.54 0.97");
            }
        });
        addIsCameraMovingCondition();
        addMessage("t0_place_flag");
        addCondition("tap_floor", new SmCondition() {
            @Override
            public boolean isReady() {
                return countFlags(Faction.green) > 0;
            }
        });
        addBlankAction(6); // wait a little bit
        addMessage("t0_second_flag");
        addCondition("tap_floor", new SmCondition() {
            @Override
            public boolean isReady() {
                return countFlags(Faction.green) > 1;
            }
        });
        addBlankAction(12); // wait a little bit
        addMessage("t0_relocate_unite");
        addMessage("t0_bye");

        addAction(new SmAction() {
            @Override
            public void apply() {
                for (int i = 0; i < 50; i++) {
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(13, 9), Faction.green, WeaponType.laser);
                }
            }
        });
    }


    private void removeGreenFlags() {
        FlagsManager flagsManager = objectsLayer.flagsManager;
        // Walks backward so that removing a flag does not shift the indexes still to be visited.
        for (int i = flagsManager.flags.size() - 1; i >= 0; i--) {
            Flag flag = flagsManager.flags.get(i);
            if (flag.faction != Faction.green) continue;
            flagsManager.removeFlagManually(flag);
        }
    }


    /**
     * Counts the faction's flags at each call, giving zero when it has none.
     */
    int countFlags(Faction faction) {
        int counter = 0;
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction != faction) continue;
            counter++;
        }
        return counter;
    }


    private void spawnBlueArmy() {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(getCell(13, 9));
        // Takes the last entry of fields as the one just added for (13, 9).
        GravitationalField gravitationalField = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(gravitationalField);
        // i only repeats the inner loop, so each of the six cells x = 10..15 on row 28 gets 12
        // units, 72 in all, each pulled toward (13, 9).
        for (int i = 0; i < 12; i++) {
            for (int j = 10; j < 16; j++) {
                spawnBlueUnit(gravitationalField, j, 28);
            }
        }
    }


    private void spawnBlueUnit(GravitationalField gravitationalField, int x, int y) {
        Unit unit = objectsLayer.unitsManager.spawnCombatUnit(getCell(x, y), Faction.blue, WeaponType.laser);
        unit.walkingComponent.ball.setGravitationalField(gravitationalField);
    }


    private void prepareBunkers() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;
            BbBunker behavior = (BbBunker) building.behavior;
            // Four calls per bunker; every other building type is skipped.
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
            behavior.increaseRocketsQuantity();
        }
    }
}
