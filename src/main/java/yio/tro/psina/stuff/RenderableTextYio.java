package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;

/**
 * A string drawn with a font. position is the top-left corner of the text, as BitmapFont draws it;
 * delta is free for owners to keep the offset from their own position.
 */
public class RenderableTextYio {

    /**
     * One layout shared by every instance; updateMetrics reads its size right after setText.
     */
    private static final GlyphLayout glyphLayout = new GlyphLayout();
    public String string;
    public BitmapFont font;
    public PointYio position;
    public PointYio delta;
    public float width;
    public float height;
    public RectangleYio bounds;


    public RenderableTextYio() {
        string = "";
        font = null;
        position = new PointYio();
        delta = new PointYio();
        bounds = new RectangleYio();
    }


    public void setString(String string) {
        this.string = string;
    }


    public void setFont(BitmapFont font) {
        this.font = font;
    }


    /**
     * Measures the string with the font. Call after changing either.
     */
    public void updateMetrics() {
        // A font must be set first.
        glyphLayout.setText(font, string);
        width = glyphLayout.width;
        height = glyphLayout.height;
    }


    public void updateBounds() {
        // position is the top edge, so the bounds reach height downwards from it.
        bounds.set(position.x, position.y - height, width, height);
    }


    public void centerHorizontal(RectangleYio rectangle) {
        position.x = rectangle.x + (rectangle.width - width) / 2;
    }


    public void centerVertical(RectangleYio rectangle) {
        // Height is added because position.y is the top of the text; a rectangle from 0 to 100
        // with text 20 high puts the top at 60 and the bottom at 40.
        position.y = rectangle.y + (rectangle.height + height) / 2;
    }


    public void setBy(RenderableTextYio src) {
        string = src.string;
        font = src.font;
        position.setBy(src.position);
        delta.setBy(src.delta);
        width = src.width;
        height = src.height;
        bounds.setBy(src.bounds);
    }
}
