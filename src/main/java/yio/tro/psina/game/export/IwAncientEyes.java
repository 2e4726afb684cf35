/*
 * Passes the ancient_eyes section text unchanged to the ancient eyes manager, which decodes it
 * into its own state.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwAncientEyes extends AbstractImportWorker{


    public IwAncientEyes(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "ancient_eyes";
    }


    @Override
    protected void apply() {
        getObjectsLayer().ancientEyesManager.decode(source);
    }
}
