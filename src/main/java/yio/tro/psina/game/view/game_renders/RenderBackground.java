package yio.tro.psina.game.view.game_renders;

import yio.tro.psina.stuff.GraphicsYio;

/**
 * Fills the visible part of the world with the void texture, the backdrop under the field.
 */
public class RenderBackground extends GameRender {


    @Override
    protected void loadTextures() {

    }


    @Override
    public void render() {
        // Drawn over the camera frame only, so the backdrop moves with the camera and covers just
        // what is on screen.
        GraphicsYio.drawByRectangle(batchMovable, gameView.voidTexture, gameController.cameraController.frame);
    }


    @Override
    protected void disposeTextures() {

    }
}
