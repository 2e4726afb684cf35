package yio.tro.psina.stuff;

/**
 * Reports a touch held for half a second without moving far from where it went down, once per
 * touch. Needs every touch event and move() each frame.
 */
public abstract class LongTapDetector {

    private static final long DELAY = 500;
    PointYio initialTouch;
    long touchDownTime;
    boolean touched;
    boolean detected;


    public LongTapDetector() {
        initialTouch = new PointYio();
        touched = false;
        detected = false;
    }


    public abstract void onLongTapDetected();


    public void move() {
        // detected keeps it to one report per touch; only onTouchDown clears it.
        if (!touched || detected) return;
        // The delay counts wall-clock milliseconds from touch down, so it lasts the same at any
        // frame rate.
        if (System.currentTimeMillis() - touchDownTime < DELAY) return;
        detected = true;
        onLongTapDetected();
    }


    public void onTouchDown(PointYio touchPoint) {
        initialTouch.setBy(touchPoint);
        touchDownTime = System.currentTimeMillis();
        touched = true;
        detected = false;
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touched) return;
        // Drift under 3% of the larger of GraphicsYio.width and height still counts as holding;
        // moving further cancels until the next touch down.
        if (initialTouch.distanceTo(touchPoint) < 0.03f * Math.max(GraphicsYio.width, GraphicsYio.height)) return;
        touched = false;
    }


    public void onTouchUp(PointYio touchPoint) {
        touched = false;
    }
}
