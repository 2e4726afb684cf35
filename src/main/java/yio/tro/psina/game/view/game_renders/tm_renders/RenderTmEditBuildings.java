/*
 * Draws the building editor overlay: corner dots on the cell grid, then selection circles with
 * optional red colouring and an invalid icon. render reads the current TmEditBuildings from
 * TouchMode each frame, calls the dot pass before the selection pass, and resets batch alpha to 1.
 * Unlike the build mode, the dots use a fixed 15% alpha and are not filtered by any faction.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.touch_modes.TmEditBuildings;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTmEditBuildings extends GameRender {

    TmEditBuildings tm;
    private TextureRegion invalidTexture;
    private TextureRegion redPixel;
    private TextureRegion vertexTexture;
    CircleYio tempCircle;


    public RenderTmEditBuildings() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
        invalidTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/invalid.png", true);
        vertexTexture = GraphicsYio.loadTextureRegion("game/stuff/vertex.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmEditBuildings;
        renderVertexes();
        renderSelections();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderVertexes() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.15);
        CellField cellField = getObjectsLayer().cellField;
        // Dot radius is 13% of the cell size, centred on the lower-left corner of each cell; loops
        // start at 1, so the first column and row give no dot.
        tempCircle.radius = cellField.cellSize * 0.13f;
        Cell cell;
        for (int i = 1; i < cellField.width; i++) {
            for (int j = 1; j < cellField.height; j++) {
                cell = cellField.array[i][j];
                tempCircle.center.x = cell.position.center.x - cell.position.radius;
                tempCircle.center.y = cell.position.center.y - cell.position.radius;
                // Dots outside the camera frame are skipped.
                if (!gameController.cameraController.isCircleInViewFrame(tempCircle)) continue;
                GraphicsYio.drawByCircle(batchMovable, vertexTexture, tempCircle);
            }
        }
    }


    private void renderSelections() {
        for (TmbSelection tmbSelection : tm.selections) {
            if (tmbSelection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tmbSelection.selectionEngineYio.getAlpha());
            TextureRegion texture = getBlackPixel();
            // A red selection uses the red pixel instead of black.
            if (tmbSelection.red) texture = redPixel;
            GraphicsYio.drawByCircle(batchMovable, texture, tmbSelection.position);

            if (tmbSelection.invalid) {
                // The invalid icon follows the selection's animation factor at full strength, not
                // the halved circle alpha.
                GraphicsYio.setBatchAlpha(batchMovable, tmbSelection.selectionEngineYio.factorYio.getValue());
                GraphicsYio.drawByCircle(batchMovable, invalidTexture, tmbSelection.iconPosition);
            }
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
