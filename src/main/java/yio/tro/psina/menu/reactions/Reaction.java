package yio.tro.psina.menu.reactions;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.menu.MenuControllerYio;

/**
 * Action run when an element is used. perform() fills in the references, then calls apply().
 */
public abstract class Reaction {

    public GameController gameController;


    protected abstract void apply();


    /**
     * gameController is filled in on every perform, before apply. It stays null until the first
     * perform.
     */
    public void perform(MenuControllerYio menuControllerYio) {
        gameController = menuControllerYio.yioGdxGame.gameController;
        apply();
    }
}
