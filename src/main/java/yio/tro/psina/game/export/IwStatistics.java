/*
 * Hands the statistics section text to the objects layer's statistics data for decoding.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwStatistics extends AbstractImportWorker {

    public IwStatistics(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "statistics";
    }


    @Override
    protected void apply() {
        getObjectsLayer().statisticsData.decode(source);
    }

}
