/*
 * A vertical slider inside a BunkerRequestsElement that picks a whole number from 0 to maxValue.
 * Each move animates a hook circle from origin toward target through three factors. It then
 * derives the slider rectangle from the hook, and from that rectangle the touch area, the snapped
 * accent, the eased accent view and four evenly spaced square masks. applyTouch maps a finger's y
 * to the nearest step and writes any change into the parent behavior's request. isReadyToBeRemoved
 * always returns false, so the slider never leaves the pool by itself.
 */
package yio.tro.psina.menu.elements.gameplay.bunker;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BreSlider implements ReusableYio {


    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    CircleYio target;
    /**
     * Placed between origin and target according to the factors; every other rectangle is derived
     * from it.
     */
    CircleYio hook;
    public RectangleYio position;
    public RectangleYio touchArea;
    public RectangleYio accentPosition;
    public RectangleYio accentView;
    BunkerRequestsElement bunkerRequestsElement;
    public ArrayList<RectangleYio> masks;
    float touchOffset;
    /**
     * Kept within 0..maxValue by applyTouch's clamping and rounding.
     */
    int currentValue;
    int maxValue;

    // --- methods ---

    public BreSlider(BunkerRequestsElement bunkerRequestsElement) {
        this.bunkerRequestsElement = bunkerRequestsElement;
        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        touchArea = new RectangleYio();
        accentPosition = new RectangleYio();
        accentView = new RectangleYio();
        initMasks();
    }


    private void initMasks() {
        masks = new ArrayList<>();
        // Four masks; updateMasks spreads them over the full slider height.
        for (int i = 0; i < 4; i++) {
            masks.add(new RectangleYio());
        }
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    @Override
    public void reset() {
        sizeFactor.reset();
        horizontalFactor.reset();
        verticalFactor.reset();
        origin.reset();
        target.reset();
        hook.reset();
        position.reset();
        touchArea.reset();
        touchOffset = 0;
        maxValue = 0;
        accentPosition.reset();
        accentView.reset();
    }


    void launchFactorsOnAppear() {
        // The two axes use separate factors with different settings, so the hook's x and y
        // progress at different rates and it travels along a curve rather than a straight line.
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
    }


    void move() {
        // Order matters: factors feed updateHook, the hook feeds position, and the touch area,
        // accents and masks are all read from position.
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        updateHook();
        updatePosition();
        updateTouchArea();
        updateAccentPosition();
        moveAccentView();
        updateMasks();
    }


    private void updateMasks() {
        float maskSize = position.width;
        // Example: height 100, width 23 gives maskSize 23, freeSpace 8 and gap 8/3≈2.67, so the
        // masks start at y, y+25.67, y+51.33 and y+77, and the last one ends exactly at the top.
        float freeSpace = position.height - masks.size() * maskSize;
        float gap = freeSpace / (masks.size() - 1);
        float offset = maskSize + gap;
        float currentY = position.y;
        for (RectangleYio mask : masks) {
            mask.set(position.x, currentY, maskSize, maskSize);
            currentY += offset;
        }
    }


    private void moveAccentView() {
        // While a finger is down, setAccentViewByFinger drives the view instead, so easing pauses.
        if (bunkerRequestsElement.touchedCurrently) return;

        // reset view
        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;

        // Each move closes a quarter of the gap, scaled by the refresh multiplier. Example:
        // h1=0.2, h2=0.6, multiplier 1 → height grows by 0.1·position.height, to 0.3.
        float h1 = accentView.height / position.height;
        float h2 = currentValue / (float) maxValue;

        float force = 0.25f * RefreshRateDetector.getInstance().multiplier;
        float difference = h2 - h1;
        accentView.height += force * difference * position.height;
    }


    public void setAccentViewByFinger(float h2) {
        accentView.setBy(position);
        // Follows the raw finger fraction, not the snapped value, so the bar tracks the finger
        // smoothly while dragging.
        accentView.height *= h2;
    }


    private void updateAccentPosition() {
        // Unlike accentView, this jumps straight to the snapped value's fraction.
        float h = currentValue / (float) maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= h;
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    void updatePosition() {
        // Example: hook radius 50 → height 130 and width 29.9, centred on the hook.
        position.height = 2.6f * hook.radius;
        position.width = 0.23f * position.height;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }


    private void updateHook() {
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = target.radius * sizeFactor.getValue();
        // While the parent element is disappearing, the hook also shrinks with the parent's
        // factor.
        if (bunkerRequestsElement.getFactor().isInDestroyState()) {
            hook.radius *= bunkerRequestsElement.getFactor().getValue();
        }
    }


    public float getCornerRadius() {
        // Half the width gives fully rounded ends, capped at 2.5% of the UI width.
        return Math.min(position.width / 2, 0.025f * Yio.uiFrame.width);
    }


    public void applyTouch(PointYio touchPoint) {
        // Example: position y=100, height 130, touch y=165 → h=0.5; with maxValue 5, the rounding
        // gives 3/5 and the value becomes 3.
        float h = (touchPoint.y - position.y) / position.height;
        h = Math.max(h, 0);
        h = Math.min(h, 1);
        float closestValue = getClosestValidValueQuickly(h);
        // The copy detects a real change, so the request is written only when the step actually
        // moves.
        int valueCopy = currentValue;
        setCurrentValue((int) (closestValue * maxValue));

        if (valueCopy != currentValue) {
            onValueChangedManually();
        }

        setAccentViewByFinger(h);
    }


    private void onValueChangedManually() {
        bunkerRequestsElement.getParentBehavior().request = currentValue;
    }


    public void setCurrentValue(int value) {
        if (currentValue == value) return;
        currentValue = value;
    }


    private float getClosestValidValueQuickly(float h) {
        // Adding 0.5 before the int cast rounds to the nearest step, because h is already clamped
        // to be non-negative.
        int tmp = (int)(h * maxValue + 0.5f);
        return (float) tmp / maxValue;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }
}
