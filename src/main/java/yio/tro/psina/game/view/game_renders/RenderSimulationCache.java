/*
 * Draws each cache block's prerendered texture region into the block's rectangle. If the cell
 * field bounds flag is set, it then adds a thick black border around the cell field. This render
 * loads and disposes no textures of its own.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.CacheBlock;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSimulationCache extends GameRender {


    public RenderSimulationCache() {

    }


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        for (CacheBlock block : getObjectsLayer().cacheManager.blocks) {
            GraphicsYio.drawByRectangle(batchMovable, block.textureRegion, block.position);
        }

        if (DebugFlags.showCellFieldBounds) {
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), getObjectsLayer().cellField.position, 4 * GraphicsYio.borderThickness);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
