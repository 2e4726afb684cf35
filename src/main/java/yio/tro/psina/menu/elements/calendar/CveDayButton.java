/*
 * Holds one day circle of the calendar grid with its number label and state flags. It places
 * itself in its cell whenever the calendar view's onMove calls move.
 */
package yio.tro.psina.menu.elements.calendar;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * One day of the shown month: a circle with the day's number.
 */
public class CveDayButton {

    public CircleYio position;
    public RectangleYio bounds;
    public RenderableTextYio title;
    public int day;
    public boolean available;
    public boolean completed;
    public boolean today;
    /**
     * Grid cell assigned by CalendarViewElement.setMonth. Column runs 0 to 6 and row counts from
     * the top.
     */
    int column;
    int row;


    public CveDayButton(int day) {
        this.day = day;
        position = new CircleYio();
        bounds = new RectangleYio();
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("" + day);
        title.updateMetrics();
        available = false;
        completed = false;
        today = false;
    }


    void move(RectangleYio gridArea, float radius) {
        float cellWidth = gridArea.width / 7;
        float cellHeight = gridArea.height / 6;
        position.center.x = gridArea.x + (column + 0.5f) * cellWidth;
        // Rows count down from the grid's top edge, so row 0 has the highest y.
        position.center.y = gridArea.y + gridArea.height - (row + 0.5f) * cellHeight;
        position.radius = radius;
        // The label is centered on the circle's bounding box.
        bounds.setBy(position);
        title.centerHorizontal(bounds);
        title.centerVertical(bounds);
        title.updateBounds();
    }
}
