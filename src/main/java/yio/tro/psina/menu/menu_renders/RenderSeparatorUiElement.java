/*
 * Draws a separator as a black-pixel rectangle filling the element's view position at 15 percent
 * of its alpha.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSeparatorUiElement extends RenderInterfaceElement{
    @Override
    public void loadTextures() {
    }


    @Override
    public void render(InterfaceElement element) {
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, element.getViewPosition());
        // Resets alpha to 1 so later draws on the shared batch are not left faded.
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
