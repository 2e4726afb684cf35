/*
 * Draws a CircleButtonYio's texture in its render circle and, while it is selected, a selection
 * texture over the same circle, both at this render's alpha. Nothing is drawn under 1% appear
 * progress, and the batch alpha is reset to 1 afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.CircleButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCircleButton extends RenderInterfaceElement {

    private TextureRegion selectionTexture;
    private CircleButtonYio circleButton;


    @Override
    public void loadTextures() {
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        circleButton = (CircleButtonYio) element;
        if (circleButton.getFactor().getProgress() < 0.01) return;

        renderTexture();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTexture() {
        // A button without a texture still draws its selection.
        if (circleButton.texture == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, circleButton.texture, circleButton.renderPosition);
    }


    private void renderSelection() {
        if (!circleButton.selectionEngineYio.isSelected()) return;
        // Selection fades with the engine's alpha on top of the element alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * circleButton.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, selectionTexture, circleButton.renderPosition);
    }
}
