package yio.tro.psina.menu.elements;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;

public class CheckButtonYio extends InterfaceElement<CheckButtonYio> {


    public CheckButtonYio(MenuControllerYio arg0) {
        super(arg0);
    }

    public boolean isChecked() {
        return false;
    }

    public void setChecked(boolean arg0) {
    }

    public CheckButtonYio setName(String arg0) {
        return this;
    }

    public CheckButtonYio setReaction(Reaction arg0) {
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

    protected CheckButtonYio getThis() {
        return this;
    }
}
