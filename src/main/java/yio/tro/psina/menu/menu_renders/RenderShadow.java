/*
 * The shadow is built from three black rounded rectangles, each drawn at a third of the batch
 * alpha. Where they overlap near the panel the shadow is darker, fading towards the outermost
 * layer. The batch colour is restored afterwards.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Soft shadow under a rounded panel: a few growing black shapes, slightly lower than the panel, at
 * the batch's current alpha.
 */
public class RenderShadow {

    SpriteBatch batch;
    TextureRegion blackPixel;
    RectangleYio tempRectangle;
    private static final int LAYERS = 3;


    void initialize(MenuViewYio menuViewYio) {
        batch = menuViewYio.yioGdxGame.batch;
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        tempRectangle = new RectangleYio();
    }


    public void renderShadow(RectangleYio position) {
        Color c = batch.getColor();
        float red = c.r, green = c.g, blue = c.b, alpha = c.a;
        // The offset scales with screen height. For example, a height of 1000 gives 6.
        float offset = 0.006f * GraphicsYio.height;
        batch.setColor(red, green, blue, alpha / LAYERS);
        for (int i = 1; i <= LAYERS; i++) {
            float delta = i * offset;
            // Layer i grows by i offsets on each side and is also lowered by one offset. With an
            // offset of 6, layer 3 extends 18 beyond the sides and its bottom sits 24 below the
            // panel's.
            tempRectangle.set(position.x - delta, position.y - offset - delta, position.width + 2 * delta, position.height + 2 * delta);
            // The corner radius grows by the same delta, so each layer's corners stay round around
            // the panel's.
            RenderRoundShape.drawRoundRectangle(batch, blackPixel, tempRectangle, GraphicsYio.defCornerRadius + delta);
        }
        batch.setColor(red, green, blue, alpha);
    }
}
