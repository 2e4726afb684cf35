package yio.tro.psina.menu.scenes;

import java.util.ArrayList;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.UiFactory;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;

public abstract class SceneYio {

    public MenuControllerYio menuControllerYio;

    public static ArrayList<SceneYio> sceneList;

    public UiFactory uiFactory;

    public YioGdxGame yioGdxGame;


    public abstract BackgroundYio getBackgroundValue();

    protected abstract void initialize();

    public void addLocalElement(InterfaceElement arg0) {
    }

    public void create() {
    }

    public void destroy() {
    }

    public GameController getGameController() {
        return null;
    }

    public ObjectsLayer getObjectsLayer() {
        return null;
    }

    public Reaction getOpenSceneReaction(SceneYio arg0) {
        return null;
    }

    public boolean isCurrentlyVisible() {
        return false;
    }

    public void move() {
    }

    protected void onAppear() {
    }

    protected void onDestroy() {
    }

    protected void onEndCreation() {
    }

    public void spawnBackButton(Reaction arg0) {
    }
}
