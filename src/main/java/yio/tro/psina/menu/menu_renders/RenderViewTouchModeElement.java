/*
 * Draws the touch-mode hint as a white rounded plate at 80 percent, followed by its title. Both
 * are scaled by the element's text factor, and nothing is drawn while that factor is zero.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.ViewTouchModeElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderViewTouchModeElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ViewTouchModeElement vtmElement = (ViewTouchModeElement) element;
        float factor = vtmElement.textFactor.getValue();
        if (factor == 0) return;

        GraphicsYio.setBatchAlpha(batch, 0.8 * alpha * factor);
        MenuRenders.renderRoundShape.renderRoundShape(vtmElement.incBounds, BackgroundYio.white);
        GraphicsYio.renderTextOptimized(batch, blackPixel, vtmElement.title, alpha * factor);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
