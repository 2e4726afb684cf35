package yio.tro.psina.stuff.factor_yio;

import yio.tro.psina.RefreshRateDetector;

/**
 * A value that travels to 1 (appear) or to 0 (destroy). The progress moves linearly, at a rate set
 * by the speed and scaled by the refresh rate multiplier; the value follows it along the curve of
 * the movement type, so rubber bands overshoot 1 before settling. Both end exactly on the target.
 */
public class FactorYio {

    private static final float BASE_STEP = 0.018f;
    float value;
    float progress;
    float startValue;
    float startProgress;
    double speed;
    MovementType movementType;
    boolean inAppearState;
    boolean inDestroyState;


    public FactorYio() {
        reset();
    }


    public void reset() {
        value = 0;
        progress = 0;
        startValue = 0;
        startProgress = 0;
        speed = 1;
        movementType = MovementType.simple;
        inAppearState = false;
        inDestroyState = false;
    }


    public void appear(MovementType movementType, double speed) {
        inAppearState = true;
        inDestroyState = false;
        launch(movementType, speed);
    }


    public void destroy(MovementType movementType, double speed) {
        inAppearState = false;
        inDestroyState = true;
        launch(movementType, speed);
    }


    private void launch(MovementType movementType, double speed) {
        this.movementType = movementType;
        this.speed = speed;
        // Progress restarts at the current value, so a reversed movement carries on from where it
        // is instead of jumping.
        progress = clamp(value);
        markStart();
    }


    private void markStart() {
        startValue = value;
        startProgress = progress;
    }


    /**
     * Returns true while the value changes.
     */
    public boolean move() {
        if (!isMoving()) return false;
        float target = getTarget();
        // e.g. speed 1 at multiplier 1 takes about 56 calls (1 / 0.018) to go from 0 to 1.
        float step = (float) (BASE_STEP * speed * RefreshRateDetector.getInstance().multiplier);
        // Steps stop exactly on the target, never past it.
        if (target > progress) {
            progress = Math.min(target, progress + step);
        } else {
            progress = Math.max(target, progress - step);
        }
        updateValue();
        return true;
    }


    private boolean isMoving() {
        if (!inAppearState && !inDestroyState) return false;
        float target = getTarget();
        // Checking value as well means a value set off the target is brought back even when
        // progress already sits on it.
        return progress != target || value != target;
    }


    private void updateValue() {
        float target = getTarget();
        // f is measured from the start progress: a movement from 0.4 to 1 maps progress 0.7 to f
        // 0.5.
        float range = target - startProgress;
        // range 0 means it started on the target; reaching the target also snaps, so overshooting
        // curves end exactly on it.
        if (range == 0 || progress == target) {
            value = target;
            return;
        }
        float f = clamp((progress - startProgress) / range);
        // Scaled from startValue, so a value outside 0..1 still eases into the target.
        value = startValue + (target - startValue) * applyCurve(f);
    }


    private float applyCurve(float f) {
        switch (movementType) {
            default:
            case simple:
                return f;
            case approach:
                // approach is a cubic ease-out, lighty a quadratic one, inertia smoothstep; each
                // maps 0 to 0 and 1 to 1.
                return 1 - (1 - f) * (1 - f) * (1 - f);
            case lighty:
                return 1 - (1 - f) * (1 - f);
            case inertia:
                return f * f * (3 - 2 * f);
            case soft_rubber_band:
                return applyRubberBand(f, 6);
            case soft_big_rubber_band:
                return applyRubberBand(f, 10);
        }
    }


    /**
     * Eases out with a bump: tension 6 passes the target at 64% of the way and peaks 6% above it,
     * tension 10 passes at 56% and peaks 13.5% above; both settle with zero speed. Going down it
     * only eases out, so the value never drops below 0.
     */
    private float applyRubberBand(float f, float tension) {
        float easeOut = 1 - (1 - f) * (1 - f);
        if (inDestroyState) return easeOut;
        // The bump term is zero at both ends, so f 1 still gives exactly 1.
        return easeOut + tension * f * f * f * f * (1 - f) * (1 - f);
    }


    private float getTarget() {
        if (inAppearState) return 1;
        return 0;
    }


    private float clamp(float x) {
        return Math.max(0, Math.min(1, x));
    }


    /**
     * Jumps the linear progress, the value follows along the current curve.
     */
    public void forceProgressTo(double targetProgress) {
        float p = clamp((float) targetProgress);
        // With no movement the value is set directly.
        if (!inAppearState && !inDestroyState) {
            setValue(p);
            return;
        }
        float target = getTarget();
        progress = p;
        // Progress moved further from the target than where the movement began would give f below
        // 0 and freeze the value at startValue, so the curve restarts from p.
        if (Math.abs(target - p) > Math.abs(target - startProgress)) {
            value = p;
            markStart();
            return;
        }
        updateValue();
    }


    /**
     * Keeps the state: a factor that is appearing or being destroyed moves on from the new value.
     */
    public void setValue(double value) {
        this.value = (float) value;
        // Progress is clamped, while the value itself may lie outside 0..1.
        progress = clamp(this.value);
        markStart();
    }


    public void setValues(double value, double speed) {
        setValue(value);
        this.speed = speed;
    }


    /**
     * Ends the current movement where it is; neither state holds afterwards.
     */
    public void stop() {
        // value and progress stay where they are; move() returns false until the next appear or
        // destroy.
        inAppearState = false;
        inDestroyState = false;
    }


    public float getValue() {
        return value;
    }


    public float getProgress() {
        return progress;
    }


    public boolean isInAppearState() {
        return inAppearState;
    }


    public boolean isInDestroyState() {
        return inDestroyState;
    }
}
