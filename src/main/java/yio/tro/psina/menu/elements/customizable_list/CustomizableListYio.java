/*
 * Lays items end to end along one axis by summing their lengths into scrollDelta. Every frame it
 * offsets them by the scroll engine's slider position. updateItemDeltas rebuilds the sizes and
 * scroll limits, moves the items, lets each item recompute its inner offsets, and moves them
 * again. The touch handlers feed finger movement to the scroll engine, detect clicks and long
 * taps, and store the touched item. checkToPerformAction then calls that item's handler, long taps
 * first.
 */
package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.LongTapDetector;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.scroll_engine.ScrollEngineYio;

/**
 * Scrolling list of custom items, laid out one after another from the top (or from the left in
 * horizontal mode). Clicks and long taps go to the item under the touch.
 */
public class CustomizableListYio extends InterfaceElement<CustomizableListYio> {

    public ArrayList<AbstractCustomListItem> items;
    ScrollEngineYio scrollEngineYio;
    LongTapDetector longTapDetector;
    public boolean horizontalMode;
    public boolean embeddedMode;
    public float cornerRadius;
    float hook; // scroll offset in pixels
    /**
     * Sum of item heights, or of widths in horizontal mode.
     */
    float totalLength;
    boolean touchedCurrently;
    boolean longTapped;
    PointYio previousTouch;
    float dragDelta; // finger movement since the last frame
    AbstractCustomListItem clickedItem;
    AbstractCustomListItem longTappedItem;


