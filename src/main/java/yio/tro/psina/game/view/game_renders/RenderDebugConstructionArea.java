/*
 * Debug-only overlay: when the construction area flag is on, it marks the centre of each active
 * cell that lies in a faction's construction area with a faint black pixel.
 */
package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDebugConstructionArea extends GameRender{
    @Override
    public void render() {
        if (!DebugFlags.showConstructionArea) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.1);

        // Looping over factions outside cells means a cell in several factions' areas is drawn
        // once per faction, so overlaps stack darker at 0.1 alpha each.
        for (Faction faction : Faction.values()) {
            for (Cell cell : getObjectsLayer().cellField.activeCells) {
                if (!cell.mapCa.get(faction)) continue;

                GraphicsYio.drawFromCenter(batchMovable, getBlackPixel(), cell.position.center.x, cell.position.center.y,
                        cell.position.radius/2);
            }
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }
}
