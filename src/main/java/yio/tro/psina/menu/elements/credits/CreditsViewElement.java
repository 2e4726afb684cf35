package yio.tro.psina.menu.elements.credits;

import java.util.ArrayList;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class CreditsViewElement extends InterfaceElement<CreditsViewElement> {

    public ArrayList<CredItem> items;


    public CreditsViewElement(MenuControllerYio arg0) {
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

    protected CreditsViewElement getThis() {
        return this;
    }
}
