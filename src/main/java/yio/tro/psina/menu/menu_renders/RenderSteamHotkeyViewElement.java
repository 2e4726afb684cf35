/*
 * Draws a hotkey hint as a white box behind its title text, at the element's alpha, until the
 * element is marked consumed.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.SteamHotkeyViewElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderSteamHotkeyViewElement extends RenderInterfaceElement{

    private TextureRegion backgroundTexture;
    private SteamHotkeyViewElement shvElement;


    @Override
    public void loadTextures() {
        backgroundTexture = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        shvElement = (SteamHotkeyViewElement) element;

        // Once the hint is consumed, nothing is drawn, not even at zero alpha.
        if (shvElement.consumed) return;

        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangle(batch, backgroundTexture, shvElement.incBounds);
        GraphicsYio.renderText(batch, shvElement.title);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
