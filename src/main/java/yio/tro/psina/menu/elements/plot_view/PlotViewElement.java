/*
 * Keeps a list of PvPlot series and one value range shared by all of them, recomputed whenever a
 * series is added or the list is cleared. Each move lays out plotArea inset by 5% of the smaller
 * side, maps every series into it through that range, records where the values 0 and 1 fall on
 * screen as zeroY and oneY, and stacks the legend lines. The element takes no touches.
 */
package yio.tro.psina.menu.elements.plot_view;

import java.util.ArrayList;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Draws series of values as lines inside its rectangle, scaled to the common range of all series
 * (0 and 1 always included), with a legend in the corner the curves leave free.
 */
public class PlotViewElement extends InterfaceElement<PlotViewElement> {

    public ArrayList<PvPlot> plots;
    public RectangleYio plotArea;
    /**
     * Start as 0 and 1, matching an empty list.
     */
    public float minValue;
    public float maxValue;
    public float zeroY;
    public float oneY;


    public PlotViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        plots = new ArrayList<>();
        plotArea = new RectangleYio();
        minValue = 0;
        maxValue = 1;
    }


    public PlotViewElement clearPlots() {
        plots.clear();
        updateRange();
        return this;
    }


    /**
     * Adds a series; upwards tells that the values were recorded going up (like an appearing
     * factor), which puts the legend in the bottom right corner instead of the top right one.
     */
    public PlotViewElement addPlot(String name, String description, ArrayList<Float> values, boolean upwards, PlotColor color) {
        PlotData plotData = new PlotData();
        plotData.name = name;
        plotData.description = description;
        // The values are copied into the new PlotData, so later changes to the caller's list do
        // not reach the plot.
        plotData.values.addAll(values);
        plotData.upwards = upwards;
        plots.add(new PvPlot(plotData, color));
        updateRange();
        return this;
    }


    /**
     * Starting from 0 and 1 keeps both inside the range, so range is never below 1 and onMove
     * never divides by zero; e.g. values −0.5 and 0.8 give a range from −0.5 to 1.
     */
    private void updateRange() {
        minValue = 0;
        maxValue = 1;
        for (PvPlot plot : plots) {
            for (Float value : plot.data.values) {
                minValue = Math.min(minValue, value);
                maxValue = Math.max(maxValue, value);
            }
        }
    }


    @Override
    public void onMove() {
        // For a 400 × 300 element the offset is 15 and plotArea is 370 × 270.
        float offset = 0.05f * Math.min(viewPosition.width, viewPosition.height);
        plotArea.set(
                viewPosition.x + offset,
                viewPosition.y + offset,
                viewPosition.width - 2 * offset,
                viewPosition.height - 2 * offset
        );
        float range = maxValue - minValue;
        // With min −0.5, max 1 and plotArea 270 high starting at y 15: zeroY = 15 + 270 × 0.5 /
        // 1.5 = 105 and oneY = 285.
        zeroY = plotArea.y + plotArea.height * (0 - minValue) / range;
        oneY = plotArea.y + plotArea.height * (1 - minValue) / range;
        for (PvPlot plot : plots) {
            // Points are refreshed on every move, so the series follow the element while it moves
            // or resizes.
            plot.updatePoints(plotArea, minValue, maxValue);
        }
        updateLegend(offset);
    }


    private void updateLegend(float offset) {
        // Only the first series' flag picks the corner, and its text height sets the line spacing
        // for all lines.
        boolean bottom = plots.size() > 0 && plots.get(0).data.upwards;
        float sampleWidth = 2 * offset;
        float maxTextWidth = 0;
        for (PvPlot plot : plots) {
            maxTextWidth = Math.max(maxTextWidth, plot.legendText.width);
        }
        // The block is right-aligned by its widest text, so every sample starts at the same x.
        float x = plotArea.x + plotArea.width - maxTextWidth - sampleWidth - offset;
        float lineHeight = 0;
        if (plots.size() > 0) lineHeight = 1.6f * plots.get(0).legendText.height;
        float y = plotArea.y + plotArea.height - offset;
        // In the bottom corner the first line starts plots.size() lines up; e.g. 3 series with
        // lineHeight 20 and offset 15 put the first line's top at plotArea.y + 75, then 55 and 35.
        if (bottom) y = plotArea.y + offset + plots.size() * lineHeight;
        for (PvPlot plot : plots) {
            // The sample bar is 0.2 offset thick and centered half a text height below y, level
            // with the middle of the text when y is its top.
            plot.legendSample.set(x, y - plot.legendText.height / 2 - 0.1f * offset, sampleWidth, 0.2f * offset);
            plot.legendText.position.x = x + sampleWidth + offset / 2;
            plot.legendText.position.y = y;
            plot.legendText.updateBounds();
            y -= lineHeight;
        }
    }


    @Override
    public void onAppear() {

    }


    @Override
    public void onDestroy() {

    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderPlotViewElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    protected PlotViewElement getThis() {
        return this;
    }
}
