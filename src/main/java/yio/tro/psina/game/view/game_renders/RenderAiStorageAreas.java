/*
 * Draws a debug overlay for every storage building not owned by the human faction. Each storage
 * area gets a thick border, and a line runs from the area center to the building center, all drawn
 * at quarter alpha. The alpha is restored to 1 at the end.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.Collection;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderAiStorageAreas extends GameRender{

    private RectangleYio tempRectangle;


    @Override
    protected void loadTextures() {
        tempRectangle = new RectangleYio();
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiStorageAreas) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        Collection<Building> buildings = getObjectsLayer().buildingsManager.buildings;
        for (Building building : buildings) {
            // Human-owned storages are skipped, so only other factions' storage areas appear.
            if (building.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            if (building.isNot(BuildingType.storage)) continue;
            // This cast relies on the type check above, which guarantees a storage behavior.
            BbStorage storage = (BbStorage) building.behavior;
            tempRectangle.setBy(storage.areaPosition);
            GraphicsYio.renderBorder(batchMovable, getBlackPixel(), tempRectangle, 8 * GraphicsYio.borderThickness);
            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    storage.areaPosition.center,
                    building.position.center,
                    6 * GraphicsYio.borderThickness);
        }
        // Restores full alpha for later renders sharing the batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
