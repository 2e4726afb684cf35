/*
 * Modal scene that shows a house's panel as one full-screen element without animation. The
 * building set through setParentBuilding is passed to that element each time the scene appears, so
 * it must be set beforehand.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneHouseUI extends ModalSceneYio {

    Building parentBuilding;
    HouseUiElement houseUiElement;


    @Override
    protected void initialize() {
        houseUiElement = uiFactory.getHouseUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        houseUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }

}
