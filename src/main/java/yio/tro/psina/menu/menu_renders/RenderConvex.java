/*
 * Darkens the bottom third of a rounded rectangle with eight stacked black bands. Band alpha falls
 * from the full given alpha at the bottom edge to one eighth of it in the top band. Each band is
 * narrowed by RenderRoundShape.getInset so that it follows the rounded corners. Afterwards the
 * batch colour is set back to its previous alpha.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Convex look of a rounded panel: the lower part gets darker towards the bottom edge.
 */
public class RenderConvex {

    SpriteBatch batch;
    TextureRegion blackPixel;
    /**
     * The zone is split into this many bands. For example, a height of 240 gives a zone of 80 and
     * bands of 10.
     */
    private static final int BANDS = 8;


    void initialize(MenuViewYio menuViewYio) {
        batch = menuViewYio.yioGdxGame.batch;
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
    }


    /**
     * Drawn at the batch's current alpha, with the default corner radius.
     */
    public void renderConvex(RectangleYio position) {
        renderConvex(batch, position, GraphicsYio.defCornerRadius, batch.getColor().a);
    }


    public void renderConvex(SpriteBatch spriteBatch, RectangleYio position, float cornerRadius, double alpha) {
        // With zero or negative alpha nothing is drawn, and the batch colour is left as it was.
        if (alpha <= 0) return;
        float r = RenderRoundShape.clampRadius(position, cornerRadius);
        Color c = spriteBatch.getColor();
        float red = c.r, green = c.g, blue = c.b, previousAlpha = c.a;
        float zoneHeight = position.height / 3;
        float step = zoneHeight / BANDS;
        for (int i = 0; i < BANDS; i++) {
            float bottom = position.y + i * step;
            // The inset is sampled at the band's middle height, so the bottom band of a tall
            // corner comes out narrower than the rectangle.
            float inset = RenderRoundShape.getInset(position, r, bottom + step / 2);
            float width = position.width - 2 * inset;
            if (width <= 0) continue;
            // Only alpha changes per band; the batch's red, green and blue are kept. Band 0 gets
            // alpha, band 4 gets alpha/2 and band 7 gets alpha/8.
            spriteBatch.setColor(red, green, blue, (float) (alpha * (1 - (float) i / BANDS)));
            spriteBatch.draw(blackPixel, position.x + inset, bottom, width, step);
        }
        spriteBatch.setColor(red, green, blue, previousAlpha);
    }
}
