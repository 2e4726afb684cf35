/*
 * One scripted action spawns 45 blue cigarette units on (7, 40) and 40 red laser units on (7, 52),
 * and places a red flag on the red cell.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;

public class SmContainer26 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                Cell redCell = getCell(7, 52);
                for (int i = 0; i < 40; i++) {
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(7, 40), Faction.blue, WeaponType.cigarette);

                    objectsLayer.unitsManager.spawnCombatUnit(redCell, Faction.red, WeaponType.laser);
                    // This call is inside the loop, so addFlag runs 40 times on the same cell.
                    objectsLayer.flagsManager.addFlag(redCell, Faction.red);
                }
                // Five more blue units after the loop give blue 45 units against the 40 red ones.
                for (int i = 0; i < 5; i++) {
                    objectsLayer.unitsManager.spawnCombatUnit(getCell(7, 40), Faction.blue, WeaponType.cigarette);
                }
            }
        });
    }
}
