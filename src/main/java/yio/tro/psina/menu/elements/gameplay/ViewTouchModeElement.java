package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class ViewTouchModeElement extends InterfaceElement<ViewTouchModeElement> {


    public ViewTouchModeElement(MenuControllerYio arg0) {
        super(arg0);
    }

    public void onTouchModeSet(TouchMode arg0) {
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

    protected ViewTouchModeElement getThis() {
        return this;
    }
}
