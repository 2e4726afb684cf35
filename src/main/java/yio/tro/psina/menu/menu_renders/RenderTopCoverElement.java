/*
 * Draws a top cover as a square-cornered rectangle in the element's background, then its title if
 * the title string is not empty, and resets the batch alpha to 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.TopCoverElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTopCoverElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        TopCoverElement topCoverElement = (TopCoverElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        // A radius of 0 makes RenderRoundShape draw a single plain rectangle.
        MenuRenders.renderRoundShape.renderRoundShape(topCoverElement.getViewPosition(), topCoverElement.getBackground(), 0);
        if (topCoverElement.title.string.length() > 0) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, topCoverElement.title, alpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
