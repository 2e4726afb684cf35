/*
 * Draws a scroll indicator only when the element reports it is needed. It draws a black track at
 * 10 percent of the element's alpha and a black thumb at 40 percent, then resets the batch alpha
 * to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ScrollHelperElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderScrollHelperElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ScrollHelperElement scrollHelperElement = (ScrollHelperElement) element;
        if (!scrollHelperElement.isNeeded()) return;
        GraphicsYio.setBatchAlpha(batch, 0.1 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, scrollHelperElement.getViewPosition());
        GraphicsYio.setBatchAlpha(batch, 0.4 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, scrollHelperElement.thumb);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
