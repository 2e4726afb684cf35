/*
 * Passes the construction_plans section text unchanged to the construction plans manager, which
 * decodes it into its own state.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwConstructionPlans extends AbstractImportWorker{

    public IwConstructionPlans(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "construction_plans";
    }


    @Override
    protected void apply() {
        getObjectsLayer().constructionPlansManager.decode(source);
    }
}
