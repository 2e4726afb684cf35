/*
 * Debug overlay for the level generator, drawn only when the stamps flag is set. Each stamp is
 * drawn as a translucent red rectangle with a black border. Then every cell that has an algorithm
 * direction gets a red dot and a line pointing that way. The temp circle and point are created in
 * loadTextures and reused for every cell, so loadTextures must run before render.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.level_generator.LgStamp;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class RenderLgStamps extends GameRender{

    private TextureRegion redPixel;
    CircleYio tempCircle;
    PointYio tempPoint;


    @Override
    protected void loadTextures() {
        tempCircle = new CircleYio();
        tempPoint = new PointYio();
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showLgStamps) return;

        for (LgStamp stamp : getObjectsLayer().layoutGenerator.stampsWorker.stamps) {
            renderStampViaRectangle(stamp);
        }

        renderAlgoDirections();


        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderAlgoDirections() {
        // Restores full alpha, because the stamp pass left it at 0.25.
        GraphicsYio.setBatchAlpha(batchMovable, 1);
        float cs = getObjectsLayer().cellField.cellSize;
        tempCircle.radius = 0.15f * cs;
        for (Cell cell : getObjectsLayer().cellField.cells) {
            // Cells without an algorithm direction are skipped.
            if (cell.algoDirection == null) continue;
            tempCircle.center.setBy(cell.position.center);
            tempPoint.setBy(tempCircle.center);
            tempPoint.relocateRadial(0.4f * cs, DirectionWorker.getAngle(cell.algoDirection));
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
            GraphicsYio.drawLine(batchMovable, redPixel, tempCircle.center, tempPoint, 4 * GraphicsYio.borderThickness);
        }
    }


    private void renderStampViaRectangle(LgStamp stamp) {
        // The fill uses alpha 0.25, and the border that follows is drawn at the same alpha,
        // because alpha is not reset between the two calls.
        GraphicsYio.setBatchAlpha(batchMovable, 0.25);
        GraphicsYio.drawByRectangle(batchMovable, redPixel, stamp.viewPosition);
        GraphicsYio.renderBorder(batchMovable, getBlackPixel(), stamp.viewPosition);
    }


    private void renderStampViaRoundBorder(LgStamp stamp) {
        float cs = getObjectsLayer().cellField.cellSize;
        // The corner radius is capped by half the width, half the height and one cell size. For
        // example, a 100 by 30 stamp with a cell size of 40 gets min(50, 40) = 40, then min(15,
        // 40) = 15.
        float radius = Math.min(stamp.viewPosition.width / 2, cs);
        radius = Math.min(stamp.viewPosition.height / 2, radius);
        MenuRenders.renderRoundBorder.renderRoundBorder(batchMovable, stamp.viewPosition, radius);
    }


    private void renderStampViaBorder(LgStamp stamp) {
        GraphicsYio.renderBorder(batchMovable, redPixel, stamp.viewPosition, 4 * GraphicsYio.borderThickness);
    }


    @Override
    protected void disposeTextures() {
        
    }
}
