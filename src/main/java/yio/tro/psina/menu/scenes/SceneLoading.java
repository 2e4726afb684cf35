package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LoadingViewElement;

/**
 * Full screen cover while a level loads. Its element starts the loading once it has appeared, and
 * the scene closes itself when the new level is ready.
 */
public class SceneLoading extends SceneYio {

    private LoadingViewElement loadingViewElement;
    private ObjectsLayer previousObjectsLayer;
    /**
     * True from setParameters until the new level is ready; move() does nothing while false.
     */
    private boolean waiting;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        loadingViewElement = uiFactory.getLoadingViewElement()
                .setSize(1, 1)
                .centerHorizontal()
                .centerVertical();
    }


    /**
     * Must follow create(), as LoadingManager.createLoadingScene does.
     */
    public void setParameters(LoadingType loadingType, LoadingParameters loadingParameters) {
        loadingViewElement.setParameters(loadingType, loadingParameters);
        // Loading always builds a new objects layer, which tells when it is done.
        previousObjectsLayer = getObjectsLayer();
        waiting = true;
    }


    @Override
    public void move() {
        super.move();
        if (!waiting) return;
        if (getObjectsLayer() == previousObjectsLayer) return;
        // A new layer alone is not enough; the manager must also have finished before the cover is
        // removed.
        if (yioGdxGame.loadingManager.working) return;
        waiting = false;
        // Drops the reference so this scene does not keep the old layer.
        previousObjectsLayer = null;
        destroy();
    }
}
