/*
 * Fades HP visibility out while the camera's viewZoomLevel is above 1.3 and back in at 1.3 or
 * below, stepping the factor every move().
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class HpManager {

    ObjectsLayer objectsLayer;
    public FactorYio visibilityFactor;


    public HpManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        visibilityFactor = new FactorYio();
    }

    public void move() {
        visibilityFactor.move();

        checkToChangeState();
    }

    private void checkToChangeState() {
        if (objectsLayer.gameController.cameraController.viewZoomLevel > 1.3f) {
            // Each transition starts only when the factor is not already in that state, so it is
            // not restarted every frame.
            if (!visibilityFactor.isInDestroyState()) visibilityFactor.destroy(MovementType.approach, 1);
        } else {
            if (!visibilityFactor.isInAppearState()) visibilityFactor.appear(MovementType.approach, 1);
        }
    }

}
