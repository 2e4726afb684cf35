package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

public class RenderableTextYio {

    public RectangleYio bounds;

    public PointYio delta;

    public BitmapFont font;

    public float height;

    public PointYio position;

    public String string;

    public float width;


    public void centerHorizontal(RectangleYio arg0) {
    }

    public void centerVertical(RectangleYio arg0) {
    }

    public void setBy(RenderableTextYio arg0) {
    }

    public void setFont(BitmapFont arg0) {
    }

    public void setString(String arg0) {
    }

    public void updateBounds() {
    }

    public void updateMetrics() {
    }
}
