/*
 * Draws the danger marker over the field each frame. It reads the target, fade factor, alpha,
 * brightness and circle from the shared danger indication manager, using a texture loaded once.
 */
package yio.tro.psina.game.view.game_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.game.general.DangerIndicationManager;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderDangerIndication extends GameRender{

    private TextureRegion dangerTexture;


    @Override
    protected void loadTextures() {
        dangerTexture = GraphicsYio.loadTextureRegion("game/miscellaneous/danger.png", true);
    }


    @Override
    public void render() {
        DangerIndicationManager dim = getObjectsLayer().dangerIndicationManager;

        if (dim.targetCell == null) return;
        if (dim.appearFactor.getValue() == 0) return;

        GraphicsYio.setBatchAlpha(batchMovable, dim.getAlpha());
        GraphicsYio.setBatchBrightness(batchMovable, dim.getBrightness(), dim.getAlpha());
        GraphicsYio.drawByCircle(batchMovable, dangerTexture, dim.viewPosition);
        // Brightness goes back to full after drawing so later renders on the same batch are not
        // tinted.
        GraphicsYio.setBatchBrightness(batchMovable, 1, 1);
    }


    @Override
    protected void disposeTextures() {

    }
}
