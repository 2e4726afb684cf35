package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;

public class CustomizableListYio extends InterfaceElement<CustomizableListYio> {

    public ArrayList<AbstractCustomListItem> items;


    public CustomizableListYio(MenuControllerYio arg0) {
        super(arg0);
    }

    public void addItem(AbstractCustomListItem arg0) {
    }

    public void clearItems() {
    }

    public CustomizableListYio enableEmbeddedMode() {
        return this;
    }

    public void moveElement() {
    }

    public CustomizableListYio setCornerRadius(float arg0) {
        return this;
    }

    public CustomizableListYio setHorizontalMode(boolean arg0) {
        return this;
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

    protected CustomizableListYio getThis() {
        return this;
    }
}
