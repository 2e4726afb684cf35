package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public abstract class AbstractCustomListItem {

    public CustomizableListYio customizableListYio;

    public RectangleYio viewPosition;


    protected abstract double getHeight();

    public abstract AbstractRenderCustomListItem getRender();

    protected abstract double getWidth();

    protected abstract void initialize();

    protected abstract void move();

    protected abstract void onClicked();

    protected abstract void onLongTapped();

    protected abstract void onPositionChanged();

    public double getDefaultWidth() {
        return 0;
    }

    public boolean isTouchedBy(PointYio arg0) {
        return false;
    }
}
