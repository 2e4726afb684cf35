package yio.tro.psina.menu.elements;

public enum BackgroundYio {

    black,

    cyan,

    full_white,

    gray,

    ice,

    magenta,

    red,

    white,

}
