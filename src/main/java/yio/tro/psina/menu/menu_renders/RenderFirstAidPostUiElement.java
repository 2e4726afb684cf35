/*
 * Draws a first-aid-post UI button as three layers over its incBounds: a black rounded shape at
 * 60% of the element's alpha, the title in white text, and, only while selected, a white rounded
 * shape faded by the selection factor. Batch alpha is reset to 1 afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.FirstAidPostUiElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderFirstAidPostUiElement extends RenderInterfaceElement{

    private FirstAidPostUiElement fapElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        fapElement = (FirstAidPostUiElement) element;

        renderBackground();
        renderTitle();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection() {
        if (!fapElement.selectionEngineYio.isSelected()) return;
        // At selection factor 1 and element alpha 1 the white overlay reaches 0.85; at factor 0 it
        // is invisible.
        GraphicsYio.setBatchAlpha(batch, 0.85 * fapElement.getAlpha() * fapElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(fapElement.incBounds, BackgroundYio.full_white, fapElement.getCornerRadius());
    }


    private void renderTitle() {
        renderWhiteText(fapElement.title, whitePixel, fapElement.getAlpha());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * fapElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(fapElement.incBounds, BackgroundYio.black, fapElement.getCornerRadius());
    }
}
