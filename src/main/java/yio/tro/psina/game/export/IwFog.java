/*
 * Sets whether fog is enabled from the fog section and then updates the fog manager.
 * Boolean.valueOf gives true only for 'true', in any letter case, and false for anything else.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;

public class IwFog extends AbstractImportWorker{


    public IwFog(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "fog";
    }


    @Override
    protected void apply() {
        getObjectsLayer().fogManager.enabled = Boolean.valueOf(source);
        getObjectsLayer().fogManager.update();
    }
}
