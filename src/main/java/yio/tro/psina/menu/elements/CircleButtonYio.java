package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;

public class CircleButtonYio extends InterfaceElement<CircleButtonYio> {

    public CircleYio renderPosition;


    public CircleButtonYio(MenuControllerYio arg0) {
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

    protected CircleButtonYio getThis() {
        return this;
    }
}
