/*
 * Shows the bunker requests element and the demolish element for one building, both at full size
 * with no animation. setParentBuilding must be called before the scene appears, because onAppear
 * passes the stored building to both elements.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.bunker.BunkerRequestsElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneBunkerRequests extends ModalSceneYio{

    Building parentBuilding;
    private BunkerRequestsElement bunkerRequestsElement;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        bunkerRequestsElement = uiFactory.getBunkerRequestsElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);

        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        // The building is passed on here rather than in initialize. That way a scene created once
        // can be reused for whichever bunker is set before each appearance.
        bunkerRequestsElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }

}
