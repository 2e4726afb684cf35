package yio.tro.psina.menu.elements.keyboard;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class CustomKeyboardElement extends InterfaceElement<CustomKeyboardElement> {


    public CustomKeyboardElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public void onPcKeyPressed(int arg0) {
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

    protected CustomKeyboardElement getThis() {
        return this;
    }
}
