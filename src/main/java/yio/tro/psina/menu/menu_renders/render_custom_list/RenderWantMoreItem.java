/*
 * Draws the "want more" item as a rounded border at half alpha around its bounds, with its title
 * at the full list alpha.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.WantMoreItem;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderWantMoreItem extends AbstractRenderCustomListItem {

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        WantMoreItem wantMoreItem = (WantMoreItem) item;
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(wantMoreItem.incBounds, GraphicsYio.defCornerRadius);
        renderText(wantMoreItem.title, alpha);
        // Restores the list alpha that the border lowered to half, so the next item starts from
        // it.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }
}
