/*
 * Passes the flags section text unchanged to the flags manager, which decodes it into its own
 * state.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwFlags extends AbstractImportWorker {


    public IwFlags(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "flags";
    }


    @Override
    protected void apply() {
        getObjectsLayer().flagsManager.decode(source);
    }
}
