package yio.tro.psina.menu.elements;

import java.util.ArrayList;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;

/**
 * Invisible area that scrolls its content vertically: the elements whose parent (or parent's
 * parent, and so on) is this area. The content starts at the top of the area and may reach below
 * its bottom. On appear the area goes on top of the other elements, so it sees drags first; it
 * never takes a touch down, and it takes the drags only once the finger has really moved, so taps
 * still reach the content. Touches that start on an element which needs the drag itself
 * (isConflictingWithScrollableArea) are not scrolled.
 */
public class ScrollableAreaYio extends InterfaceElement<ScrollableAreaYio> {

    ScrollEngineYio scrollEngineYio;
    ArrayList<InterfaceElement> content;
    /**
     * Pixels the content is currently shifted up by scrolling. Content positions always include
     * this shift.
     */
    float appliedHook;
    float contentLength;
    boolean touchedCurrently;
    boolean scrolling;
    PointYio touchDownPoint;


    public ScrollableAreaYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        content = new ArrayList<>();
        appliedHook = 0;
        contentLength = 0;
        touchDownPoint = new PointYio();
        hoverIgnored = true;
    }


    /**
     * Finds the content and measures it again; call after adding or moving content.
     */
    public void updateContent() {
        content.clear();
        for (InterfaceElement element : menuControllerYio.getInterfaceElements()) {
            if (isAncestorOf(element)) {
                content.add(element);
            }
        }
        // Starts at the area's bottom, so content that fits gives contentLength equal to the area
        // height. appliedHook is subtracted to measure the unscrolled layout.
        float lowest = position.y;
        for (InterfaceElement element : content) {
            lowest = Math.min(lowest, element.position.y - appliedHook);
        }
        float offset = 0.02f * getFrame().height;
        // Example: area at y 100, 500 px high, lowest content at y 0, frame height 1000. The
        // padding is 20 and contentLength = 600 - 0 + 20 = 620. No padding is added when nothing
        // reaches below the area.
        contentLength = position.y + position.height - lowest + (lowest < position.y ? offset : 0);
        // The slider is the visible window [hook, hook + height] inside the limits [0, content
        // length].
        scrollEngineYio.setSlider(appliedHook, appliedHook + position.height);
        scrollEngineYio.setLimits(0, Math.max(contentLength, position.height));
        scrollEngineYio.setSoftLimitOffset(0.05 * position.height);
    }


    private boolean isAncestorOf(InterfaceElement element) {
        // Any depth counts; the search starts at the parent, so the area is not its own content.
        InterfaceElement current = element.getParent();
        while (current != null) {
            if (current == this) return true;
            current = current.getParent();
        }
        return false;
    }


    /**
     * Part of the content that fits into the area, from 0 to 1.
     */
    public float getViewFraction() {
        if (contentLength <= position.height) return 1;
        return position.height / contentLength;
    }


    /**
     * 0 when scrolled to the top, 1 at the bottom.
     */
    public float getScrollFraction() {
        float range = contentLength - position.height;
        if (range <= 0) return 0;
        // Clamped so the thumb stays inside the bar.
        return Math.max(0, Math.min(1, appliedHook / range));
    }


    public void scrollToFraction(float fraction) {
        float range = Math.max(0, contentLength - position.height);
        // relocate() is given a shift, so the current slider start is subtracted from the target.
        scrollEngineYio.relocate(fraction * range - scrollEngineYio.getSlider().a);
    }


    @Override
    public void onMove() {
        scrollEngineYio.move();
        applyHook((float) scrollEngineYio.getSlider().a);
    }


    private void applyHook(float hook) {
        float delta = hook - appliedHook;
        if (delta == 0) return;
        appliedHook = hook;
        for (InterfaceElement element : content) {
            // Content positions are absolute, so each one moves by the change. onPositionChanged()
            // lets it update its own parts.
            element.position.y += delta;
            element.onPositionChanged();
        }
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        scrolling = false;
        // Must run before applyHook(0), while appliedHook still describes the current shift, or
        // the measure would be off.
        updateContent();
        scrollEngineYio.resetToBottom();
        // Content returns to its unscrolled place every time the area appears.
        applyHook(0);
        ArrayList<InterfaceElement> list = new ArrayList<>();
        list.add(this);
        menuControllerYio.forceElementsToTop(list);
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderScrollableArea;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch) && !isTouchConflicting(currentTouch);
        scrolling = false;
        if (touchedCurrently) {
            touchDownPoint.setBy(currentTouch);
            scrollEngineYio.onTouchDown();
        }
        // Always false, so the same touch down still reaches the content under the area.
        return false;
    }


    private boolean isTouchConflicting(PointYio touchPoint) {
        for (InterfaceElement element : menuControllerYio.visibleElements) {
            if (element == this) continue;
            if (element.isConflictingWithScrollableArea(touchPoint)) return true;
        }
        return false;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        // A drag counts as a scroll only after 2% of the frame height, for example 20 px on a 1000
        // px frame; shorter moves stay taps.
        if (!scrolling && touchDownPoint.distanceTo(currentTouch) > 0.02f * getFrame().height) {
            scrolling = true;
        }
        if (!scrolling) return false;
        // The speed is the finger's vertical step since the last drag.
        scrollEngineYio.setSpeed(currentTouch.y - lastTouch.y);
        return true;
    }


    /**
     * The touch up is left to the content, which sees that the finger has moved and does not count
     * a click.
     */
    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        scrolling = false;
        scrollEngineYio.onTouchUp();
        return false;
    }


    @Override
    protected ScrollableAreaYio getThis() {
        return this;
    }
}
