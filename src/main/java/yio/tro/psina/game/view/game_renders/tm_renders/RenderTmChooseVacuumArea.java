/*
 * Draws the overlay for choosing a vacuum area: a darkening shaped by the chosen view position, an
 * optional red tint over that position, corner markers, a spark, a guide line and selection
 * circles. render reads the current TmChooseVacuumArea from TouchMode each frame and draws these
 * passes in that order on batchMovable, so later passes sit on top of earlier ones. Most alphas
 * scale with the mode's appear factor, and batch alpha ends at 1.
 */
package yio.tro.psina.game.view.game_renders.tm_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import yio.tro.psina.game.touch_modes.TmChooseVacuumArea;
import yio.tro.psina.game.touch_modes.TmbSelection;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;

public class RenderTmChooseVacuumArea extends GameRender {

    private ShapeRenderer shapeRenderer;
    TmChooseVacuumArea tm;
    private TextureRegion cornerTexture;
    RectangleYio tempRectangle;
    private TextureRegion sparkTexture;
    private TextureRegion whitePixel;
    private TextureRegion redPixel;


    public RenderTmChooseVacuumArea() {
        tempRectangle = new RectangleYio();
    }


    @Override
    protected void loadTextures() {
        cornerTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/cp_corner.png", true);
        sparkTexture = GraphicsYio.loadTextureRegion("game/atlas_smooth/vacuum_spark.png", true);
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", true);
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", true);
    }


    @Override
    public void render() {
        tm = TouchMode.tmChooseVacuumArea;
        renderDarken();
        renderRedIndication();
        renderCorners();
        renderSpark();
        renderLine();
        renderSelections();

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderRedIndication() {
        // The red tint is drawn only while the mode sets redIndication, at a fixed 15% alpha.
        if (!tm.redIndication) return;

        GraphicsYio.setBatchAlpha(batchMovable, 0.15f);
        GraphicsYio.drawByCircle(batchMovable, redPixel, tm.viewPosition);
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderSelections() {
        for (TmbSelection tmbSelection : tm.selections) {
            // Selections flagged for removal are skipped; the rest are drawn as black circles at
            // half their animated alpha.
            if (tmbSelection.isReadyToBeRemoved()) continue;
            GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tmbSelection.selectionEngineYio.getAlpha());
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tmbSelection.position);
        }

        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    private void renderLine() {
        GraphicsYio.setBatchAlpha(batchMovable, 0.5f * tm.appearFactor.getValue());
        GraphicsYio.drawLine(batchMovable, whitePixel, tm.line);
    }


    private void renderSpark() {
        // A spark factor of zero skips the draw entirely.
        if (tm.sparkFactor.getValue() == 0) return;
        GraphicsYio.setBatchAlpha(batchMovable, tm.sparkFactor.getValue());
        GraphicsYio.drawByCircle(batchMovable, sparkTexture, tm.sparkPosition);
    }


    private void renderCorners() {
        // Corners take the appear factor as their alpha, so they fade in and out with the mode.
        GraphicsYio.setBatchAlpha(batchMovable, tm.appearFactor.getValue());
        for (CircleYio circleYio : tm.corners) {
            GraphicsYio.drawByCircle(batchMovable, cornerTexture, circleYio);
        }
    }


    private void renderDarken() {
        // The sprite batch is ended while the ShapeRenderer fills the mask and begun again
        // afterwards, so the two never draw at the same time.
        batchMovable.end();
        Masking.begin();

        shapeRenderer = gameController.yioGdxGame.menuViewYio.shapeRenderer;
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setProjectionMatrix(gameView.orthoCam.combined);

        // The mask rectangle is rebuilt from the mode's view position each frame, and with
        // inverted mode it shapes the black fill over the camera frame that follows.
        tempRectangle.setBy(tm.viewPosition);
        shapeRenderer.rect(tempRectangle.x, tempRectangle.y, tempRectangle.width, tempRectangle.height);

        shapeRenderer.end();

        batchMovable.begin();
        Masking.continueAfterBatchBegin();
        Masking.applyInvertedMode();

        // This darkening is lighter than the build mode's: appear 1 gives alpha 0.1.
        GraphicsYio.setBatchAlpha(batchMovable, 0.1f * tm.appearFactor.getValue());
        GraphicsYio.drawByRectangle(batchMovable, getBlackPixel(), gameController.cameraController.frame);

        GraphicsYio.setBatchAlpha(batchMovable, 1);
        Masking.end(batchMovable);
    }


    @Override
    protected void disposeTextures() {

    }
}
