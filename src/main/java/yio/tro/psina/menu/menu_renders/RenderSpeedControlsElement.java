/*
 * Draws the game speed controls. A faint white backdrop is stretched from the element's top down
 * to the bottom of the screen, then each button's round icon, chosen by its speed value, is drawn.
 * A black touch flash is added on any selected button. Textures are loaded once; render caches the
 * element for its helpers and resets batch alpha to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.speed_controls.SceButton;
import yio.tro.psina.menu.elements.speed_controls.SpeedControlsElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;

public class RenderSpeedControlsElement extends RenderInterfaceElement{

    private SpeedControlsElement scElement;
    /**
     * A scratch rectangle reused each frame, so the backdrop can be reshaped without touching the
     * element's own view position.
     */
    public RectangleYio tempRectangle = new RectangleYio();
    private TextureRegion backgroundTexture;
    private TextureRegion playTexture;
    private TextureRegion pauseTexture;
    private TextureRegion fastForwardTexture;


    @Override
    public void loadTextures() {
        playTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/play.png", true);
        pauseTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/pause.png", true);
        fastForwardTexture = GraphicsYio.loadTextureRegion("menu/speed_controls/fast_forward.png", true);
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        scElement = (SpeedControlsElement) element;

        renderBackground();
        renderButtons();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderButtons() {
        for (SceButton sceButton : scElement.buttons) {
            GraphicsYio.setBatchAlpha(batch, sceButton.getAlpha());
            GraphicsYio.drawByCircle(batch, getTexture(sceButton), sceButton.position);

            if (sceButton.selectionEngineYio.isSelected()) {
                // The flash uses the element alpha times the selection fade, not the button's own
                // alpha.
                GraphicsYio.setBatchAlpha(batch, alpha * sceButton.selectionEngineYio.getAlpha());
                GraphicsYio.drawByRectangle(batch, blackPixel, sceButton.touchIndication);
            }
        }
    }


    TextureRegion getTexture(SceButton sceButton) {
        // Speed 0 shows pause and 1 shows play; 2 and any other value show fast forward, because
        // default falls through to case 2.
        switch (sceButton.speed) {
            case 0:
                return pauseTexture;
            case 1:
                return playTexture;
            default:
            case 2:
                return fastForwardTexture;
        }
    }


    private void renderBackground() {
        // The backdrop is drawn at a fifth of the element alpha.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.2);
        tempRectangle.setBy(scElement.getViewPosition());
        // The top edge stays put while the bottom moves to 0, e.g. y 100 and height 50 become y 0
        // and height 150, still ending at 150.
        tempRectangle.height += tempRectangle.y;
        tempRectangle.y = 0;
        GraphicsYio.drawByRectangle(batch, backgroundTexture, tempRectangle);
    }

}
