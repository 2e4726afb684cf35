/*
 * One scripted action puts a single yellow flag on cell (8, 7) through the flags manager.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.factions.Faction;

public class SmContainer13 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                objectsLayer.flagsManager.addFlag(getCell(8, 7), Faction.yellow);
            }
        });
    }
}
