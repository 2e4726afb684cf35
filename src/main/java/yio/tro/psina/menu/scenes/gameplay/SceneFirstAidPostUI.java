/*
 * Modal scene that shows a first-aid post's panel as one full-screen element with no animation.
 * setParentBuilding must be called before the scene appears, because onAppear passes the stored
 * building to that element.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;

public class SceneFirstAidPostUI extends ModalSceneYio {

    private FirstAidPostUiElement firstAidPostUiElement;
    Building parentBuilding;


    @Override
    protected void initialize() {
        firstAidPostUiElement = uiFactory.getFirstAidPostUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        firstAidPostUiElement.setParentBuilding(parentBuilding);
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }

}
