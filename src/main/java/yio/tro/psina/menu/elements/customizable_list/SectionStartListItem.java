package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class SectionStartListItem extends AbstractCustomListItem {


    protected double getWidth() {
        return 0;
    }

    protected double getHeight() {
        return 0;
    }

    public AbstractRenderCustomListItem getRender() {
        return null;
    }

    protected void initialize() {
    }

    protected void move() {
    }

    protected void onClicked() {
    }

    protected void onLongTapped() {
    }

    protected void onPositionChanged() {
    }
}
