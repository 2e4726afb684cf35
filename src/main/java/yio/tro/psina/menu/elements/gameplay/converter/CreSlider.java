/*
 * A single vertical slider in the converter requests popup. It animates from the popup's origin to
 * its target circle and derives the bar rectangle, touch area, icon, result icon and label from
 * that bar. Finger height along the bar maps to an integer from 0 to maxValue, and a value changed
 * by touch is written straight into the parent converter's mapRequests. The owner sets origin,
 * target, type and touch offset, then calls onAppear before move. move recomputes all the geometry
 * in dependency order, starting from the animation factors.
 */
package yio.tro.psina.menu.elements.gameplay.converter;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class CreSlider implements ReusableYio {

    ConverterRequestsElement converterRequestsElement;
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    CircleYio target;
    CircleYio hook;
    public RectangleYio position;
    public RectangleYio touchArea;
    float touchOffset;
    public CreType type;
    public CircleYio iconPosition;
    /**
     * Capped at 40 by setMaxValue. A value of 0 leaves the bar with no range and its fill fraction
     * at 0.
     */
    int maxValue;
    public RectangleYio accentPosition;
    /**
     * Starts at -1 so that the first setCurrentValue(0), including the one in reset, differs and
     * sets the label text.
     */
    int currentValue;
    /**
     * The animated fill that is drawn. accentPosition holds the exact fill for the current value,
     * while this view eases toward it or follows the finger.
     */
    public RectangleYio accentView;
    public RenderableTextYio renderableTextYio;
    public FactorYio textFactor;
    public CircleYio resultPosition;
    public CreType resultType;


    public CreSlider(ConverterRequestsElement converterRequestsElement) {
        this.converterRequestsElement = converterRequestsElement;
        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        touchArea = new RectangleYio();
        iconPosition = new CircleYio();
        accentPosition = new RectangleYio();
        accentView = new RectangleYio();
        renderableTextYio = new RenderableTextYio();
        renderableTextYio.setFont(Fonts.miniFont);
        textFactor = new FactorYio();
        resultPosition = new CircleYio();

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
        type = null;
        iconPosition.reset();
        maxValue = 0;
        accentPosition.reset();
        // Goes through setCurrentValue so the label text is refreshed along with the value.
        setCurrentValue(0);
        accentView.reset();
        textFactor.reset();
        resultPosition.reset();
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


    void onAppear() {
        verticalFactor.appear(MovementType.inertia, 3d);
        horizontalFactor.appear(MovementType.inertia, 2d);
        sizeFactor.appear(MovementType.approach, 2d);
        textFactor.appear(MovementType.inertia, 0.75d);
        updateResultType();
    }


    /**
     * Depends on the owner's parentBuilding already being set, which onAppear requires.
     */
    private void updateResultType() {
        resultType = WeaponsConversionWorker.convertToCreType(converterRequestsElement.parentBuilding.type);
    }


    /**
     * The factors advance first, then the hook is computed from them and the bar from the hook.
     * Everything after the bar is placed relative to it.
     */
    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();

        updateHook();
        updatePosition();
        updateTouchArea();
        updateIconPosition();
        updateAccentPosition();
        updateResultPosition();
        moveAccentView();
        moveText();
    }


    /**
     * The result circle sits at the top of the bar and the icon at the bottom. Each is inset by
     * half the bar width, so both are centered within the bar's width.
     */
    private void updateResultPosition() {
        resultPosition.center.x = position.x + position.width / 2;
        resultPosition.center.y = position.y + position.height - position.width / 2;
        resultPosition.radius = position.width * 0.28f;
    }


    private void moveText() {
        renderableTextYio.centerHorizontal(position);
        float move = textFactor.getValue() * 0.02f * Yio.uiFrame.width;
        renderableTextYio.position.y = position.y + position.height + move + renderableTextYio.height;
        renderableTextYio.updateBounds();
    }


    /**
     * While a finger is down the view is left to setAccentViewByFinger. Otherwise it closes a
     * quarter of the remaining gap each step, scaled by the refresh multiplier. For example, with
     * a bar height of 100, a fill of 20 and a value of 3 of 5, p1 is 0.2 and p2 is 0.6, so at
     * multiplier 1 the fill grows by 10.
     */
    private void moveAccentView() {
        if (converterRequestsElement.touchedCurrently) return;

        accentView.x = position.x;
        accentView.y = position.y;
        accentView.width = position.width;
        float p1 = position.height == 0 ? 0 : accentView.height / position.height;
        float p2 = maxValue == 0 ? 0 : currentValue / (float) maxValue;
        float k = RefreshRateDetector.getInstance().multiplier * 0.25f;
        float speed = k * (p2 - p1);
        accentView.height += speed * position.height;
    }


    public void setAccentViewByFinger(float pChange) {
        accentView.setBy(position);
        accentView.height *= pChange;
    }


    private void updateAccentPosition() {
        float p = maxValue == 0 ? 0 : currentValue / (float) maxValue;
        accentPosition.setBy(position);
        accentPosition.height *= p;
    }


    private void updateIconPosition() {
        iconPosition.center.x = position.x + position.width / 2;
        iconPosition.center.y = position.y + position.width / 2;
        iconPosition.radius = position.width * 0.33f;
    }


    private void updateTouchArea() {
        touchArea.setBy(position);
        touchArea.increase(touchOffset);
    }


    /**
     * The bar's height is the hook diameter and its width is a quarter of that, centered on the
     * hook.
     */
    void updatePosition() {
        position.height = hook.radius * 2;
        position.width = position.height * 0.25f;
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }


    /**
     * The hook moves from origin toward target using separate horizontal and vertical factors, so
     * the two axes can arrive at different times. While the popup is being destroyed, the radius
     * also shrinks with the popup's own factor.
     */
    private void updateHook() {
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
        hook.radius = sizeFactor.getValue() * target.radius;
        if (converterRequestsElement.getFactor().isInDestroyState()) {
            hook.radius *= converterRequestsElement.getFactor().getValue();
        }
    }


    public float getCornerRadius() {
        float result = Math.min(position.width / 2, Yio.uiFrame.width * 0.02f);
        return result;
    }


    /**
     * Converts the finger height to a clamped 0..1 fraction and snaps it to the nearest step. For
     * example, with maxValue 4 and the finger at 0.6, the calculation 0.6 * 4 + 0.5 = 2.9
     * truncates to 2, giving pChange 0.5 and a value of 2. The visible fill follows the unsnapped
     * finger position.
     */
    public void applyTouch(PointYio touchPoint) {
        float pTouch = (touchPoint.y - position.y) / position.height;
        pTouch = Math.max(pTouch, 0);
        pTouch = Math.min(pTouch, 1);

        float pChange = getClosestValidValueQuickly(pTouch);

        int oldCurrentValue = currentValue;
        // When maxValue is 0 the fraction is 0 / 0, which is NaN, and casting NaN to int gives 0,
        // so the value becomes 0.
        setCurrentValue((int) (pChange * maxValue));
        // mapRequests is written only when the integer value actually changes, not on every drag
        // event.
        if (oldCurrentValue != currentValue) {
            onValueChangedManually();
        }

        setAccentViewByFinger(pTouch);
    }


    private void onValueChangedManually() {
        converterRequestsElement.getParentBehavior().mapRequests.put(type, currentValue);
    }


    public void setCurrentValue(int currentValue) {
        if (this.currentValue == currentValue) return;
        this.currentValue = currentValue;
        renderableTextYio.setString("" + currentValue);
        renderableTextYio.updateMetrics();
    }


    /**
     * Rounds half up by adding 0.5 and truncating, which works because pTouch is already clamped
     * to be non-negative.
     */
    private float getClosestValidValueQuickly(float pTouch) {
        float x = pTouch * maxValue + 0.5f;
        int xInt = (int) x;
        return xInt / (float) maxValue;
    }


    /**
     * Checks every step from 0 to maxValue and keeps the first closest one, so a tie goes to the
     * lower value.
     */
    private float getClosestValidValueBySearch(float pTouch) {
        float minDiff = 0;
        float result = -1;
        for (int i = 0; i <= maxValue; i++) {
            float pChange = i / (float) maxValue;
            float diff = Math.abs(pChange - pTouch);
            if (result == -1 || diff < minDiff) {
                result = pChange;
                minDiff = diff;
            }
        }
        return result;
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }


    /**
     * Values above 40 are capped, which limits the slider to at most 41 discrete steps.
     */
    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        this.maxValue = Math.min(maxValue, 40);
    }


    public void setTouchOffset(float touchOffset) {
        this.touchOffset = touchOffset;
    }
}
