/*
 * Fills a rounded rectangle with the one-pixel texture of a BackgroundYio. A full-width middle
 * rectangle covers the height between the corners, and the bottom and top bands are built from
 * thin strips whose insets follow circular corners. clampRadius, getInset and drawRoundRectangle
 * are also used by the convex, border and shadow renders. One texture per background constant is
 * loaded in initialize.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.HashMap;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Rounded rectangle filled with a background's pixel, drawn at the batch's current colour. Corners
 * are drawn as thin horizontal strips, so no corner textures are needed.
 */
public class RenderRoundShape {

    SpriteBatch batch;
    /**
     * Filled in initialize, with one pixel texture for every BackgroundYio constant.
     */
    HashMap<BackgroundYio, TextureRegion> mapPixels;


    void initialize(MenuViewYio menuViewYio) {
        batch = menuViewYio.yioGdxGame.batch;
        mapPixels = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            mapPixels.put(backgroundYio, GraphicsYio.loadTextureRegion("pixels/" + backgroundYio + ".png", false));
        }
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio) {
        renderRoundShape(batch, position, backgroundYio, GraphicsYio.defCornerRadius, false);
    }


    public void renderRoundShape(RectangleYio position, BackgroundYio backgroundYio, float cornerRadius) {
        renderRoundShape(batch, position, backgroundYio, cornerRadius, false);
    }


    /**
     * The last argument tells that the owner is fully shown; the shape is drawn the same way.
     */
    public void renderRoundShape(SpriteBatch spriteBatch, RectangleYio position, BackgroundYio backgroundYio, float cornerRadius, boolean fullyShown) {
        drawRoundRectangle(spriteBatch, mapPixels.get(backgroundYio), position, cornerRadius);
    }


    static void drawRoundRectangle(SpriteBatch spriteBatch, TextureRegion pixel, RectangleYio position, float cornerRadius) {
        // The radius is clamped to half the shorter side. For example, width 100, height 30 and
        // radius 20 give r = 15, so the middle rectangle has zero height and the ends are full
        // semicircles.
        float r = clampRadius(position, cornerRadius);
        float x = position.x;
        float y = position.y;
        float w = position.width;
        float h = position.height;
        // Empty or negative sizes draw nothing.
        if (w <= 0 || h <= 0) return;
        // A radius below one pixel is drawn as a plain rectangle, with no strips.
        if (r < 1) {
            spriteBatch.draw(pixel, x, y, w, h);
            return;
        }
        spriteBatch.draw(pixel, x, y + r, w, h - 2 * r);
        drawStrips(spriteBatch, pixel, position, r, y, y + r);
        drawStrips(spriteBatch, pixel, position, r, y + h - r, y + h);
    }


    static float clampRadius(RectangleYio position, float cornerRadius) {
        return Math.max(0, Math.min(cornerRadius, Math.min(position.width, position.height) / 2));
    }


    /**
     * Fills the rounded rectangle between two heights with horizontal strips.
     */
    static void drawStrips(SpriteBatch spriteBatch, TextureRegion pixel, RectangleYio position, float r, float yFrom, float yTo) {
        float range = yTo - yFrom;
        if (range <= 0) return;
        // The strip count is about one per 1.5 units of height, kept between 1 and 24. For
        // example, a range of 15 gives 10 strips of 1.5, and a range of 60 would give 40 but is
        // capped at 24 strips of 2.5.
        int n = Math.max(1, Math.min(24, (int) Math.ceil(range / 1.5f)));
        float step = range / n;
        for (int i = 0; i < n; i++) {
            float bottom = yFrom + i * step;
            // Each strip's inset is taken at its middle height, giving a stepped approximation of
            // the arc.
            float inset = getInset(position, r, bottom + step / 2);
            float width = position.width - 2 * inset;
            // Strips that would have no width are skipped.
            if (width <= 0) continue;
            spriteBatch.draw(pixel, position.x + inset, bottom, width, step);
        }
    }


    /**
     * Horizontal distance between the rectangle's side and the rounded edge at height y.
     */
    static float getInset(RectangleYio position, float r, float y) {
        float d;
        // d is the vertical distance from y to the height of the nearer corner centre. Heights
        // between the corners have no inset.
        if (y < position.y + r) {
            d = position.y + r - y;
        } else if (y > position.y + position.height - r) {
            d = y - (position.y + position.height - r);
        } else {
            return 0;
        }
        // d is capped at r so that the square root never gets a negative argument.
        d = Math.min(d, r);
        // This is circle geometry. For example, r = 10 and d = 6 give 10 - 8 = 2; d = 0 gives 0
        // and d = r gives r.
        return r - (float) Math.sqrt(r * r - d * d);
    }
}
