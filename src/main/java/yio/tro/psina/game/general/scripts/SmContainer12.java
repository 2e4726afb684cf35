/*
 * One scripted action places two blue flags, on cells (3, 39) and (26, 4), through the flags
 * manager.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.factions.Faction;

public class SmContainer12 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.flagsManager.addFlag(getCell(3, 39), Faction.blue);
                objectsLayer.flagsManager.addFlag(getCell(26, 4), Faction.blue);
            }
        });
    }
}
