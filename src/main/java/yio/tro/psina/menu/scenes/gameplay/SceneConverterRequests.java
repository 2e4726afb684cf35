/*
 * Modal scene showing a converter's request controls and a demolish control for one building, both
 * as full-screen elements without animation. The caller stores the building with setParentBuilding
 * before the scene appears, and onAppear then hands that same building to both elements.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.converter.ConverterRequestsElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneConverterRequests extends ModalSceneYio{

    private ConverterRequestsElement converterRequestsElement;
    Building parentBuilding;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        converterRequestsElement = uiFactory.getConverterRequestsElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);

        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // This runs on every appearance, so reusing the scene for another converter only needs a
        // new setParentBuilding call first.
        converterRequestsElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
