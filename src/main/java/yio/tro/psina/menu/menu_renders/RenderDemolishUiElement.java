/*
 * Draws the demolish button as a black rounded background, a white title and, when selected, a
 * white rounded highlight over the same bounds. The background alpha is the element's
 * backgroundAlpha times its alpha. The highlight fades with the selection engine's factor. The
 * batch alpha is reset to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDemolishUiElement extends RenderInterfaceElement{

    DemolishUiElement duElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        duElement = (DemolishUiElement) element;
        renderBackground();
        renderTitle();
        renderSelection();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderSelection() {
        // When not selected no highlight is drawn, and the batch alpha keeps its earlier value
        // until render resets it.
        if (!duElement.selectionEngineYio.isSelected()) return;

        // For example, element alpha 1 and selection factor 0.5 give 0.85 × 0.5 = 0.425.
        GraphicsYio.setBatchAlpha(batch, 0.85 * duElement.getAlpha() * duElement.selectionEngineYio.factorYio.getValue());
        MenuRenders.renderRoundShape.renderRoundShape(
                duElement.incBounds,
                BackgroundYio.full_white,
                duElement.getCornerRadius()
        );
    }


    private void renderTitle() {
        // Uses the element's alpha rather than the renderer's alpha.
        renderWhiteText(duElement.title, whitePixel, duElement.getAlpha());
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, duElement.backgroundAlpha * duElement.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(
                duElement.incBounds,
                BackgroundYio.black,
                duElement.getCornerRadius()
        );
    }

}
