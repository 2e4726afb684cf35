/*
 * Hands the progress_data section text to the objects layer's progress data storage, which decodes
 * it.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwProgressData extends AbstractImportWorker{
    public IwProgressData(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "progress_data";
    }


    @Override
    protected void apply() {
        getObjectsLayer().progressDataStorage.decode(source);
    }
}
