package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class ExceptionViewElement extends InterfaceElement<ExceptionViewElement> {


    public ExceptionViewElement(MenuControllerYio arg0) {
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

    protected ExceptionViewElement getThis() {
        return this;
    }
}
