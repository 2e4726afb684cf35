package yio.tro.psina.stuff;

import yio.tro.psina.Yio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Matrix4;

/**
 * Screen metrics and drawing helpers. Sizes are in pixels, angles in radians.
 */
public class GraphicsYio {

    /**
     * All of these stay zero until updateScreenSize runs.
     */
    public static float width;
    public static float height;
    public static float screenRatio;
    public static boolean landscape;
    public static RectangleYio screenPosition = new RectangleYio();
    public static float borderThickness;
    public static float defCornerRadius;
    private static final GlyphLayout glyphLayout = new GlyphLayout();
    private static final RectangleYio tempRectangle = new RectangleYio();


    /**
     * Must run before anything is sized: at start, and again when the screen size changes.
     */
    public static void updateScreenSize(float width, float height) {
        GraphicsYio.width = width;
        GraphicsYio.height = height;
        float min = Math.min(width, height);
        // Always at least 1, whatever the orientation, e.g. 1920x1080 -> 1.78.
        screenRatio = Math.max(width, height) / min;
        landscape = width > height;
        screenPosition.set(0, 0, width, height);
        // Both scale with the shorter side, e.g. 1080 gives a 3.24 px border and a 37.8 px corner
        // radius. The border never drops below 1 px.
        borderThickness = Math.max(1, 0.003f * min);
        defCornerRadius = 0.035f * min;
    }


    /**
     * Converts a fraction of the UI frame's width into a fraction of its height.
     */
    public static double convertToHeight(double widthFraction) {
        // For example, with a 1080x1920 UI frame, 0.5 of the width equals 0.28125 of the height.
        return widthFraction * Yio.uiFrame.width / Yio.uiFrame.height;
    }


    /**
     * Converts a fraction of the UI frame's height into a fraction of its width.
     */
    public static double convertToWidth(double heightFraction) {
        return heightFraction * Yio.uiFrame.height / Yio.uiFrame.width;
    }


    /**
     * Loads a png from the internal files (the assets folder); antialias turns on linear filtering.
     */
    public static TextureRegion loadTextureRegion(String path, boolean antialias) {
        // Each call makes a new Texture. AtlasLoader calls this once per file.
        Texture texture = new Texture(Gdx.files.internal(path));
        if (antialias) {
            // Without this the texture keeps libGDX's default nearest filtering.
            texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
        }
        return new TextureRegion(texture);
    }


    /**
     * Draws the texture over the circle's square, rotated by the circle's angle.
     */
    public static void drawByCircle(SpriteBatch batch, TextureRegion textureRegion, CircleYio circle) {
        float r = circle.radius;
        // The origin (r, r) is the centre of the 2r square, so rotation turns about the circle's
        // centre. batch.draw expects degrees.
        batch.draw(
                textureRegion,
                circle.center.x - r,
                circle.center.y - r,
                r, r,
                2 * r, 2 * r,
                1, 1,
                (float) Math.toDegrees(circle.angle)
        );
    }


    public static void drawByRectangle(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        batch.draw(textureRegion, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }


    /**
     * Flipped vertically, for textures rendered into a frame buffer.
     */
    public static void drawByRectangleUpsideDown(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        // y is moved to the top edge and the height is negated, which flips the image vertically.
        batch.draw(textureRegion, rectangle.x, rectangle.y + rectangle.height, rectangle.width, -rectangle.height);
    }


    public static void drawFromCenter(SpriteBatch batch, TextureRegion textureRegion, float x, double y, double radius) {
        float r = (float) radius;
        batch.draw(textureRegion, x - r, (float) y - r, 2 * r, 2 * r);
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, PointYio start, PointYio finish, float thickness) {
        // The origin (0, thickness/2) lies on the segment's axis at start, so the strip rotates
        // about start. Its length is the start-to-finish distance.
        batch.draw(
                textureRegion,
                start.x,
                start.y - thickness / 2,
                0, thickness / 2,
                start.distanceTo(finish), thickness,
                1, 1,
                (float) Math.toDegrees(start.angleTo(finish))
        );
    }


    public static void drawLine(SpriteBatch batch, TextureRegion textureRegion, LineYio line) {
        drawLine(batch, textureRegion, line.start, line.finish, line.thickness);
    }


    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle) {
        renderBorder(batch, textureRegion, rectangle, borderThickness);
    }


