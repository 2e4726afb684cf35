/*
 * One key of the on-screen keyboard: its type, the text it types, and a placement given as
 * fractions of the keys area that move() turns into a screen rectangle. selectionFactor drives the
 * press highlight and is advanced on each move. The title is built from the same value string,
 * though callers can relabel it through setTitle.
 */
package yio.tro.psina.menu.elements.keyboard;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

/**
 * One key of the custom keyboard; position is relative to the element's view position.
 */
public class CbButton {

    public CbType type;
    public String value;
    public RectangleYio position;
    public RenderableTextYio title;
    public FactorYio selectionFactor;
    float rx, ry, rw, rh; // fractions of the keys area


    public CbButton(CbType type, String value) {
        this.type = type;
        this.value = value;
        position = new RectangleYio();
        selectionFactor = new FactorYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.buttonFont);
        setTitle(value);
    }


    void setTitle(String string) {
        title.setString(string);
        title.updateMetrics();
    }


    void move(RectangleYio keysArea, float offset) {
        selectionFactor.move();
        // Example: rx 0.1 and rw 0.1 on a keys area at x 0 that is 500 wide, with offset 3, give x
        // 53 and width 50 − 6 = 44. Shrinking each side by offset leaves a gap of twice the offset
        // between neighbouring keys.
        position.x = keysArea.x + rx * keysArea.width + offset;
        position.y = keysArea.y + ry * keysArea.height + offset;
        position.width = rw * keysArea.width - 2 * offset;
        position.height = rh * keysArea.height - 2 * offset;
        // The label is centered in the shrunk rectangle, so it stays centered whatever the offset
        // is.
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }
}
