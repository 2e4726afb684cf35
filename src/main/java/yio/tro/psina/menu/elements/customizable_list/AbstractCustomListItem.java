/*
 * Base for rows of CustomizableListYio. The list sets customizableListYio, calls initialize, and
 * sizes the item from getWidth and getHeight. It then sets viewPosition from scrollDelta and the
 * current scroll, and calls move every frame. Subclasses draw through getRender, and the list
 * calls onClicked and onLongTapped from its checkToPerformAction.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public abstract class AbstractCustomListItem {

    public CustomizableListYio customizableListYio;
    public RectangleYio viewPosition;
    float scrollDelta; // offset from the list's start along the scroll axis


    public AbstractCustomListItem() {
        viewPosition = new RectangleYio();
        scrollDelta = 0;
    }


    protected abstract double getHeight();


    public abstract AbstractRenderCustomListItem getRender();


    protected abstract double getWidth();


    protected abstract void initialize();


    protected abstract void move();


    protected abstract void onClicked();


    protected abstract void onLongTapped();


    /**
     * Called between the list's two layout passes, so viewPosition already holds the final size.
     */
    protected abstract void onPositionChanged();


    public double getDefaultWidth() {
        return customizableListYio.getPosition().width;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // The touch must fall inside both the item and the list, so parts scrolled outside the
        // list can't be hit.
        return viewPosition.isPointInside(touchPoint) && customizableListYio.getViewPosition().isPointInside(touchPoint);
    }


    public boolean isCurrentlyVisible() {
        RectangleYio listPosition = customizableListYio.getViewPosition();
        // Overlap test on both axes. Rectangles that only touch at an edge still count as visible.
        if (viewPosition.x > listPosition.x + listPosition.width) return false;
        if (viewPosition.x + viewPosition.width < listPosition.x) return false;
        if (viewPosition.y > listPosition.y + listPosition.height) return false;
        return viewPosition.y + viewPosition.height >= listPosition.y;
    }
}
