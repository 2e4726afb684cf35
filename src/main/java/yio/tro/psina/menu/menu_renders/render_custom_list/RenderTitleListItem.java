/*
 * Draws a title item as an optional accent color strip behind its title. Both are faded by the
 * item's own alpha times the list alpha.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderTitleListItem extends AbstractRenderCustomListItem {

    /**
     * Holds one accent texture per ColorYio value, filled in loadTextures before any item is
     * drawn.
     */
    private HashMap<ColorYio, TextureRegion> mapAccentColors;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        TitleListItem titleListItem = (TitleListItem) item;
        // For example, a list alpha of 0.8 and an item alpha of 0.5 draw at 0.4.
        float localAlpha = alpha * titleListItem.alpha;
        if (titleListItem.accentColor != null) {
            GraphicsYio.setBatchAlpha(batch, localAlpha);
            GraphicsYio.drawByRectangle(batch, mapAccentColors.get(titleListItem.accentColor), titleListItem.incBounds);
        }
        renderText(titleListItem.title, localAlpha);
        // Puts the batch back at the list alpha, since the accent left it at the item's alpha.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }
}
