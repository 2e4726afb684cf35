/*
 * Draws the on-screen keyboard: a gray, square-cornered backing, then a white rounded text field
 * with its text, then each button on top. The text is drawn at 40 percent while the hint is
 * visible. Text helpers put the font alpha back to 1, and render leaves the batch alpha at 1.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.keyboard.CbButton;
import yio.tro.psina.menu.elements.keyboard.CbType;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderCustomKeyboardElement extends RenderInterfaceElement {

    private CustomKeyboardElement kbElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        kbElement = (CustomKeyboardElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(kbElement.getViewPosition(), BackgroundYio.gray, 0);
        MenuRenders.renderRoundShape.renderRoundShape(kbElement.textFieldPosition, BackgroundYio.white, GraphicsYio.defCornerRadius);
        renderText(kbElement.viewText, kbElement.hintVisible ? 0.4 * alpha : alpha);
        for (CbButton button : kbElement.buttons) {
            renderButton(button);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButton(CbButton button) {
        // The alpha is reset for every button, because the previous button may have left the batch
        // at its darker selection alpha.
        GraphicsYio.setBatchAlpha(batch, alpha);
        BackgroundYio background = BackgroundYio.white;
        // Any button type other than normal gets the ice background instead of white.
        if (button.type != CbType.normal) background = BackgroundYio.ice;
        MenuRenders.renderRoundShape.renderRoundShape(button.position, background, GraphicsYio.defCornerRadius);
        // The selection overlay is black at up to 20 percent. For example, a selectionFactor of
        // 0.5 at alpha 1 gives 0.1.
        if (button.selectionFactor.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batch, 0.2 * alpha * button.selectionFactor.getValue());
            GraphicsYio.drawByRectangle(batch, blackPixel, button.position);
        }
        // Space buttons keep their background and selection overlay but draw no title.
        if (button.type == CbType.space) return;
        renderText(button.title, alpha);
    }


    /**
     * The font alpha is set to 1 again after drawing, so later text using the same font is not
     * faded.
     */
    private void renderText(RenderableTextYio renderableTextYio, double textAlpha) {
        GraphicsYio.setFontAlpha(renderableTextYio.font, textAlpha);
        GraphicsYio.renderText(batch, renderableTextYio);
        GraphicsYio.setFontAlpha(renderableTextYio.font, 1);
    }
}
