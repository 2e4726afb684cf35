/*
 * Wraps one PlotData for drawing: it creates one screen point per value up front, a legend string
 * from the name and description, and a rectangle for the colour sample that PlotViewElement
 * places. updatePoints spreads the values evenly across the area's width and maps them linearly
 * into its height.
 */
package yio.tro.psina.menu.elements.plot_view;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * A series of a plot view with its colour, its points on screen and its legend line.
 */
public class PvPlot {

    public PlotData data;
    public PlotColor color;
    public ArrayList<PointYio> points;
    public RenderableTextYio legendText;
    public RectangleYio legendSample;


    public PvPlot(PlotData data, PlotColor color) {
        this.data = data;
        this.color = color;
        points = new ArrayList<>();
        // The number of points is fixed here; updatePoints assumes the value list still has this
        // size.
        for (int i = 0; i < data.values.size(); i++) {
            points.add(new PointYio());
        }
        legendText = new RenderableTextYio();
        legendText.setFont(Fonts.miniFont);
        String string = data.name;
        // The description is appended only when it is non-empty and not "-"; e.g. name "speed"
        // with description "fast" gives "speed (fast)".
        if (data.description.length() > 0 && !data.description.equals("-")) {
            string += " (" + data.description + ")";
        }
        legendText.setString(string);
        legendText.updateMetrics();
        legendSample = new RectangleYio();
    }


    void updatePoints(RectangleYio area, float min, float max) {
        int n = data.values.size();
        float range = max - min;
        // Guards an equal min and max, which would otherwise divide by zero.
        if (range == 0) range = 1;
        for (int i = 0; i < n; i++) {
            float x = area.x;
            // With one value, x stays at the left edge, avoiding division by zero; with 5 values
            // on width 200, point 2 sits at x + 100.
            if (n > 1) x += area.width * i / (n - 1);
            float y = area.y + area.height * (data.values.get(i) - min) / range;
            points.get(i).set(x, y);
        }
    }
}
