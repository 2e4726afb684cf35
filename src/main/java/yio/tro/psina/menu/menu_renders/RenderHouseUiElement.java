/*
 * Draws a house UI button over its incBounds: a black rounded shape at 60% of the element's alpha,
 * the title in white, then, only while selected, a white rounded overlay faded by the selection
 * factor up to 0.85. Batch alpha is reset to 1 after drawing.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.HouseUiElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderHouseUiElement extends RenderInterfaceElement{

    HouseUiElement huElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        huElement = (HouseUiElement) element;

        renderBackground();
        renderTitle();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    /**
     * An unselected element returns before any alpha change; the final reset in render still
     * restores alpha to 1.
     */
    private void renderSelection() {
        if (!huElement.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, 0.85 * huElement.getAlpha() * huElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(huElement.incBounds, BackgroundYio.full_white, huElement.getCornerRadius());
    }


    private void renderTitle() {
        renderWhiteText(huElement.title, whitePixel, huElement.getAlpha());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.6 * huElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(huElement.incBounds, BackgroundYio.black, huElement.getCornerRadius());
    }


}
