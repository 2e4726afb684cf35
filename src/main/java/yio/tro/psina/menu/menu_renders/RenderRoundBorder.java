/*
 * Outlines a rounded rectangle with strokes cut from a black pixel. Four straight edges of
 * thickness t run between the corners, joined by four quarter arcs of six straight segments each.
 * The radius is clamped by RenderRoundShape.clampRadius. The arcs are skipped when the radius is
 * under one, and in that case the edges meet at square corners.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Thin black outline of a rounded rectangle, drawn at the batch's current colour.
 */
public class RenderRoundBorder {

    SpriteBatch batch;
    TextureRegion blackPixel;
    private static final int ARC_SEGMENTS = 6;


    void initialize(MenuViewYio menuViewYio) {
        batch = menuViewYio.yioGdxGame.batch;
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
    }


    public void renderRoundBorder(RectangleYio position, float cornerRadius) {
        renderRoundBorder(batch, position, cornerRadius);
    }


    public void renderRoundBorder(SpriteBatch spriteBatch, RectangleYio position, float cornerRadius) {
        // The thickness is at least 1, so the outline stays visible even when borderThickness is
        // smaller.
        float t = Math.max(1, GraphicsYio.borderThickness);
        float r = RenderRoundShape.clampRadius(position, cornerRadius);
        float x = position.x;
        float y = position.y;
        float w = position.width;
        float h = position.height;
        // The top and right edges are drawn at y + h - t and x + w - t, so every stroke lies
        // inside the rectangle.
        spriteBatch.draw(blackPixel, x + r, y, w - 2 * r, t);
        spriteBatch.draw(blackPixel, x + r, y + h - t, w - 2 * r, t);
        spriteBatch.draw(blackPixel, x, y + r, t, h - 2 * r);
        spriteBatch.draw(blackPixel, x + w - t, y + r, t, h - 2 * r);
        if (r < 1) return;
        // Arcs use radius r - t/2 so that their centre line sits half a thickness inside the edge,
        // like the straight strokes. The angles pick the quarters: π to 1.5π is bottom-left, 1.5π
        // to 2π bottom-right, 0 to π/2 top-right and π/2 to π top-left.
        renderArc(spriteBatch, x + r, y + r, r - t / 2, t, Math.PI, 1.5 * Math.PI);
        renderArc(spriteBatch, x + w - r, y + r, r - t / 2, t, 1.5 * Math.PI, 2 * Math.PI);
        renderArc(spriteBatch, x + w - r, y + h - r, r - t / 2, t, 0, 0.5 * Math.PI);
        renderArc(spriteBatch, x + r, y + h - r, r - t / 2, t, 0.5 * Math.PI, Math.PI);
    }


    private void renderArc(SpriteBatch spriteBatch, float cx, float cy, float radius, float thickness, double fromAngle, double toAngle) {
        // Each quarter arc is split into six chords of π/12, that is 15 degrees.
        double step = (toAngle - fromAngle) / ARC_SEGMENTS;
        for (int i = 0; i < ARC_SEGMENTS; i++) {
            double a1 = fromAngle + i * step;
            double a2 = a1 + step;
            float x1 = cx + (float) (radius * Math.cos(a1));
            float y1 = cy + (float) (radius * Math.sin(a1));
            float x2 = cx + (float) (radius * Math.cos(a2));
            float y2 = cy + (float) (radius * Math.sin(a2));
            float length = (float) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));
            float degrees = (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
            // The pixel is stretched to the chord length and rotated about its left middle point,
            // with origin (0, t/2). It is placed at y1 - t/2, so the stroke starts at (x1, y1) and
            // is centred on the chord.
            spriteBatch.draw(blackPixel, x1, y1 - thickness / 2, 0, thickness / 2, length, thickness, 1, 1, degrees);
        }
    }
}
