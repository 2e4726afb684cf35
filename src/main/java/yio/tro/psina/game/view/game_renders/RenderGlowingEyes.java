/*
 * Draws a glow over each ancient eye whose glow factor is nonzero, centred on the eye's cell. The
 * glow factor is used as batch alpha, and the glow radius is a third of a cell. One reusable
 * circle is moved to each eye in turn, and alpha is set back to 1 afterwards.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGlowingEyes extends GameRender{

    private TextureRegion eyeGlowTexture;
    CircleYio tempCircle;


    public RenderGlowingEyes() {
        tempCircle = new CircleYio();
    }


    @Override
    protected void loadTextures() {
        eyeGlowTexture = loadSmoothTexture("eye_glow.png");
    }


    @Override
    public void render() {
        // The radius is set once per frame from the cell size; for example, a cell size of 30
        // gives a radius of 9.9.
        tempCircle.radius = 0.33f * getObjectsLayer().cellField.cellSize;
        for (AncientEye eye : getObjectsLayer().ancientEyesManager.eyes) {
            // Eyes with zero glow are skipped, so no fully transparent draws are made.
            if (eye.glowFactor.getValue() == 0) continue;
            tempCircle.center.setBy(eye.cell.position.center);
            GraphicsYio.setBatchAlpha(batchMovable, eye.glowFactor.getValue());
            GraphicsYio.drawByCircle(batchMovable, eyeGlowTexture, tempCircle);
        }
        GraphicsYio.setBatchAlpha(batchMovable, 1);
    }


    @Override
    protected void disposeTextures() {
        
    }
}
