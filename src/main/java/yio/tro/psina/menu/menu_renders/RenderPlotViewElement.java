/*
 * Draws a plot view as a white rounded plate. Two faint guide lines are drawn across the plot area
 * at the element's zeroY and oneY heights. Each plot is then drawn as a polyline in its colour,
 * followed by a legend with a colour sample and text per plot. Every PlotColor has a one-pixel
 * texture loaded from pixels/ under the constant's string form and kept in mapColors.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.plot_view.PlotColor;
import yio.tro.psina.menu.elements.plot_view.PlotViewElement;
import yio.tro.psina.menu.elements.plot_view.PvPlot;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderPlotViewElement extends RenderInterfaceElement {

    private PlotViewElement pvElement;
    private HashMap<PlotColor, TextureRegion> mapColors;
    /**
     * start and end are reused for every guide line instead of allocating points each frame.
     */
    private PointYio start;
    private PointYio end;


    public RenderPlotViewElement() {
        start = new PointYio();
        end = new PointYio();
    }


    @Override
    public void loadTextures() {
        mapColors = new HashMap<>();
        for (PlotColor plotColor : PlotColor.values()) {
            mapColors.put(plotColor, GraphicsYio.loadTextureRegion("pixels/" + plotColor + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        pvElement = (PlotViewElement) element;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(pvElement.getViewPosition(), BackgroundYio.white, GraphicsYio.defCornerRadius);
        renderGuides();
        // The alpha is set back to full after the guides, which were drawn at 25 percent.
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (PvPlot plot : pvElement.plots) {
            renderPlot(plot);
        }
        renderLegend();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderGuides() {
        GraphicsYio.setBatchAlpha(batch, 0.25 * alpha);
        float thickness = GraphicsYio.borderThickness;
        float left = pvElement.plotArea.x;
        float right = pvElement.plotArea.x + pvElement.plotArea.width;
        renderHorizontalLine(left, right, pvElement.zeroY, thickness);
        renderHorizontalLine(left, right, pvElement.oneY, thickness);
    }


    private void renderHorizontalLine(float x1, float x2, float y, float thickness) {
        start.set(x1, y);
        end.set(x2, y);
        GraphicsYio.drawLine(batch, blackPixel, start, end, thickness);
    }


    private void renderPlot(PvPlot plot) {
        TextureRegion texture = mapColors.get(plot.color);
        ArrayList<PointYio> points = plot.points;
        // Plot lines are twice the border thickness, so they stand out from the guides.
        float thickness = 2 * GraphicsYio.borderThickness;
        // A plot with n points draws n - 1 segments. For example, 5 points give 4 segments, and
        // fewer than two points draw nothing.
        for (int i = 1; i < points.size(); i++) {
            GraphicsYio.drawLine(batch, texture, points.get(i - 1), points.get(i), thickness);
        }
    }


    private void renderLegend() {
        for (PvPlot plot : pvElement.plots) {
            // The colour sample uses the batch alpha still left at the element's alpha from the
            // plots.
            GraphicsYio.drawByRectangle(batch, mapColors.get(plot.color), plot.legendSample);
            // The font alpha is applied only for this legend text and then set back to 1 for other
            // users of the font.
            GraphicsYio.setFontAlpha(plot.legendText.font, alpha);
            GraphicsYio.renderText(batch, plot.legendText);
            GraphicsYio.setFontAlpha(plot.legendText.font, 1);
        }
    }
}
