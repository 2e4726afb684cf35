/*
 * Modal scene over a building that shows its spy-requests panel and a demolish control, both
 * full-screen and not animated. The building is stored through setParentBuilding and handed to
 * both elements on every appearance. A different building therefore takes effect on the next time
 * the scene appears, and it must be set before the first.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneSpyRequests extends ModalSceneYio{

    Building parentBuilding;
    SpyRequestsElement spyRequestsElement;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        spyRequestsElement = uiFactory.getSpyRequestsElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);

        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        spyRequestsElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building building) {
        this.parentBuilding = building;
    }
}
