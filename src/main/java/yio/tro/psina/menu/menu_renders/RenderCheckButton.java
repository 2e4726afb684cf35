/*
 * Draws a CheckButtonYio with the blackPixel texture: the title, the outline of the check square,
 * its fill while the check factor is above zero, and a light overlay over the whole view while
 * selected. Nothing is drawn under 5% appear progress, and the batch alpha is reset to 1
 * afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCheckButton extends RenderInterfaceElement {

    private CheckButtonYio checkButton;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        checkButton = (CheckButtonYio) element;
        if (checkButton.getFactor().getProgress() < 0.05) return;

        renderTitle();
        renderCheckSquare();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        // The title is skipped while the view is narrower than the text, so it never spills past
        // the button.
        if (checkButton.getViewPosition().width < checkButton.title.width) return;
        GraphicsYio.renderTextOptimized(batch, blackPixel, checkButton.title, alpha);
    }


    private void renderCheckSquare() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.renderBorder(batch, blackPixel, checkButton.checkSquare);
        // Any nonzero check factor draws checkFill, so the fill shows for the whole check
        // animation and only disappears at exactly zero.
        if (checkButton.checkFactor.getValue() == 0) return;
        GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.checkFill);
    }


    private void renderSelection() {
        if (!checkButton.selectionEngineYio.isSelected()) return;
        // The overlay reaches at most 10% of the element alpha and scales with the selection fade.
        GraphicsYio.setBatchAlpha(batch, 0.1 * alpha * checkButton.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, checkButton.getViewPosition());
    }
}
