/*
 * One slot of the entered code. Its view circle sits at a fixed target point and slides down from
 * above the screen as the parent element's factor grows from 0 to 1.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class EceDisplay {

    EnterCodeElement enterCodeElement;
    public PointYio target;
    public CircleYio viewPosition;


    public EceDisplay(EnterCodeElement enterCodeElement) {
        this.enterCodeElement = enterCodeElement;

        target = new PointYio();
        viewPosition = new CircleYio();
    }


    void move() {
        updateViewPosition();
    }


    private void updateViewPosition() {
        viewPosition.center.setBy(target);
        float factor = 1 - enterCodeElement.getFactor().getValue();
        // At factor 0 the offset is the screen height minus target y plus one diameter, which
        // lifts the circle fully above the top edge; at factor 1 the offset is zero.
        float distance = GraphicsYio.height - target.y + viewPosition.radius * 2;
        viewPosition.center.y += factor * distance;
    }
}
