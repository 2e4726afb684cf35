/*
 * One speed button of SpeedControlsElement. Each move it places its circle at the element's view
 * position plus delta, then builds a square touch area around that center. It stretches a copy of
 * that area to the element's full height as the touch indication, and advances its selection and
 * highlight animations. The element assigns speed and delta, and hit tests go through isTouchedBy
 * against the touch area.
 */
package yio.tro.psina.menu.elements.speed_controls;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class SceButton {

    SpeedControlsElement speedControlsElement;
    public CircleYio position;
    /**
     * Offset of the center from the element's bottom-left corner, assigned by
     * SpeedControlsElement.updateDeltas on appear.
     */
    PointYio delta;
    public int speed;
    public RectangleYio touchArea;
    public RectangleYio touchIndication;
    public SelectionEngineYio selectionEngineYio;
    public FactorYio highlightFactor;


    public SceButton(SpeedControlsElement speedControlsElement) {
        this.speedControlsElement = speedControlsElement;
        position = new CircleYio();
        delta = new PointYio();
        // Stays -1 until the element assigns a real speed.
        speed = -1;
        touchArea = new RectangleYio();
        touchIndication = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        highlightFactor = new FactorYio();
    }


    void move() {
        updatePosition();
        // The order matters: the touch area is centered on the position just computed, and the
        // indication copies the touch area.
        updateTouchArea();
        updateTouchIndication();
        moveSelection();
        moveHighlight();
    }


    private void moveHighlight() {
        highlightFactor.move();
    }


    public double getAlpha() {
        // Maps highlight 0..1 to alpha 0.34..1, so an unhighlighted button stays faintly visible.
        // For example, highlight 0.5 gives 1 - 0.33 = 0.67.
        return 1 - 0.66 * (1 - highlightFactor.getValue());
    }


    private void moveSelection() {
        // The selection animation is frozen while any button of the element is under a touch.
        if (speedControlsElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateTouchIndication() {
        touchIndication.setBy(touchArea);
        // Keeps the touch area's horizontal range but spans the element's whole height.
        touchIndication.y = speedControlsElement.getViewPosition().y;
        touchIndication.height = speedControlsElement.getViewPosition().height;
    }


    private void updateTouchArea() {
        // A square of side 2 * touchRadius, independent of the drawn circle's radius.
        touchArea.width = 2 * speedControlsElement.touchRadius;
        touchArea.height = 2 * speedControlsElement.touchRadius;

        touchArea.x = position.center.x - touchArea.width / 2;
        touchArea.y = position.center.y - touchArea.height / 2;
    }


    private void updatePosition() {
        position.center.x = speedControlsElement.getViewPosition().x + delta.x;
        position.center.y = speedControlsElement.getViewPosition().y + delta.y;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return touchArea.isPointInside(touchPoint);
    }
}
