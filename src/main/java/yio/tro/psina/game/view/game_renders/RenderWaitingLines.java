/*
 * Debug overlay, drawn only while DebugFlags.showWaitingLines is set. It walks all buildings and
 * draws the waiting line of converter and intelligence-service behaviors as black dots joined by
 * black lines; other behaviors are ignored. It loads no textures of its own and uses the black
 * pixel provided by GameRender.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.AbstractBuildingBehavior;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbIntelligenceService;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderWaitingLines extends GameRender{

    @Override
    protected void loadTextures() {

    }


    @Override
    protected void disposeTextures() {

    }


    @Override
    public void render() {
        if (!DebugFlags.showWaitingLines) return;

        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            AbstractBuildingBehavior behavior = building.behavior;

            // The checks are separate ifs rather than else-if, so a behavior matching both types
            // would be drawn twice.
            if (behavior instanceof BbConverter) {
                renderLine(((BbConverter) behavior).waitingLine);
            }

            if (behavior instanceof BbIntelligenceService) {
                renderLine(((BbIntelligenceService) behavior).waitingLine);
            }
        }
    }


    /**
     * Each cell gets a dot at its center, and from the second cell on a line joins it to the
     * previous one. So n cells give n dots and n - 1 lines, and an empty list draws nothing.
     */
    private void renderLine(ArrayList<Cell> waitingLine) {
        Cell lastCell = null;
        for (Cell cell : waitingLine) {
            GraphicsYio.drawFromCenter(
                    batchMovable,
                    getBlackPixel(),
                    cell.position.center.x,
                    cell.position.center.y,
                    2 * GraphicsYio.borderThickness
            );

            if (lastCell != null) {
                GraphicsYio.drawLine(
                        batchMovable,
                        getBlackPixel(),
                        lastCell.position.center,
                        cell.position.center,
                        2 * GraphicsYio.borderThickness
                );
            }

            lastCell = cell;
        }
    }
}
