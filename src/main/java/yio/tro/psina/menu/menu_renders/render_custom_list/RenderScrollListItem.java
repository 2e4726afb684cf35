/*
 * Draws a scroll list item as its title text at the list's alpha; it needs no textures, so
 * loadTextures does nothing.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;

public class RenderScrollListItem extends AbstractRenderCustomListItem {

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        ScrollListItem scrollListItem = (ScrollListItem) item;
        renderText(scrollListItem.title, alpha);
    }
}
