/*
 * Holds a building type for the renderer and, on each move, fits a circular icon into the middle
 * of the element's view rectangle; it consumes no touches and performs no action.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;

public class BtIndicatorElement extends InterfaceElement<BtIndicatorElement> {

    public BuildingType buildingType;
    public CircleYio iconPosition;


    public BtIndicatorElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        iconPosition = new CircleYio();
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public void onMove() {
        updateIconPosition();
    }


    private void updateIconPosition() {
        // The icon is centered in viewPosition with a radius of 45% of its width, so a view 100
        // wide gives a circle of radius 45.
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        iconPosition.radius = viewPosition.width * 0.45f;
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderBtIndicator;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected BtIndicatorElement getThis() {
        return this;
    }
}
