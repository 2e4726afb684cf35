package yio.tro.psina.menu.elements.plot_view;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class PlotViewElement extends InterfaceElement<PlotViewElement> {


    public PlotViewElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public void onMove() {
    }

    public void onAppear() {
    }

    public void onDestroy() {
    }

    public RenderInterfaceElement getRenderSystem() {
        return null;
    }

    public boolean checkToPerformAction() {
        return false;
    }

    public boolean touchDown() {
        return false;
    }

    public boolean touchDrag() {
        return false;
    }

    public boolean touchUp() {
        return false;
    }

    protected PlotViewElement getThis() {
        return this;
    }
}
