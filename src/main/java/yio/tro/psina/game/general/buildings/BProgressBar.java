/*
 * Draws a progress bar below a building, animated by three factors, with subclasses deciding when
 * it is hidden. Each move advances the factors, fades the bar in or out, and sets the filled
 * rectangle to the background scaled in width by progress. launch restarts the progress animation
 * at the given speed and sets the transition value to 1. applyTransition fades the transition out
 * and freezes progress where it is.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public abstract class BProgressBar {

    Building building;
    public FactorYio appearFactor;
    public FactorYio transitionFactor;
    public FactorYio progressFactor;
    public RectangleYio backgroundPosition;
    public RectangleYio progressPosition; // dynamically changes according to factor value
    float relVerticalDelta;
    float zoomCut;


    public BProgressBar(Building building) {
        this.building = building;
        appearFactor = new FactorYio();
        transitionFactor = new FactorYio();
        progressFactor = new FactorYio();
        backgroundPosition = new RectangleYio();
        progressPosition = new RectangleYio();
        relVerticalDelta = 0.5f;

        initZoomCut();
        updateBackgroundPosition();
    }


    private void initZoomCut() {
        // The bar is hidden when the camera's zoom level is above this value. On the steam
        // platform 999 keeps the bar shown at practically any zoom.
        zoomCut = 1.3f;

        if (YioGdxGame.platformType == PlatformType.steam) {
            zoomCut = 999;
        }
    }


    void move() {
        appearFactor.move();
        transitionFactor.move();
        progressFactor.move();

        checkToAppear();
        updateProgressPosition();
    }


    void applyTransition() {
        transitionFactor.destroy(MovementType.lighty, 0.7);
        progressFactor.stop();
    }


    void launch(double animationSpeed) {
        progressFactor.reset();
        progressFactor.appear(MovementType.simple, animationSpeed);
        transitionFactor.reset();
        transitionFactor.setValue(1);
        updateProgressPosition();
    }


    private void updateProgressPosition() {
        // While the bar is fully faded out the filled rectangle is not updated, so a launch at
        // that moment leaves it stale until the bar appears.
        if (appearFactor.getValue() == 0) return;

        progressPosition.setBy(backgroundPosition);
        progressPosition.width *= progressFactor.getValue();
    }


    private void updateBackgroundPosition() {
        float cellSize = getObjectsLayer().cellField.cellSize;

        // For example, a cell size of 100 gives a bar 90 wide and 7 tall, centred on the building,
        // placed 50 below the centre with the default delta of 0.5.
        backgroundPosition.width = 0.9f * cellSize;
        backgroundPosition.height = 0.07f * cellSize;
        backgroundPosition.x = building.position.center.x - backgroundPosition.width / 2;
        backgroundPosition.y = building.position.center.y - relVerticalDelta * cellSize;
    }


    public void setRelVerticalDelta(float relVerticalDelta) {
        this.relVerticalDelta = relVerticalDelta;

        // The background is computed only here and in the constructor, so a building that moves
        // later is not followed.
        updateBackgroundPosition();
    }


    private void checkToAppear() {
        boolean targetAppearanceState = getTargetAppearanceState();

        if (targetAppearanceState && !appearFactor.isInAppearState()) {
            appearFactor.appear(MovementType.approach, 1);
        }

        if (!targetAppearanceState && !appearFactor.isInDestroyState()) {
            appearFactor.destroy(MovementType.approach, 1);
        }
    }


    private boolean getTargetAppearanceState() {
        // The bar stays hidden until the building has fully appeared.
        if (building.appearFactor.getProgress() < 1) return false;
        if (getObjectsLayer().gameController.cameraController.viewZoomLevel > zoomCut) return false;

        return !isHidden();
    }


    protected abstract boolean isHidden();


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }
}
