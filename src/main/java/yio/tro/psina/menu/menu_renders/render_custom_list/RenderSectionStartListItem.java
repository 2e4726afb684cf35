package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;

public class RenderSectionStartListItem extends AbstractRenderCustomListItem {

    @Override
    public void loadTextures() {
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
    }
}
