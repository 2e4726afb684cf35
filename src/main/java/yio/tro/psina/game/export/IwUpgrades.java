/*
 * Hands the upgrades section text to the objects layer's upgrades manager, which decodes it.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwUpgrades extends AbstractImportWorker{

    public IwUpgrades(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "upgrades";
    }


    @Override
    protected void apply() {
        getObjectsLayer().upgradesManager.decode(source);
    }

}
