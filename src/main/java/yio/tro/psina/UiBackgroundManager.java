package yio.tro.psina;

import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

/**
 * Slowly drifts the menu background. offset is the current shift in pixels, kept within one tile
 * of the background pattern (a square with the side of tileSize screen widths).
 */
public class UiBackgroundManager {

    public static final float tileSize = 0.25f;

    public PointYio offset;


    public UiBackgroundManager() {
        offset = new PointYio();
    }


    public void move() {
        float tile = tileSize * GraphicsYio.width;
        // Before the screen size is known the width is 0, and % 0 would turn the offset into NaN.
        if (tile <= 0) return;
        // At a width of 1000 the tile is 250 px and x grows by 0.6 px per call, wrapping back
        // after about 417 calls.
        offset.x = (offset.x + 0.0006f * GraphicsYio.width) % tile;
        offset.y = (offset.y + 0.0003f * GraphicsYio.width) % tile;
    }
}
