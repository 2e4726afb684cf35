/*
 * Builds on the button render: RenderButton draws the panel body, then the title is centred near
 * the top edge. When the panel has an accent colour, the title is first backed by an accent
 * rectangle. Accent textures are loaded for every ColorYio from menu/accent/ under the constant's
 * string form.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Draws a panel as a button, then its title at the top, over its accent colour.
 */
public class RenderTitledPanel extends RenderButton {

    private HashMap<ColorYio, TextureRegion> mapAccentColors;
    private RectangleYio incBounds = new RectangleYio();


    @Override
    public void loadTextures() {
        // super is called first so the button's own textures are loaded before the accent map.
        super.loadTextures();
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        super.render(element);
        ButtonYio panel = (ButtonYio) element;
        RectangleYio viewPosition = panel.getViewPosition();
        RenderableTextYio title = panel.title;
        // The title is skipped while the panel is barely shown or when the panel is narrower than
        // the title.
        if (panel.getFactor().getProgress() < 0.01 || viewPosition.width < title.width) return;
        title.position.x = viewPosition.x + viewPosition.width / 2 - title.width / 2;
        // The title is placed 2 percent of the frame height below the panel's top edge.
        title.position.y = viewPosition.y + viewPosition.height - 0.02f * InterfaceElement.getFrame().height;
        // The bounds are refreshed after moving the title, because the accent rectangle below is
        // sized from them.
        title.updateBounds();
        if (panel.getAccentColor() != null) {
            incBounds.setBy(title.bounds);
            // The accent rectangle is the title's bounds grown by 1 percent of the frame height.
            incBounds.increase(0.01f * InterfaceElement.getFrame().height);
            // The accent uses the panel's secondary alpha rather than the element's alpha.
            GraphicsYio.setBatchAlpha(batch, panel.getSecondaryAlpha());
            GraphicsYio.drawByRectangle(batch, mapAccentColors.get(panel.getAccentColor()), incBounds);
        }
        GraphicsYio.renderTextOptimized(batch, blackPixel, title, alpha);
        GraphicsYio.setBatchAlpha(batch, 1);
    }
}
