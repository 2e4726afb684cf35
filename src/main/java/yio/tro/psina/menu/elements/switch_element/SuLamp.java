/*
 * A lamp of a SwitchUiElement: a rectangle that scales with the element's appearance factor and is
 * centered at the relative point (rx, ry) of the element's view. setTargetState records the wanted
 * state and steers factorYio toward appear or destroy. While maskDeltaFactor is above zero, the
 * lamp also slides sideways by an amount derived from the mask width and the lamp row length.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SuLamp {

    SwitchUiElement switchUiElement;
    public RectangleYio position;
    PointYio tempPoint;
    /**
     * Full-size width, copied from the element; the height is a third of it.
     */
    float defWidth;
    float defHeight;
    public float rx, ry;
    public FactorYio factorYio;
    boolean targetState;


    public SuLamp(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        position = new RectangleYio();
        tempPoint = new PointYio();
        defWidth = switchUiElement.defLampWidth;
        defHeight = defWidth / 3;
        factorYio = new FactorYio();
        targetState = false;
    }


    void move() {
        updatePosition();
        factorYio.move();
    }


    void syncFactorWithState() {
        // The state checks keep the animation from being restarted when it already moves toward
        // the requested state.
        if (targetState && !factorYio.isInAppearState()) {
            factorYio.appear(MovementType.approach, 3);
        }
        if (!targetState && !factorYio.isInDestroyState()) {
            factorYio.destroy(MovementType.approach, 2);
        }
    }


    public void setTargetState(boolean targetState) {
        this.targetState = targetState;
        syncFactorWithState();
    }


    private void updatePosition() {
        float factor = switchUiElement.getFactor().getValue();
        // rx and ry are fractions of the element's size. For example, rx 0.5 on width 200 puts the
        // center 100 from the left edge.
        tempPoint.x = switchUiElement.getViewPosition().x + rx * switchUiElement.getViewPosition().width;
        tempPoint.y = switchUiElement.getViewPosition().y + ry * switchUiElement.getViewPosition().height;
        position.width = factor * defWidth;
        position.height = factor * defHeight;
        position.x = tempPoint.x - position.width / 2;
        position.y = tempPoint.y - position.height / 2;

        float maskFactor = switchUiElement.maskDeltaFactor.getValue();
        if (maskFactor > 0) {
            // For example, maskWidth 100, row length 60 and lamp width 20 give dx = 50 - 40 = 10,
            // so the lamp moves maskFactor * 10 to the right.
            float dx = switchUiElement.maskWidth / 2 - (switchUiElement.lengthOfLampsRow + position.width) / 2;
            position.x += maskFactor * dx;
        }
    }
}
