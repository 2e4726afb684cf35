/*
 * Restores the human faction by name from the human_faction section. Any text that is not a
 * faction name sets it to null, including the 'null' that ExportManager writes when there is no
 * faction.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.factions.Faction;

public class IwHumanFaction extends AbstractImportWorker{


    public IwHumanFaction(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "human_faction";
    }


    @Override
    protected void apply() {
        try {
            getObjectsLayer().factionsWorker.humanFaction = Faction.valueOf(source);
        } catch (Exception e) {
            getObjectsLayer().factionsWorker.humanFaction = null;
        }
    }
}
