/*
 * Draws the statistics button as a gray rounded shape with a stats icon, plus a black rounded
 * overlay while it is selected. The element alpha set once in render covers both the background
 * and the icon. The selection overlay, drawn last and over the icon, adds its own fade.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderStatisticsButtonElement extends RenderInterfaceElement{

    private StatisticsButtonElement sbElement;
    private TextureRegion iconTexture;


    @Override
    public void loadTextures() {
        iconTexture = GraphicsYio.loadTextureRegion("menu/icons/stats.png", true);
    }


    @Override
    public void render(InterfaceElement element) {
        sbElement = (StatisticsButtonElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);

        renderBackground();
        renderIcon();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderIcon() {
        GraphicsYio.drawByCircle(batch, iconTexture, sbElement.iconPosition);
    }


    private void renderBackground() {
        MenuRenders.renderRoundShape.renderRoundShape(sbElement.getViewPosition(), BackgroundYio.gray, sbElement.cornerRadius);
    }


    private void renderSelection() {
        if (!sbElement.selectionEngineYio.isSelected()) return;
        // The overlay alpha is the element alpha times the selection fade, e.g. 1 × 0.3 gives a
        // light darkening.
        GraphicsYio.setBatchAlpha(batch, alpha * sbElement.selectionEngineYio.getAlpha());
        MenuRenders.renderRoundShape.renderRoundShape(sbElement.getViewPosition(), BackgroundYio.black, sbElement.cornerRadius);
    }
}
