/*
 * Draws a section header as its title only, at 60% of the list alpha so it reads dimmer than the
 * entries; it needs no textures, so loadTextures is empty.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.SectionStartListItem;

public class RenderSectionStartListItem extends AbstractRenderCustomListItem {

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        SectionStartListItem sectionStartListItem = (SectionStartListItem) item;
        renderText(sectionStartListItem.title, 0.6 * alpha);
    }
}
