/*
 * A symbol on the rotating dial. Each frame, move first places the icon on the dial rim at its own
 * angle plus the hook's rotation, then pulls it toward its assigned display by the magnet factor.
 * setDisplay starts the pull and goBack releases it. The display field stays set after goBack, so
 * whether an icon occupies a display is judged by the magnet factor's appear state.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class EceIcon {

    EnterCodeElement enterCodeElement;
    public CircleYio viewPosition;
    /**
     * Resting angle in radians, fixed when the icon is created; all rotation comes from
     * hook.angle.
     */
    double angle;
    public PceType type;
    FactorYio magnetFactor;
    EceDisplay display;


    public EceIcon(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;

        viewPosition = new CircleYio();
        type = null;
        magnetFactor = new FactorYio();
        display = null;
    }


    void move() {
        placeOnDial();
        magnetFactor.move();
        applyMagnet();
    }


    public void setDisplay(EceDisplay display) {
        this.display = display;
        magnetFactor.appear(MovementType.inertia, 2);
    }


    public void goBack() {
        magnetFactor.destroy(MovementType.inertia, 3d);
    }


    private void applyMagnet() {
        if (display == null) return;
        if (magnetFactor.getValue() == 0) return;
        // Linear interpolation: at magnet value 0.5, an icon at x 100 with its display at x 300
        // ends up at 200; at value 1 it sits exactly on the display.
        viewPosition.center.x += magnetFactor.getValue() * (display.viewPosition.center.x - viewPosition.center.x);
        viewPosition.center.y += magnetFactor.getValue() * (display.viewPosition.center.y - viewPosition.center.y);
    }


    private void placeOnDial() {
        viewPosition.center.setBy(enterCodeElement.hook.center);
        // The distance is the dial radius minus the icon radius, so the icon's outer edge touches
        // the rim from the inside.
        viewPosition.center.relocateRadial(enterCodeElement.targetDial.radius - viewPosition.radius, getRelocationAngle());
    }


    double getRelocationAngle() {
        return angle + enterCodeElement.hook.angle;
    }
}
