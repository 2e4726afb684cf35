package yio.tro.psina.stuff;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class GraphicsYio {

    public static float borderThickness;

    public static float defCornerRadius;

    public static float height;

    public static boolean landscape;

    public static RectangleYio screenPosition;

    public static float screenRatio;

    public static float width;


    public static double convertToHeight(double arg0) {
        return 0;
    }

    public static double convertToWidth(double arg0) {
        return 0;
    }

    public static void drawByCircle(SpriteBatch arg0, TextureRegion arg1, CircleYio arg2) {
    }

    public static void drawByRectangle(SpriteBatch arg0, TextureRegion arg1, RectangleYio arg2) {
    }

    public static void drawByRectangleUpsideDown(SpriteBatch arg0, TextureRegion arg1, RectangleYio arg2) {
    }

    public static void drawFromCenter(SpriteBatch arg0, TextureRegion arg1, float arg2, double arg3, double arg4) {
    }

    public static void drawLine(SpriteBatch arg0, TextureRegion arg1, PointYio arg2, PointYio arg3, float arg4) {
    }

    public static void drawLine(SpriteBatch arg0, TextureRegion arg1, LineYio arg2) {
    }

    public static double getTextWidth(BitmapFont arg0, String arg1) {
        return 0;
    }

    public static TextureRegion loadTextureRegion(String arg0, boolean arg1) {
        return null;
    }

    public static void renderBorder(SpriteBatch arg0, TextureRegion arg1, RectangleYio arg2, float arg3) {
    }

    public static void renderBorder(SpriteBatch arg0, TextureRegion arg1, RectangleYio arg2) {
    }

    public static void renderText(SpriteBatch arg0, RenderableTextYio arg1) {
    }

    public static void renderText(SpriteBatch arg0, BitmapFont arg1, String arg2, PointYio arg3) {
    }

    public static void renderTextOptimized(SpriteBatch arg0, TextureRegion arg1, RenderableTextYio arg2, float arg3) {
    }

    public static void setBatchAlpha(SpriteBatch arg0, double arg1) {
    }

    public static void setBatchBrightness(SpriteBatch arg0, double arg1, double arg2) {
    }

    public static void setFontAlpha(BitmapFont arg0, double arg1) {
    }
}
