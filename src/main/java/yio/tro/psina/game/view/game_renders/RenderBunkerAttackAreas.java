/*
 * Debug overlay that, when the bunker-attack-area flag is set, marks every cell in each bunker's
 * scan area with a faint black square centred on the cell, then restores full batch alpha.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderBunkerAttackAreas extends GameRender{


    @Override
    protected void loadTextures() {
        
    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showBunkerAttackAreas) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.1);

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.bunker)) continue;

            // The cast relies on every bunker-type building carrying a BbBunker behavior.
            BbBunker bbBunker = (BbBunker) building.behavior;
            for (Cell cell : bbBunker.scanArea) {
                // The size passed is half the cell radius, so marks are smaller than cells; a cell
                // in several bunkers' areas is drawn more than once at 0.1 alpha and looks darker.
                GraphicsYio.drawFromCenter(
                        batchMovable,
                        getBlackPixel(),
                        cell.position.center.x,
                        cell.position.center.y,
                        cell.position.radius / 2
                );
            }
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }
}
