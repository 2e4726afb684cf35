/*
 * Renders nothing through render, whose body is empty; renderAreas can outline the element's area
 * rectangles with borders drawn from the inherited black pixel.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.EdgeScrollingElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderEdgeScrollingElement extends RenderInterfaceElement{

    private EdgeScrollingElement esElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {

    }


    /**
     * Keeps the element in the field, then draws one border per area; an empty areas list draws
     * nothing.
     */
    private void renderAreas(EdgeScrollingElement esElement) {
        this.esElement = esElement;

        for (RectangleYio area : esElement.areas) {
            GraphicsYio.renderBorder(batch, blackPixel, area);
        }
    }
}
