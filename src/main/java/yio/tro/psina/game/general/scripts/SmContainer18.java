/*
 * Tutorial step that allows only houses, first aid posts and intelligence services. While the game
 * is paused it shows t18_hi, removes every unit and spawns a green army. It then unpauses and
 * waits until the first aid post panel is opened.
 */
package yio.tro.psina.game.general.scripts;

import java.util.ArrayList;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

public class SmContainer18 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        setAllowedBuildings(new BuildingType[]{
                BuildingType.house,
                BuildingType.first_aid_post,
                BuildingType.intelligence_service
        });
        addPauseAction(true);
        addMessage("t18_hi");
        addAction(new SmAction() {
            @Override
            public void apply() {
                // Killing runs first, so the newly spawned army is not removed along with the old
                // units.
                killEveryone();
                spawnArmy();
            }
        });
        addPauseAction(false);
        addCondition("tap_building", HveIconType.first_aid_post, new SmCondition() {
            @Override
            public boolean isReady() {
                return Scenes.firstAidPostUI.isCurrentlyVisible();
            }
        });
    }


    private void spawnArmy() {
        // All 100 green bazooka units spawn on the same cell, (10, 14).
        for (int i = 0; i < 100; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(getCell(10, 14), Faction.green, WeaponType.bazooka);
        }
    }


    private void killEveryone() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        // Each pass kills the head of the list. The loop relies on kill removing that unit from
        // units; otherwise size never drops.
        while (units.size() > 0) {
            objectsLayer.unitsManager.kill(units.get(0), new PointYio(), null);
        }
    }
}
