/*
 * Draws a toast once its appearance progress reaches 0.01. A shadow and a white rounded plate are
 * drawn at the element's alpha, then each line of its text.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.ToastElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderToastElement extends RenderInterfaceElement {

    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        ToastElement toastElement = (ToastElement) element;
        if (toastElement.getFactor().getProgress() < 0.01) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        // The shadow reads its alpha from the batch colour set just above. It is drawn before the
        // plate so that the plate covers its centre.
        MenuRenders.renderShadow.renderShadow(toastElement.plate);
        MenuRenders.renderRoundShape.renderRoundShape(toastElement.plate, BackgroundYio.white);
        for (RenderableTextYio text : toastElement.visualTextContainer.viewList) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, text, alpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
