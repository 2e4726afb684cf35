package yio.tro.psina.menu.elements;

/**
 * Fill of buttons and round shapes (texture "pixels/<name>.png"), also the background a scene asks
 * for.
 */
public enum BackgroundYio {

    /**
     * The constant names are used as texture file names, so renaming one needs the file renamed
     * too.
     */
    black,

    cyan,

    full_white,

    gray,

    ice,

    magenta,

    red,

    white,

}