    /**
     * Four strips of the given thickness along the inner side of the edges.
     */
    public static void renderBorder(SpriteBatch batch, TextureRegion textureRegion, RectangleYio rectangle, float thickness) {
        float x = rectangle.x;
        float y = rectangle.y;
        float w = rectangle.width;
        float h = rectangle.height;
        // Thickness is capped at half the smaller side, so opposite strips never overlap. For
        // example, a 10x4 rectangle with thickness 3 gets t = 2 and zero-height side strips.
        float t = Math.min(thickness, Math.min(w, h) / 2);
        batch.draw(textureRegion, x, y, w, t);
        batch.draw(textureRegion, x, y + h - t, w, t);
        // The side strips fit between the top and bottom strips, so the corners are not drawn
        // twice.
        batch.draw(textureRegion, x, y + t, t, h - 2 * t);
        batch.draw(textureRegion, x + w - t, y + t, t, h - 2 * t);
    }


    /**
     * The text's position is the top-left corner of its bounds.
     */
    public static void renderText(SpriteBatch batch, RenderableTextYio renderableTextYio) {
        renderableTextYio.font.draw(batch, renderableTextYio.string, renderableTextYio.position.x, renderableTextYio.position.y);
    }


    public static void renderText(SpriteBatch batch, BitmapFont font, String string, PointYio position) {
        font.draw(batch, string, position.x, position.y);
    }


    /**
     * Text too small on screen to be read (the world zoomed far out) is drawn as a faint dark
     * block over its bounds instead of glyph by glyph. Restores the batch and font alpha.
     */
    public static void renderTextOptimized(SpriteBatch batch, TextureRegion blackPixel, RenderableTextYio renderableTextYio, float alpha) {
        // The threshold is 0.7% of the shorter screen side, about 7.6 px on a 1080 px side. The
        // block's y is position.y - height because position is the top edge.
        if (renderableTextYio.height * getVerticalScale(batch) < 0.007f * Math.min(width, height)) {
            float previousAlpha = batch.getColor().a;
            tempRectangle.set(
                    renderableTextYio.position.x,
                    renderableTextYio.position.y - renderableTextYio.height,
                    renderableTextYio.width,
                    renderableTextYio.height
            );
            // The block is drawn at a fifth of the requested alpha, e.g. alpha 1 -> 0.2.
            setBatchAlpha(batch, 0.2 * alpha);
            drawByRectangle(batch, blackPixel, tempRectangle);
            setBatchAlpha(batch, previousAlpha);
            return;
        }
        BitmapFont font = renderableTextYio.font;
        // The font color is shared by all text drawn with this font, so its alpha is put back
        // afterwards.
        float previousAlpha = font.getColor().a;
        setFontAlpha(font, alpha);
        renderText(batch, renderableTextYio);
        setFontAlpha(font, previousAlpha);
    }


    /**
     * Screen pixels per unit of the batch's coordinates, vertically.
     */
    private static float getVerticalScale(SpriteBatch batch) {
        // M11 maps batch units to the -1..1 vertical range, so height / 2 turns it into pixels.
        // For example, an unzoomed 1080 px high view has M11 = 2/1080, giving a scale of 1. abs()
        // covers projections with y pointing down.
        return Math.abs(batch.getProjectionMatrix().val[Matrix4.M11]) * height / 2;
    }


    public static double getTextWidth(BitmapFont font, String string) {
        // One static GlyphLayout is shared, so calls must not overlap across threads.
        glyphLayout.setText(font, string);
        return glyphLayout.width;
    }


    /**
     * Values outside [0, 1] are clamped.
     */
    public static void setBatchAlpha(SpriteBatch batch, double alpha) {
        Color color = batch.getColor();
        batch.setColor(color.r, color.g, color.b, clamp(alpha));
    }


    public static void setBatchBrightness(SpriteBatch batch, double brightness, double alpha) {
        // Equal r, g and b give a gray tint; 1 leaves textures unchanged.
        float b = clamp(brightness);
        batch.setColor(b, b, b, clamp(alpha));
    }


    public static void setFontAlpha(BitmapFont font, double alpha) {
        Color color = font.getColor();
        font.setColor(color.r, color.g, color.b, clamp(alpha));
    }


    private static float clamp(double value) {
        return (float) Math.max(0, Math.min(1, value));
    }
}
