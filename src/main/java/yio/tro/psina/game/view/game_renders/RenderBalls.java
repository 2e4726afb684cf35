/*
 * Draws a debug overlay in three passes when the balls flag is on. First each ball is drawn with a
 * debug texture at the resolution picked for the current zoom. Next a small black dot marks each
 * ball's following point. Last a red disc marks the geometric center of each gravitational field.
 * Keeping the passes separate puts every dot above every ball and the field markers above both.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Storage3xTexture;

public class RenderBalls extends GameRender{

    private Storage3xTexture ball3xTexture;
    private TextureRegion redPixel;
    /**
     * Shared by the dot and field passes; the radius is set once per pass and only the center
     * changes per item.
     */
    CircleYio tempCircle = new CircleYio();


    @Override
    protected void loadTextures() {
        ball3xTexture = new Storage3xTexture(smoothAtlas, "debug_ball.png");
        redPixel = GraphicsYio.loadTextureRegion("pixels/red.png", false);
    }


    @Override
    public void render() {
        if (!DebugFlags.showBalls) return;

        for (Ball ball : getObjectsLayer().ballsManager.balls) {
            GraphicsYio.drawByCircle(
                    batchMovable,
                    ball3xTexture.getTexture(getCurrentZoomQuality()),
                    ball.position
            );
        }

        // The dot radius is twice the border thickness.
        tempCircle.radius = 2 * GraphicsYio.borderThickness;
        for (Ball ball : getObjectsLayer().ballsManager.balls) {
            tempCircle.center.setBy(ball.followingPoint);
            GraphicsYio.drawByCircle(batchMovable, getBlackPixel(), tempCircle);
        }

        // Field markers use a much larger radius, 15 border thicknesses, so they stand out from
        // the ball dots.
        tempCircle.radius = 15 * GraphicsYio.borderThickness;
        for (GravitationalField gf : getObjectsLayer().gravityManager.fields) {
            tempCircle.center.setBy(gf.geometricalCenter);
            GraphicsYio.drawByCircle(batchMovable, redPixel, tempCircle);
        }
    }


    @Override
    protected void disposeTextures() {

    }
}
