/*
 * An arrow indicator tied to a SwitchUiElement. spawn restarts its slide and fade-in from zero.
 * Each move advances both factors and starts a fade-out once the element is untouched and 300 ms
 * have passed since touch down. It then rebuilds the circle from the element's corner plus hook,
 * pushed along the hook angle by up to three radii as relocation grows.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class SuArrow {

    SwitchUiElement switchUiElement;
    public CircleYio position;
    public CircleYio hook;
    public FactorYio relocationFactor;
    public FactorYio alphaFactor;


    public SuArrow(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        position = new CircleYio();
        hook = new CircleYio();
        relocationFactor = new FactorYio();
        alphaFactor = new FactorYio();
    }


    void move() {
        relocationFactor.move();
        alphaFactor.move();
        checkToDisappear();
        updatePosition();
    }


    void spawn() {
        relocationFactor.reset();
        relocationFactor.appear(MovementType.approach, 2);
        alphaFactor.reset();
        alphaFactor.appear(MovementType.approach, 2);
    }


    public float getAlpha() {
        return alphaFactor.getValue() * switchUiElement.getAlpha();
    }


    private void checkToDisappear() {
        if (switchUiElement.touchedCurrently) return;
        // Keeps the arrow visible for at least 300 ms after touch down, even if the touch ended
        // sooner.
        if (System.currentTimeMillis() - switchUiElement.getTouchDownTime() < 300) return;
        // Without this check the fade-out would be restarted on every frame once it has begun.
        if (alphaFactor.isInDestroyState()) return;

        alphaFactor.destroy(MovementType.lighty, 1.6);
    }


    private void updatePosition() {
        position.center.x = switchUiElement.getViewPosition().x;
        position.center.y = switchUiElement.getViewPosition().y;
        position.center.add(hook.center);
        position.radius = hook.radius;
        position.angle = hook.angle;
        // For example, radius 10 and relocation 0.5 shift the center 15 units along the hook
        // angle.
        position.center.relocateRadial(relocationFactor.getValue() * 3 * position.radius, position.angle);
    }
}
