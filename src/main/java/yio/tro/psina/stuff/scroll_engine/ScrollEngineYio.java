package yio.tro.psina.stuff.scroll_engine;

import yio.tro.psina.RefreshRateDetector;

/**
 * Scrolls a slider segment inside a limits segment. While touched, each frame moves the slider by
 * the speed set since the last frame; after release the last speed keeps it going and fades by the
 * friction. The slider may leave the limits by at most the soft limit offset, and is pulled back
 * inside once released.
 */
public class ScrollEngineYio {

    SegmentYio slider;
    SegmentYio limits;
    double speed;
    double releaseSpeed;
    double friction;
    double softLimitOffset;
    boolean touched;


    public ScrollEngineYio() {
        slider = new SegmentYio();
        limits = new SegmentYio();
        speed = 0;
        releaseSpeed = 0;
        friction = 0.1;
        softLimitOffset = 0;
        touched = false;
    }


    public void move() {
        if (touched) {
            // While touched, speed is the drag since the last frame, applied once without scaling
            // and then cleared; releaseSpeed keeps it for the fling.
            relocate(speed);
            releaseSpeed = speed;
            speed = 0;
            applySoftLimits();
            return;
        }
        float multiplier = RefreshRateDetector.getInstance().multiplier;
        if (speed != 0) {
            relocate(speed * multiplier);
            // e.g. friction 0.1 at multiplier 1 keeps 90% of the speed each frame; the factor
            // never goes negative, so a large multiplier stops the fling instead of reversing it.
            speed *= Math.max(0, 1 - friction * multiplier);
            // Ends the fling once it is slow, otherwise the decay would never reach 0.
            if (Math.abs(speed) < 0.01) {
                speed = 0;
            }
        }
        applySoftLimits();
        pullBackInsideLimits(multiplier);
    }


    private void applySoftLimits() {
        double bottom = limits.a - softLimitOffset;
        if (slider.a < bottom) {
            slider.relocate(bottom - slider.a);
            speed = 0;
        }
        // The top allows at least the slider's own length above limits.a, so a slider longer than
        // the limits can still rest at the bottom.
        double top = Math.max(limits.b, limits.a + slider.getLength()) + softLimitOffset;
        if (slider.b > top) {
            slider.relocate(top - slider.b);
            speed = 0;
        }
    }


    /**
     * A slider longer than the limits is aligned to their bottom.
     */
    private void pullBackInsideLimits(float multiplier) {
        double delta = 0;
        // The bottom wins when both ends are out.
        if (slider.a < limits.a || slider.getLength() > limits.getLength()) {
            delta = limits.a - slider.a;
        } else if (slider.b > limits.b) {
            delta = limits.b - slider.b;
        }
        if (delta == 0) return;
        speed = 0;
        // Small gaps snap shut; larger ones close by a quarter per frame, scaled and capped at the
        // whole gap, e.g. delta 8 moves 2.
        if (Math.abs(delta) < 0.5) {
            slider.relocate(delta);
            return;
        }
        slider.relocate(Math.min(1, 0.25 * multiplier) * delta);
    }


    public void relocate(double delta) {
        slider.relocate(delta);
    }


    public void resetToBottom() {
        speed = 0;
        releaseSpeed = 0;
        slider.relocate(limits.a - slider.a);
    }


    public void onTouchDown() {
        touched = true;
        speed = 0;
        releaseSpeed = 0;
    }


    public void onTouchUp() {
        touched = false;
        // If nothing was dragged in the last touched frame, releaseSpeed is 0 and there is no
        // fling.
        speed = releaseSpeed;
    }


    public void setSpeed(double speed) {
        this.speed = speed;
    }


    public void setFriction(double friction) {
        this.friction = friction;
    }


    public void setSoftLimitOffset(double softLimitOffset) {
        this.softLimitOffset = softLimitOffset;
    }


    public void setSlider(double a, double b) {
        slider.set(a, b);
    }


    public void setLimits(double a, double b) {
        limits.set(a, b);
    }


    public SegmentYio getSlider() {
        return slider;
    }


    public SegmentYio getLimits() {
        return limits;
    }
}
