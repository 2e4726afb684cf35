/*
 * Draws the debug timer: a black backdrop over incBounds at two-thirds of the renderer's alpha,
 * then the title through renderWhiteText, and resets the batch alpha to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.DebugTimerElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDebugTimerElement extends RenderInterfaceElement{

    private DebugTimerElement dtElement;

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        dtElement = (DebugTimerElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha * 0.66);
        GraphicsYio.drawByRectangle(batch, blackPixel, dtElement.incBounds);
        renderWhiteText(dtElement.title, blackPixel, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
