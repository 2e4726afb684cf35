/*
 * Draws an exception view as a white rounded plate with its lines of text. Nothing is drawn while
 * its appearance progress is below 0.01.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.ExceptionViewElement;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderExceptionViewElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ExceptionViewElement exceptionViewElement = (ExceptionViewElement) element;
        if (exceptionViewElement.getFactor().getProgress() < 0.01) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(exceptionViewElement.getViewPosition(), BackgroundYio.white);
        for (RenderableTextYio text : exceptionViewElement.visualTextContainer.viewList) {
            // Only lines whose bounds lie entirely inside the view position are drawn, so a partly
            // visible line is hidden rather than cut.
            if (!exceptionViewElement.getViewPosition().contains(text.bounds)) continue;
            GraphicsYio.renderTextOptimized(batch, blackPixel, text, alpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
