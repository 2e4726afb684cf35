/*
 * Hands the camera section text unchanged to the game controller's camera controller, which
 * decodes it.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwCamera extends AbstractImportWorker {

    public IwCamera(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "camera";
    }


    @Override
    protected void apply() {
        gameController.cameraController.decode(source);
    }
}
