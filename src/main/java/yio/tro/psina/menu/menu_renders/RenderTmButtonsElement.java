/*
 * Draws a set of inner buttons, each as a semi-opaque white rounded card with a round border, an
 * icon and a title, plus a black rounded overlay while it is selected. It loads no textures of its
 * own; the cards and borders are drawn by the shared MenuRenders shape helpers. Batch alpha is
 * reset to 1 after all buttons are drawn.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TbeInnerButton;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmButtonsElement extends RenderInterfaceElement{

    private TmButtonsElement tbElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        tbElement = (TmButtonsElement) element;

        for (TbeInnerButton button : tbElement.buttons) {
            renderButton(button);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButton(TbeInnerButton button) {
        // The corner radius scales with the UI frame height, e.g. a height of 1000 gives 20.
        float cornerRadius = 0.02f * Yio.uiFrame.height;

        GraphicsYio.setBatchAlpha(batch, 0.82*alpha);
        MenuRenders.renderRoundShape.renderRoundShape(batch, button.incBounds, BackgroundYio.white, cornerRadius, false);

        GraphicsYio.setBatchAlpha(batch, 0.66*alpha);
        // The border radius is the card radius minus the border thickness, e.g. 20 − 2 = 18 for a
        // thickness of 2.
        MenuRenders.renderRoundBorder.renderRoundBorder(batch, button.incBounds, cornerRadius - GraphicsYio.borderThickness);

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, button.iconTexture, button.iconPosition);

        GraphicsYio.renderText(batch, button.title);

        if (button.selectionEngineYio.isSelected()) {
            GraphicsYio.setBatchAlpha(batch, alpha * button.selectionEngineYio.getAlpha());
            // The overlay uses one and a half times the card radius, e.g. 30 for 20, and is drawn
            // at the element alpha times the selection fade.
            MenuRenders.renderRoundShape.renderRoundShape(button.selectionPosition, BackgroundYio.black, cornerRadius*1.5f);
        }
    }
}
