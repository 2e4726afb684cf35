/*
 * Darkens the whole screen with the black pixel at 15% of the renderer's alpha, then resets the
 * batch alpha to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDarkenElement extends RenderInterfaceElement{
    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        // At alpha 1 this is 0.15, and at alpha 0.5 it is 0.075.
        GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
