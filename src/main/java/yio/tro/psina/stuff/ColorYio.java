/*
 * Named accent colors; the slot deletion dialog uses red for its panel.
 */
package yio.tro.psina.stuff;

public enum ColorYio {

    aqua,

    brown,

    cyan,

    green,

    purple,

    red,

    yellow,

}
