/*
 * Draws the credits list, skipping items that report themselves as not currently visible. Each
 * item's name is drawn in grey and its role in near-white, both with the renderer's alpha. Each
 * font's colour is set back to black after its text is drawn.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.Color;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.credits.CredItem;
import yio.tro.psina.menu.elements.credits.CreditsViewElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderCreditsViewElement extends RenderInterfaceElement {

    private CreditsViewElement cvElement;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        cvElement = (CreditsViewElement) element;
        for (CredItem credItem : cvElement.items) {
            if (!credItem.isCurrentlyVisible()) continue;
            renderCredItem(credItem);
        }
    }


    private void renderCredItem(CredItem credItem) {
        RenderableTextYio rtYio = credItem.name;
        rtYio.font.setColor(0.6f, 0.6f, 0.6f, alpha);
        GraphicsYio.renderText(batch, rtYio);
        // Resetting to black means the next text that uses this font object starts from black, not
        // from this grey.
        rtYio.font.setColor(Color.BLACK);

        rtYio = credItem.role;
        rtYio.font.setColor(0.95f, 0.95f, 0.95f, alpha);
        GraphicsYio.renderText(batch, rtYio);
        rtYio.font.setColor(Color.BLACK);
    }

}
