/*
 * Modal scene for a building's upgrades, with a full-screen upgrades panel and a demolish control,
 * neither animated. The building stored by setParentBuilding is passed to both elements on every
 * appearance. It must therefore be set before the scene is shown, and changing it takes effect on
 * the next appearance.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneUpgrades extends ModalSceneYio {

    public UpgradesUiElement upgradesUiElement;
    public Building parentBuilding;
    private DemolishUiElement demolishUiElement;


    @Override
    protected void initialize() {
        upgradesUiElement = uiFactory.getUpgradesUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);

        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        upgradesUiElement.setParentBuilding(parentBuilding);
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building building) {
        this.parentBuilding = building;
    }
}
