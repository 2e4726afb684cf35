/*
 * One vertical bar in the spy request popup that grows out of the opening touch point toward its
 * target circle. It turns a vertical touch into a whole number from zero to its maximum and writes
 * changes made by hand back to the building's request. move advances the animation factors first.
 * It then derives, in order, the hook circle, the bar rectangle, its touch area, the exact fill,
 * the eased displayed fill and the label, each reading what the step before set. reset clears
 * pooled instances but leaves currentValue and the label unchanged.
 */
package yio.tro.psina.menu.elements.gameplay.spies;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class SreSlider implements ReusableYio {

    /**
     * Owner used for touch state, the destroy animation and the building's request.
     */
    SpyRequestsElement spyRequestsElement;
    /**
     * These factors grow toward 1: size scales the radius, while horizontal and vertical move the
     * hook from origin toward target on each axis.
     */
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    public RectangleYio position;
    PointYio origin;
    CircleYio target;
    CircleYio hook;
    public RectangleYio touchArea;
    float touchOffset;
    int maxValue;
    public RectangleYio accentPosition;
    /**
     * Fill drawn on screen: it follows the finger during a touch and otherwise eases toward the
     * value's fraction.
     */
    public RectangleYio accentView;
    public RenderableTextYio renderableTextYio;
    public FactorYio textFactor;
    /**
     * Starts at -1 so the first setCurrentValue, even with 0, sets the label.
     */
    int currentValue;


    public SreSlider(SpyRequestsElement spyRequestsElement) {
        this.spyRequestsElement = spyRequestsElement;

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
        renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.miniFont);
        textFactor = new FactorYio();
        currentValue = -1;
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
        textFactor.reset();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    void launchFactorsOnAppear() {
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        textFactor.appear(MovementType.inertia, 0.75);
    }


    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();

        updateHook();
        updatePosition();
        updateTouchArea();
        updateAccentPosition();
        moveAccentView();
        moveText();
    }


    private void moveText() {
        renderableTextYio.centerHorizontal(position);
        float offset = textFactor.getValue() * 0.02f * Yio.uiFrame.width;
        // The label sits above the bar and rises by up to 2% of the UI width as textFactor grows.
        renderableTextYio.position.y = position.y + position.height + offset + renderableTextYio.height;
        renderableTextYio.updateBounds();
    }


    private void moveAccentView() {
        // While a touch is held, the height set by setAccentViewByFinger is kept.
        if (spyRequestsElement.touchedCurrently) return;
        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;
        float extFactor = accentView.height / position.height;
        float intFactor = currentValue / (float) maxValue;
        float d = extFactor - intFactor;
        RefreshRateDetector rrd = RefreshRateDetector.getInstance();
        // Closes a quarter of the gap each step, scaled by the refresh multiplier; a shown fill of
        // 0.8 against a value fraction of 0.5 at multiplier 1 becomes 0.725.
        accentView.height -= 0.25f * rrd.multiplier * d * position.height;
    }


    public void setAccentViewByFinger(float touchY) {
        // touchY is the clamped fraction of the bar height, not a screen coordinate.
        accentView.setBy(position);
        accentView.height *= touchY;
    }


    private void updateAccentPosition() {
        float factor = currentValue / (float) maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= factor;
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    void updatePosition() {
        // The bar is twice the hook radius tall and a quarter as wide, centred on the hook.
        position.height = 2 * hook.radius;
        position.width = 0.25f * position.height;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }


    private void updateHook() {
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = sizeFactor.getValue() * target.radius;

        // While the popup is being destroyed, the bar also shrinks with the element's own factor.
        if (spyRequestsElement.getFactor().isInDestroyState()) {
            hook.radius *= spyRequestsElement.getFactor().getValue();
        }
    }


    public void applyTouch(PointYio touchPoint) {
        // Touching 43% up a bar with maxValue 20 gives 0.43, which snaps to 0.45 and a value of 9,
        // while the fill follows the raw 0.43.
        float factor = (touchPoint.y - position.y) / position.height;
        factor = Math.max(factor, 0);
        factor = Math.min(factor, 1);
        float validFactor = getClosestValidValueQuickly(factor);
        int prevValue = currentValue;
        setCurrentValue((int) (validFactor * maxValue));
        // Only changes made by hand reach the building; loadRequests calls only setCurrentValue.
        if (prevValue != currentValue) onValueChangedManually();
        setAccentViewByFinger(factor);
    }


    private void onValueChangedManually() {
        spyRequestsElement.getParentBehavior().request = currentValue;
    }


    public void setCurrentValue(int value) {
        // The early return keeps the label from being rebuilt when the value is unchanged.
        if (currentValue == value) return;

        currentValue = value;
        renderableTextYio.setString("" + value);
        renderableTextYio.updateMetrics();
    }


    private float getClosestValidValueQuickly(float x) {
        // Rounds to the nearest multiple of 1 / maxValue, so with 20 steps 0.43 becomes 9 / 20.
        return ((int) (x * maxValue + 0.5f)) / (float) maxValue;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    public float getCornerRadius() {
        return Math.min(position.width / 2, 0.02f * Yio.uiFrame.width);
    }


    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        // Above 20 the range is capped, so each step spans at least a twentieth of the bar.
        this.maxValue = Math.min(maxValue, 20);
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }
}
