/*
 * Parses the units_limit section as a single integer and sets it as the units manager's limit.
 * Text that is not a plain integer throws NumberFormatException.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwUnitsLimit extends AbstractImportWorker{
    public IwUnitsLimit(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "units_limit";
    }


    @Override
    protected void apply() {
        int limit = Integer.valueOf(source);
        getObjectsLayer().unitsManager.setLimit(limit);
    }
}
