/*
 * Debug overlay, drawn only when DebugFlags.showAiBaseAreas is set. For each AI it marks the base
 * cells with faint black squares and nearby territories with stronger red ones.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderAiBaseAreas extends GameRender {

    private TextureRegion redPixel;


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiBaseAreas) return;

        for (ArtificialIntelligence ai : getObjectsLayer().aiManager.aiList) {
            // Alpha is set again for every AI because the red pass below leaves it at 0.5.
            GraphicsYio.setBatchAlpha(batchMovable, 0.1);
            for (Cell baseCell : ai.baseArea) {
                // Each mark is centered on the cell and sized by half the cell radius.
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        baseCell.position.center.x,
                        baseCell.position.center.y,
                        baseCell.position.radius / 2
                );
            }

            GraphicsYio.setBatchAlpha(batchMovable, 0.5);
            for (Cell cell : ai.nearbyTerritories) {
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        redPixel,
                        cell.position.center.x,
                        cell.position.center.y,
                        cell.position.radius / 2
                );
            }
        }

        // Restores full alpha so later renders on the shared batch draw opaque.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
