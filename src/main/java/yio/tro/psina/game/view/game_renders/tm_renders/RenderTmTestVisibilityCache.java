/*
 * Draws a debug overlay for the visibility-cache test touch mode: each frame it reads that mode's
 * cell list and clicked cell and marks them on the movable batch at half opacity.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmTestVisibilityCache;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmTestVisibilityCache extends GameRender {


    private TextureRegion redPixel;
    TmTestVisibilityCache tm;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        // Re-read every frame from the static touch mode field, so the overlay always shows that
        // mode's current cells.
        tm = TouchMode.tmTestVisibilityCache;

        GraphicsYio.setBatchAlpha(batchMovable, 0.5d);

        for (Cell cell : tm.cells) {
            GraphicsYio.drawByCircle(batchMovable, redPixel, cell.position);
        }

        if (tm.clickCell != null) {
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tm.clickCell.position);
        }

        // Alpha goes back to full so renders drawn later on the same batch are not left
        // translucent.
        GraphicsYio.setBatchAlpha(batchMovable, 1.0d);
    }


    @Override
    protected void disposeTextures() {
        redPixel.getTexture().dispose();
    }
}