    public CustomizableListYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        items = new ArrayList<>();
        scrollEngineYio = new ScrollEngineYio();
        scrollEngineYio.setFriction(0.05);
        horizontalMode = false;
        embeddedMode = false;
        cornerRadius = GraphicsYio.defCornerRadius;
        hook = 0;
        totalLength = 0;
        touchedCurrently = false;
        previousTouch = new PointYio();
        dragDelta = 0;
        clickedItem = null;
        longTappedItem = null;
        initLongTapDetector();
    }


    private void initLongTapDetector() {
        longTapDetector = new LongTapDetector() {
            @Override
            public void onLongTapDetected() {
                CustomizableListYio.this.onLongTapDetected();
            }
        };
    }


    public void addItem(AbstractCustomListItem item) {
        // The back reference is set before initialize, because items reach the list's size through
        // it.
        item.customizableListYio = this;
        item.initialize();
        items.add(item);
        // Each add lays out every item again.
        updateItemDeltas();
    }


    public void clearItems() {
        items.clear();
        clickedItem = null;
        longTappedItem = null;
        updateItemDeltas();
    }


    public CustomizableListYio enableEmbeddedMode() {
        embeddedMode = true;
        return this;
    }


    public CustomizableListYio setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    public CustomizableListYio setHorizontalMode(boolean horizontalMode) {
        this.horizontalMode = horizontalMode;
        updateItemDeltas();
        return this;
    }


    private void updateItemDeltas() {
        totalLength = 0;
        for (AbstractCustomListItem item : items) {
            item.scrollDelta = totalLength;
            item.viewPosition.width = (float) item.getWidth();
            item.viewPosition.height = (float) item.getHeight();
            if (horizontalMode) {
                totalLength += item.viewPosition.width;
            } else {
                totalLength += item.viewPosition.height;
            }
        }
        // The scroll limits depend on totalLength, so they are set after the sums.
        updateScrollLimits();
        // The first pass gives items their final rectangles for onPositionChanged to read. The
        // second pass reapplies the offsets that onPositionChanged has just changed.
        moveItems();
        for (AbstractCustomListItem item : items) {
            item.onPositionChanged();
        }
        moveItems();
    }


    private void updateScrollLimits() {
        float viewLength = getViewLength();
        // The current scroll is kept so that a relayout does not jump back to the start.
        float previousHook = (float) scrollEngineYio.getSlider().a;
        scrollEngineYio.setSlider(0, viewLength);
        // The upper limit is at least the view length, so a list shorter than the view keeps a
        // range of exactly the view.
        scrollEngineYio.setLimits(0, Math.max(totalLength, viewLength));
        scrollEngineYio.setSoftLimitOffset(0.05 * viewLength);
        scrollEngineYio.resetToBottom();
        float maxHook = Math.max(0, totalLength - viewLength);
        // Restores the old offset, clamped to 0 through totalLength - viewLength. Example: with a
        // view of 500 and items totalling 800, an old hook of 450 becomes 300.
        scrollEngineYio.relocate(Math.max(0, Math.min(maxHook, previousHook)));
        hook = (float) scrollEngineYio.getSlider().a;
    }


    private float getViewLength() {
        if (horizontalMode) return position.width;
        return position.height;
    }


    /**
     * Besides the frame step, lays the items out at the current scroll: scenes call it after
     * refilling a visible list.
     */
    @Override
    public void moveElement() {
        super.moveElement();
        moveItems();
    }


    private void moveItems() {
        // hook is the slider's lower end, the distance the list is scrolled.
        hook = (float) scrollEngineYio.getSlider().a;
        for (AbstractCustomListItem item : items) {
            updateItemViewPosition(item);
            item.move();
        }
    }


    private void updateItemViewPosition(AbstractCustomListItem item) {
        if (horizontalMode) {
            // Horizontal mode: items run left to right, shift left as hook grows, and are centered
            // vertically.
            item.viewPosition.x = viewPosition.x + item.scrollDelta - hook;
            item.viewPosition.y = viewPosition.y + viewPosition.height / 2 - item.viewPosition.height / 2;
            return;
        }
        item.viewPosition.x = viewPosition.x + viewPosition.width / 2 - item.viewPosition.width / 2;
        // Vertical mode: each item's top sits scrollDelta below the list top, and a larger hook
        // moves items up. Example: list y 0 and height 600, an item at delta 100 with height 50,
        // and hook 30 give y = 600 - 100 - 50 + 30 = 480.
        item.viewPosition.y = viewPosition.y + viewPosition.height - item.scrollDelta - item.viewPosition.height + hook;
    }


    @Override
    public void onMove() {
        if (touchedCurrently) {
            // While the finger is down, the movement collected since the last frame becomes the
            // speed. It is then zeroed, so a frame without movement sets speed 0.
            scrollEngineYio.setSpeed(dragDelta);
            dragDelta = 0;
            longTapDetector.move();
        }
        scrollEngineYio.move();
        moveItems();
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        clickedItem = null;
        longTappedItem = null;
        updateItemDeltas();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onPositionChanged() {
        updateItemDeltas();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCustomizableList;
    }


    @Override
    public boolean checkToPerformAction() {
        // Long taps take priority. Each pending item is cleared before its handler runs, so one
        // touch fires at most once.
        if (longTappedItem != null) {
            AbstractCustomListItem item = longTappedItem;
            longTappedItem = null;
            item.onLongTapped();
            return true;
        }
        if (clickedItem != null) {
            AbstractCustomListItem item = clickedItem;
            clickedItem = null;
            item.onClicked();
            return true;
        }
        return false;
    }


    private AbstractCustomListItem findItemTouchedBy(PointYio touchPoint) {
        for (AbstractCustomListItem item : items) {
            // The first item in list order that contains the touch wins.
            if (item.isTouchedBy(touchPoint)) return item;
        }
        return null;
    }


    void onLongTapDetected() {
        // Detector callbacks that arrive after the touch ended are ignored.
        if (!touchedCurrently) return;
        longTapped = true;
        // May be null if no item is under the finger, yet longTapped still blocks the click on
        // release.
        longTappedItem = findItemTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDown() {
        // An inactive list ignores touches.
        if (!isActive()) return false;
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        longTapped = false;
        dragDelta = 0;
        previousTouch.setBy(currentTouch);
        scrollEngineYio.onTouchDown();
        longTapDetector.onTouchDown(currentTouch);
        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;
        if (horizontalMode) {
            // Horizontal movement is negated, so dragging left raises the scroll. Vertical
            // movement is added directly, because items rise as the hook grows.
            dragDelta -= currentTouch.x - previousTouch.x;
        } else {
            dragDelta += currentTouch.y - previousTouch.y;
        }
        previousTouch.setBy(currentTouch);
        longTapDetector.onTouchDrag(currentTouch);
        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // Movement not yet consumed by onMove is handed to the engine before release.
        if (dragDelta != 0) {
            scrollEngineYio.setSpeed(dragDelta);
            scrollEngineYio.move();
            dragDelta = 0;
        }
        scrollEngineYio.onTouchUp();
        longTapDetector.onTouchUp(currentTouch);
        // A release that follows a long tap never counts as a click.
        if (!longTapped && isClicked()) {
            clickedItem = findItemTouchedBy(currentTouch);
        }
        return true;
    }


    @Override
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        // Any touch inside the list is reported as a conflict.
        return isTouchedBy(touchPoint);
    }


    @Override
    protected CustomizableListYio getThis() {
        return this;
    }
}
