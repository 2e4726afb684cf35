/*
 * Draws the population view element: a half-transparent black rounded backdrop over its view
 * position, then each row's name and value text and its line rectangle, ending with full batch
 * alpha restored.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.elements.gameplay.population.PveRow;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderPopulationViewElement extends RenderInterfaceElement{

    /**
     * Assigned at the start of render and read by both helper methods, so they only work after
     * that cast.
     */
    private PopulationViewElement pvElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        pvElement = (PopulationViewElement) element;
        renderBackground();
        renderRows();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderRows() {
        for (PveRow row : pvElement.rows) {
            renderWhiteText(row.name, whitePixel, alpha);
            renderWhiteText(row.value, whitePixel, alpha);
            // Row lines are drawn at 0.3 of the element's current alpha, e.g. alpha 0.5 gives
            // 0.15.
            GraphicsYio.setBatchAlpha(batch, 0.3 * alpha);
            GraphicsYio.drawByRectangle(batch, whitePixel, row.line);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        // The corner radius is 1% of the UI frame height, e.g. 12 for a height of 1200.
        MenuRenders.renderRoundShape.renderRoundShape(pvElement.getViewPosition(), BackgroundYio.black, 0.01f * Yio.uiFrame.height);
    }
}
