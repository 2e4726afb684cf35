/*
 * Holds one campaign level button's number, state and square. move centers the button vertically
 * in its row and shifts it deltaX from the row's left side.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * One campaign level button inside a CampaignCustomItem.
 */
public class CciInnerItem {

    public int index;
    public CciType type;
    public RectangleYio position;
    public RectangleYio selectionPosition;
    public RenderableTextYio title;
    float deltaX; // offset of the left side from the row's left side


    public CciInnerItem(int index) {
        this.index = index;
        type = CciType.unknown;
        position = new RectangleYio();
        selectionPosition = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("" + index);
        title.updateMetrics();
    }


    void move(RectangleYio rowPosition, float size) {
        position.x = rowPosition.x + deltaX;
        // Centers the square, of side size, vertically in the row.
        position.y = rowPosition.y + rowPosition.height / 2 - size / 2;
        position.width = size;
        position.height = size;
        // The touch area equals the drawn square, and findTouchedItem tests against it.
        selectionPosition.setBy(position);
        title.centerHorizontal(position);
        title.centerVertical(position);
        title.updateBounds();
    }
}
