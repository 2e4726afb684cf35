/*
 * Stores the whole pm_name section text, unparsed, in the game controller's pmName field.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwPmName extends AbstractImportWorker{

    public IwPmName(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "pm_name";
    }


    @Override
    protected void apply() {
        gameController.pmName = source;
    }
}
