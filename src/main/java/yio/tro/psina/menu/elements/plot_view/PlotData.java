/*
 * Holds a named, described series of float values plus a direction flag, starting from placeholder
 * defaults.
 */
package yio.tro.psina.menu.elements.plot_view;

import java.util.ArrayList;

public class PlotData {

    String name;
    String description;
    ArrayList<Float> values;
    boolean upwards;


    public PlotData() {
        name = "-";
        description = "-";
        values = new ArrayList<>();
        upwards = false;
    }
}
