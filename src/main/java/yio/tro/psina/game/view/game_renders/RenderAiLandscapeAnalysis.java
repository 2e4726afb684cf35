/*
 * Draws a debug overlay when the landscape-analysis flag is on, showing the paths found by the
 * landscape analyzer of the first AI in the list. Each path is drawn as black segments joining
 * consecutive cell centers. Every interior cell also gets a small square outline and, when its
 * landscape-attraction value for that AI's faction is nonzero, a rounded number on a dark plate.
 * One rectangle and one text object are reused for every cell. renderWay lowers the batch alpha,
 * and render sets it back to 1 after the last path.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.Color;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAiLandscapeAnalysis extends GameRender{

    /**
     * Reused for both the interior-cell marker and the label plate; each use resets it before
     * drawing.
     */
    RectangleYio tempRectangle;
    RenderableTextYio title;


    @Override
    protected void loadTextures() {
        tempRectangle = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    @Override
    public void render() {
        if (!DebugFlags.showAiLandscapeAnalysis) return;

        ArrayList<ArtificialIntelligence> aiList = getObjectsLayer().aiManager.aiList;
        if (aiList.size() == 0) return;

        // Only the first AI is visualized; any others in the list are ignored.
        ArtificialIntelligence artificialIntelligence = aiList.get(0);
        ArrayList<ArrayList<Cell>> ways = artificialIntelligence.landscapeAnalyzer.ways;
        for (ArrayList<Cell> way : ways) {
            renderWay(way, artificialIntelligence);
        }
        // renderWay leaves the alpha at 0.75, so it is restored here for later renders sharing the
        // batch.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    void renderWay(ArrayList<Cell> way, ArtificialIntelligence artificialIntelligence) {
        GraphicsYio.setBatchAlpha(batchMovable, 0.75d);
        // Starting at 1 joins cell i-1 to cell i on each pass, so a path with zero or one cell
        // draws nothing.
        for (int i = 1; i < way.size(); i++) {
            Cell start = way.get(i - 1);
            Cell end = way.get(i);

            GraphicsYio.drawLine(
                    batchMovable,
                    getBlackPixel(),
                    start.position.center,
                    end.position.center,
                    2 * GraphicsYio.borderThickness
            );

            // The last cell is excluded here, and the first cell is never an end, so only interior
            // cells are marked. For a 4-cell path, cells 1 and 2 get markers.
            if (i < way.size() - 1) {
                // A zero-size rectangle at the cell center, then enlarged by a quarter of the cell
                // radius, gives a marker whose size follows the cell.
                tempRectangle.set(end.position.center.x, end.position.center.y, 0, 0);
                tempRectangle.increase(0.25 * end.position.radius);
                GraphicsYio.renderBorder(batchMovable, getBlackPixel(), tempRectangle, 2 * GraphicsYio.borderThickness);

                renderLandscapeAttraction(end, artificialIntelligence);
            }
        }
    }


    private void renderLandscapeAttraction(Cell cell, ArtificialIntelligence artificialIntelligence) {
        Double la = cell.mapLa.get(artificialIntelligence.faction);
        // A zero attraction produces no label at all.
        if (la == 0) return;
        title.setString("" + Yio.roundUp(la));
        title.updateMetrics();
        // Centers the label horizontally on the cell and offsets it vertically by half the text
        // height.
        title.position.x = cell.position.center.x - title.width / 2;
        title.position.y = cell.position.center.y + title.height / 2;
        title.updateBounds();
        tempRectangle.setBy(title.bounds);
        tempRectangle.increase(0.008f * Yio.uiFrame.width);
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), tempRectangle);
        // The font comes from the shared Fonts holder, so its color is reset to black after the
        // light text is drawn.
        title.font.setColor(0.9f, 0.9f, 0.9f, 1);
        GraphicsYio.renderText(batchMovable, title);
        title.font.setColor(Color.BLACK);
    }


    @Override
    protected void disposeTextures() {

    }
}
