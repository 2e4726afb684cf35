/*
 * One text label of a SwitchUiElement inside its mask. It is vertically centered, and horizontally
 * centered then shifted by its own delta minus the element's hook, so changing hook slides every
 * item together.
 */
package yio.tro.psina.menu.elements.switch_element;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class SuItem {

    SwitchUiElement switchUiElement;
    public RenderableTextYio title;
    float delta;


    public SuItem(SwitchUiElement switchUiElement) {
        this.switchUiElement = switchUiElement;
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
    }


    void move() {
        updateTitlePosition();
    }


    private void updateTitlePosition() {
        RectangleYio maskPosition = switchUiElement.maskPosition;
        title.position.y = maskPosition.y + maskPosition.height / 2 + title.height / 2;
        title.position.x = maskPosition.x + maskPosition.width / 2 - title.width / 2 + delta - switchUiElement.hook;
        title.updateBounds();
    }


    public boolean isCurrentlyVisible() {
        // Uses the bounds refreshed by updateBounds in move, so it reflects the last move.
        return title.bounds.intersects(switchUiElement.maskPosition);
    }
}
