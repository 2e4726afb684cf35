/*
 * Debug overlay, active only with the cell-connections flag, that tints each active cell holding a
 * building red, then shades each active cell that has units darker the more units it holds.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderCellDebugInfo extends GameRender{

    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    protected void disposeTextures() {
        // Disposes the whole texture behind the red pixel region, which this render loaded itself.
        redPixel.getTexture().dispose();
    }


    @Override
    public void render() {
        if (!DebugFlags.showCellConnections) return;

        // Building cells are drawn first so the unit shading lies over them.
        renderBuildingCells();
        renderLocalUnits();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLocalUnits() {
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            if (cell.localUnits.size() == 0) continue;

            // Opacity grows by 0.1 per unit and caps at 1: three units give 0.3, and twelve give
            // 1.
            GraphicsYio.setBatchAlpha(batchMovable, Math.min(1, 0.1 * cell.localUnits.size()));
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), cell.position);
        }
    }


    private void renderBuildingCells() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.1);
        for (Cell cell : getObjectsLayer().cellField.activeCells) {
            if (!cell.hasBuilding()) continue;

            GraphicsYio.drawByCircle(batchMovable, redPixel, cell.position);
        }
    }
}
