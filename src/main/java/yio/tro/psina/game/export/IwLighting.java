/*
 * Passes the lighting section text unchanged to the objects layer's lighting manager, which does
 * all the decoding.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwLighting extends AbstractImportWorker{
    public IwLighting(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "lighting";
    }


    @Override
    protected void apply() {
        getObjectsLayer().lightingManager.decode(source);
    }
}
