package yio.tro.psina.menu.reactions;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.menu.MenuControllerYio;

public abstract class Reaction {

    public GameController gameController;


    protected abstract void apply();

    public void perform(MenuControllerYio arg0) {
    }
}
