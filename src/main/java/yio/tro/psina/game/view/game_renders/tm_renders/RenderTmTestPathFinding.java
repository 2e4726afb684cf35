/*
 * Draws the path found by the pathfinding test mode as black segments between the centers of
 * consecutive cells, with a dot at each end. The temporary circle is created in loadTextures, so
 * render depends on that having run first. A path with fewer than two cells draws nothing, since
 * the loop starts at index 1.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.touch_modes.TmTestPathFinding;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderTmTestPathFinding extends GameRender {

    TmTestPathFinding tm;
    CircleYio tempCircle;


    @Override
    protected void loadTextures() {
        tempCircle = new CircleYio();
    }


    @Override
    public void render() {
        tm = TouchMode.tmTestPathFinding;
        ArrayList<Cell> path = tm.path;
        // Each step joins cell i - 1 to cell i, so a path of 4 cells gives 3 segments and inner
        // cells get their dot twice.
        for (int i = 1; i < path.size(); i++) {
            Cell first = path.get(i - 1);
            Cell second = path.get(i);
            showSegment(first.position.center, second.position.center);
        }
    }


    private void showSegment(PointYio a, PointYio b) {
        // Dot radius and line thickness both equal twice the shared border thickness, so the
        // joints match the segment width.
        tempCircle.setRadius(GraphicsYio.borderThickness * 2);
        tempCircle.center.setBy(a);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        tempCircle.center.setBy(b);
        GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        GraphicsYio.drawLine(batchMovable, getBlackPixel(), a, b, GraphicsYio.borderThickness * 2);
    }


    @Override
    protected void disposeTextures() {

    }
}
