/*
 * Renderer for scrollable areas that loads no textures and draws nothing when called.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;

public class RenderScrollableArea extends RenderInterfaceElement{
    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }
}
