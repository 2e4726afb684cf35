/*
 * Sets the game mode from the name in the game_mode section. If the name is unknown or null,
 * valueOf throws and the catch falls back to the custom mode.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;

public class IwGameMode extends AbstractImportWorker{


    public IwGameMode(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "game_mode";
    }


    @Override
    protected void apply() {
        try {
            GameMode gm = GameMode.valueOf(source);
            gameController.setGameMode(gm);
        } catch (Exception e) {
            gameController.setGameMode(GameMode.custom);
        }
    }
}
