package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;

public class ScrollListItem extends AbstractCustomListItem {


    public void setClickReaction(SliReaction arg0) {
    }

    public void setHeight(float arg0) {
    }

    public void setTitle(String arg0) {
    }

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
