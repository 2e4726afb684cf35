/*
 * Draws a scroll bar for a ScrollableAreaYio: setTarget() places it, and each frame onMove() sizes
 * the thumb from the area's view fraction and places it from the scroll fraction. A touch or drag
 * on the bar turns the finger's y into a fraction and calls the area's scrollToFraction(). Because
 * isConflictingWithScrollableArea() answers true on the bar, the area does not scroll a drag that
 * starts on it.
 */
package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Thin bar along the right side of a scrollable area that shows which part of the content is in
 * view. Dragging along the bar scrolls the area. Hidden while all the content fits. Create it after
 * the area, so it appears after it and goes on top of it.
 */
public class ScrollHelperElement extends InterfaceElement<ScrollHelperElement> {

    public RectangleYio thumb;
    ScrollableAreaYio target;
    boolean touchedCurrently;


    public ScrollHelperElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        thumb = new RectangleYio();
        target = null;
    }


    /**
     * Places the bar over the right edge of the area.
     */
    public ScrollHelperElement setTarget(ScrollableAreaYio target) {
        this.target = target;
        RectangleYio areaPosition = target.getPosition();
        // The bar is 1.5% of the frame width and spans the area's full height.
        position.width = 0.015f * getFrame().width;
        position.height = areaPosition.height;
        position.x = areaPosition.x + areaPosition.width - position.width;
        position.y = areaPosition.y;
        onPositionChanged();
        return this;
    }


    public boolean isNeeded() {
        // Needed only when a target is set and its content is taller than the area.
        return target != null && target.getViewFraction() < 1;
    }


    @Override
    public void onMove() {
        // While not needed, the thumb keeps its last geometry.
        if (!isNeeded()) return;
        thumb.width = viewPosition.width;
        thumb.height = target.getViewFraction() * viewPosition.height;
        thumb.x = viewPosition.x;
        // Fraction 0 (top) puts the thumb at the top. Example: bar height 400, thumb 100, scroll
        // fraction 0.5 give y = viewPosition.y + 0.5 * 300 = 150 above the bottom.
        thumb.y = viewPosition.y + (1 - target.getScrollFraction()) * (viewPosition.height - thumb.height);
    }


    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        // Uses the same widened hit test as touchDown(), so the area leaves alone exactly the
        // touches the bar takes.
        return isNeeded() && viewPosition.isPointInside(touchPoint, viewPosition.width);
    }


    @Override
    public boolean isTouchable() {
        return isNeeded();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ArrayList<InterfaceElement> list = new ArrayList<>();
        list.add(this);
        // Raising the bar when it appears keeps it above the area it belongs to.
        menuControllerYio.forceElementsToTop(list);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollHelperElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = viewPosition.isPointInside(currentTouch, viewPosition.width);
        if (touchedCurrently) {
            scrollToTouch();
        }
        // True only when the touch hit the bar, so other touches pass on.
        return touchedCurrently;
    }


    private void scrollToTouch() {
        // When the thumb fills the bar, there is nothing to scroll.
        float free = viewPosition.height - thumb.height;
        if (free <= 0) return;
        // The finger is taken as the thumb's center, and the result is flipped because top means
        // fraction 0. Example: bar at y 0, height 400, thumb 100, touch y 350 give 300 / 300 = 1,
        // which becomes fraction 0.
        float thumbY = currentTouch.y - thumb.height / 2 - viewPosition.y;
        float fraction = 1 - Math.max(0, Math.min(1, thumbY / free));
        target.scrollToFraction(fraction);
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        scrollToTouch();
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        return true;
    }


    @Override
    protected ScrollHelperElement getThis() {
        return this;
    }
}
