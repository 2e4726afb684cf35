package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Draws one kind of list item; the list's render sets batch and alpha before each call.
 */
public abstract class AbstractRenderCustomListItem {

    public SpriteBatch batch;
    public float alpha;


    public abstract void loadTextures();


    public abstract void renderItem(AbstractCustomListItem item);


    /**
     * Draws the text at the given alpha, then sets the font alpha back to 1 so later text with the
     * same font is not left faded.
     */
    protected void renderText(RenderableTextYio renderableTextYio, double textAlpha) {
        GraphicsYio.setFontAlpha(renderableTextYio.font, textAlpha);
        GraphicsYio.renderText(batch, renderableTextYio);
        GraphicsYio.setFontAlpha(renderableTextYio.font, 1);
    }
}
