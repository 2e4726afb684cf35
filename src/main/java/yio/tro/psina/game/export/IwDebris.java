/*
 * Passes the debris section text unchanged to the debris worker, which decodes it into its own
 * state.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwDebris extends AbstractImportWorker{


    public IwDebris(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "debris";
    }


    @Override
    protected void apply() {
        getObjectsLayer().debrisWorker.decode(source);
    }
}
