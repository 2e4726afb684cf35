/*
 * Passes the editor section text unchanged to the editor manager, which decodes it into its own
 * state.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwEditor extends AbstractImportWorker{


    public IwEditor(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "editor";
    }


    @Override
    protected void apply() {
        getObjectsLayer().gameController.editorManager.decode(source);
    }
}
