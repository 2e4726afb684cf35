/*
 * Records the farthest distance a touch reaches from its touch-down point and compares it on
 * release with a threshold tied to the larger screen side. The expected order is onTouchDown, any
 * number of onTouchDrag calls, then onTouchUp. isClicked keeps that result until the next touch
 * down.
 */
package yio.tro.psina.menu;

import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

/**
 * Tells whether a touch was a click: it never went far from the point where it started.
 */
public class ClickDetector {

    PointYio touchDownPoint;
    float maxDistance;
    boolean clicked;


    public ClickDetector() {
        touchDownPoint = new PointYio();
        maxDistance = 0;
        clicked = false;
    }


    public void onTouchDown(PointYio touchPoint) {
        touchDownPoint.setBy(touchPoint);
        maxDistance = 0;
        clicked = false;
    }


    public void onTouchDrag(PointYio touchPoint) {
        maxDistance = Math.max(maxDistance, touchDownPoint.distanceTo(touchPoint));
    }


    public void onTouchUp(PointYio touchPoint) {
        // The release point is counted too, so a jump between the last drag and the release still
        // cancels the click.
        onTouchDrag(touchPoint);
        clicked = maxDistance < getThreshold();
    }


    private float getThreshold() {
        // Example: on a 1920x1080 screen the threshold is 0.025 * 1920 = 48 pixels. A touch that
        // strayed 50 pixels is not a click, and one that strayed exactly 48 is not a click either,
        // because the test is a strict less-than.
        return 0.025f * Math.max(GraphicsYio.width, GraphicsYio.height);
    }


    public boolean isClicked() {
        return clicked;
    }
}
