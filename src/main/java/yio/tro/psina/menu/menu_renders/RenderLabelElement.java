/*
 * Draws a label's title at the element's alpha once its appearance progress reaches 0.05, then
 * resets the batch alpha to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderLabelElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        LabelElement labelElement = (LabelElement) element;
        if (labelElement.getFactor().getProgress() < 0.05) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, labelElement.title, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
