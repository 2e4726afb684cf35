/*
 * Places two small circles inside a button's current view rectangle, one near each end and centred
 * vertically, but only while an accent color is set.
 */
package yio.tro.psina.menu.elements.button;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.RectangleYio;

public class BtnAccent {

    ButtonYio buttonYio;
    public CircleYio leftCircle;
    public ColorYio color;
    RectangleYio bPos;
    public CircleYio rightCircle;


    public BtnAccent(ButtonYio buttonYio) {
        this.buttonYio = buttonYio;
        color = null;
        leftCircle = new CircleYio();
        rightCircle = new CircleYio();
    }


    /**
     * With no color set nothing is recalculated, so the circles keep their last positions; bPos is
     * re-read each call so the circles follow the button.
     */
    void move() {
        if (color == null) return;
        bPos = buttonYio.getViewPosition();
        updateLeftCircle();
        updateRightCircle();
    }


    /**
     * The circle sits half a height in from the right edge; a button at x=0, width 100, height 20
     * gives center x 90, y bPos.y+10, radius 2.
     */
    private void updateRightCircle() {
        rightCircle.center.y = bPos.y + bPos.height / 2;
        rightCircle.center.x = bPos.x + bPos.width - bPos.height / 2;

        rightCircle.radius = 0.1f * bPos.height;
    }


    /**
     * Mirrors the right circle from the left edge with a slightly smaller radius: height 20 gives
     * center x bPos.x+10, radius 1.8.
     */
    private void updateLeftCircle() {
        leftCircle.center.y = bPos.y + bPos.height / 2;
        leftCircle.center.x = bPos.x + bPos.height / 2;

        leftCircle.radius = 0.09f * bPos.height;
    }


    /**
     * Passing null makes move skip all updates.
     */
    public void setColor(ColorYio color) {
        this.color = color;
    }

}
