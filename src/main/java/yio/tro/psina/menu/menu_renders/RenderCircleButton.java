package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;

public class RenderCircleButton extends RenderInterfaceElement {

    @Override
    public void loadTextures() {
    }


    @Override
    public void render(InterfaceElement element) {
    }
}
