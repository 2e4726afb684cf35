/*
 * Holds one icon of a progress code row: its type and a circle that each move keeps at the owning
 * element's vertical middle and at delta from its left edge.
 */
package yio.tro.psina.menu.elements.progress_import;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;

public class PceIcon {

    public CircleYio viewPosition;
    public PceType type;
    ProgressCodeElement progressCodeElement;
    /**
     * Horizontal offset of the center from the element's left edge. It is set once when the row is
     * built.
     */
    float delta;


    public PceIcon(ProgressCodeElement progressCodeElement) {
        this.progressCodeElement = progressCodeElement;
        viewPosition = new CircleYio();
        delta = 0;
        type = null;
    }


    void move() {
        RectangleYio position = progressCodeElement.getViewPosition();
        viewPosition.center.y = position.y + position.height / 2;
        viewPosition.center.x = position.x + delta;
    }


}
