/*
 * Draws the build touch mode's overlay while its appear factor is above zero: a grid of corner
 * dots, the player's selection circles, border lines around the area the mode's faction may use,
 * and a darkening shaped by the mode's stripes. Each frame render reads the current TmBuild from
 * TouchMode and draws on batchMovable in a fixed order: vertexes, selections, borders, then
 * darkening. A cell counts as allowed when its mapCa entry for tm.faction is true, and both the
 * border and vertex passes use that test. Batch alpha is put back to 1 at the end so later renders
 * start from full opacity.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.touch_modes.TmBuild;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderTmBuild extends GameRender {

    private ShapeRenderer shapeRenderer;
    private TextureRegion separatorTexture;
    private TextureRegion vertexTexture;
    TmBuild tm;
    PointYio p1, p2, middle;
    private TextureRegion invalidTexture;
    private TextureRegion redPixel;
    private TextureRegion xTexture;
    CircleYio tempCircle;


    public RenderTmBuild() {
        p1 = new PointYio();
        p2 = new PointYio();
        middle = new PointYio();
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        separatorTexture = GraphicsYio.loadTextureRegion("menu/separator.png", true);
        vertexTexture = GraphicsYio.loadTextureRegion("game/stuff/vertex.png", true);
        invalidTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/invalid.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        xTexture = GraphicsYio.loadTextureRegion("game/stuff/x.png", false);
    }


    @Override
    public void render() {
        // The mode is fetched again each frame, so all helpers below read the current instance
        // through this field.
        tm = TouchMode.tmBuild;
        if (tm.appearFactor.getValue() == 0) return;

        renderVertexes();
        renderSelections();
        renderAllowedArea();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderAllowedArea() {
        if (tm.appearFactor.getValue() == 0) return;
        renderBorders();
        renderDarken();
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderDarken() {
        // The sprite batch is ended while the ShapeRenderer draws the mask, and begun again
        // afterwards, so the two renderers never draw at the same time.
        batchMovable.end();
        Masking.begin();

        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        // Stripes are given in world coordinates, so the shape renderer uses the game camera's
        // matrix, not the menu one it belongs to.
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);

        for (RectangleYio rectangleYio : tm.stripes) {
            shapeRenderer.rect(rectangleYio.x, rectangleYio.y, rectangleYio.width, rectangleYio.height);
        }

        shapeRenderer.end();

        batchMovable.begin();
        Masking.continueAfterBatchBegin();
        // The stripes drawn above form the mask; in inverted mode the black fill over the whole
        // camera frame is shaped by them.
        Masking.applyInvertedMode();

        // Darkening fades with the mode, for example appear 0.5 gives alpha 0.1.
        GraphicsYio.setBatchAlpha(batchMovable, 0.2f * tm.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);

        GraphicsYio.setBatchAlpha(batchMovable, 1);
        Masking.end(batchMovable);
    }


    private void renderBorders() {
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue());
        Cell c;
        // Every pair of an allowed cell and a forbidden neighbour gets one segment, so an allowed
        // cell with two forbidden neighbours draws two edges.
        for (Cell c1 : getObjectsLayer().cellField.cells) {
            if (!c1.mapCa.get(tm.faction)) continue;
            for (Cell c2 : c1.adjacentCells) {
                if (c2.mapCa.get(tm.faction)) continue;
                c = c1;
                renderSingleBorder(c, c.getDirectionTo(c2));
            }
        }
    }


    private void renderSingleBorder(Cell cell, Direction direction) {
        CircleYio position = cell.position;

        double angle = DirectionWorker.getAngle(direction);
        float insert = position.radius * 0.1f;

        p1.setBy(position.center);
        // Moving by the radius toward the neighbour puts p1 on the middle of the shared edge; p2
        // copies that point before p1 moves sideways.
        p1.relocateRadial(position.radius, angle);
        p2.setBy(p1);
        p1.relocateRadial(position.radius, angle + Math.PI * 0.5);
        p2.relocateRadial(position.radius, angle - Math.PI * 0.5);

        GraphicsYio.drawLine(batchMovable, separatorTexture, p1, p2, insert);
    }


    private void renderSelections() {
        for (TmbSelection tmbSelection : tm.selections) {
            if (tmbSelection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tmbSelection.selectionEngineYio.getAlpha());
            TextureRegion texture = getBlackPixel();
            // Red selections use the red pixel; all others use black.
            if (tmbSelection.red) texture = redPixel;
            GraphicsYio.drawByCircle(batchMovable, texture, tmbSelection.position);

            if (tmbSelection.invalid) {
                // The invalid icon follows the selection's animation factor at full strength, not
                // the halved alpha of the circle.
                GraphicsYio.setBatchAlpha(batchMovable, tmbSelection.selectionEngineYio.factorYio.getValue());
                GraphicsYio.drawByCircle(batchMovable, invalidTexture, tmbSelection.iconPosition);
            }
        }
    }


    private void renderVertexes() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.15 * tm.appearFactor.getValue());
        CellField cellField = getObjectsLayer().cellField;
        // Dots are 13% of a cell's size in radius and sit on each cell's lower-left corner, found
        // by subtracting the radius from both center coordinates.
        tempCircle.radius = cellField.cellSize * 0.13f;
        Cell cell;
        // Starting at 1 means every visited cell has a column to its left and a row below in the
        // array, which isNearForbiddenArea looks up.
        for (int i = 1; i < cellField.width; i++) {
            for (int j = 1; j < cellField.height; j++) {
                cell = cellField.array[i][j];
                if (isNearForbiddenArea(cell)) continue;
                tempCircle.center.x = cell.position.center.x - cell.position.radius;
                tempCircle.center.y = cell.position.center.y - cell.position.radius;
                // Dots outside the camera frame are culled before drawing.
                if (!gameController.cameraController.isCircleInViewFrame(tempCircle)) continue;
                GraphicsYio.drawByCircle(batchMovable, vertexTexture, tempCircle);
            }
        }
    }


    /**
     * A corner is shared by the cell and its left, down and left-down neighbours; the dot is
     * hidden if any of these four is not allowed for the faction.
     */
    private boolean isNearForbiddenArea(Cell cell) {
        if (!cell.mapCa.get(tm.faction)) return true;

        Cell left = cell.getAdjacentCell(Direction.left);
        if (!left.mapCa.get(tm.faction)) return true;

        Cell down = cell.getAdjacentCell(Direction.down);
        if (!down.mapCa.get(tm.faction)) return true;

        Cell leftDown = left.getAdjacentCell(Direction.down);
        if (!leftDown.mapCa.get(tm.faction)) return true;

        return false;
    }


    @Override
    protected void disposeTextures() {

    }
}
