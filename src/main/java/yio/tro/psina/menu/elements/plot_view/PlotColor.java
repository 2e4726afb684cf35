/*
 * Enumerates ten named colors as constants for plot drawing.
 */
package yio.tro.psina.menu.elements.plot_view;

public enum PlotColor {
    aqua, black, blue, brown, cyan, gray, green, purple, red, yellow
}
