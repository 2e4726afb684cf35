/*
 * Debug overlay, drawn only when DebugFlags.showAiBlockedCells is set. It puts a faint x over
 * every cell whose aiBlockFlag is set.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiBlockedCells extends GameRender {

    private TextureRegion xTexture;


    @Override
    protected void loadTextures() {
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBlockedCells) return;

        // One alpha of 0.25 is used for all marks and set back to 1 afterwards.
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);

        for (Cell cell : getObjectsLayer().cellField.cells) {
            if (!cell.aiBlockFlag) continue;
            // The x is fitted to the cell's circle.
            GraphicsYio.drawByCircle(batchMovable, xTexture, cell.position);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
