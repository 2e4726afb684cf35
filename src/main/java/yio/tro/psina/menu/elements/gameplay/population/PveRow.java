/*
 * One labeled row of the population panel: a localized name chosen by index, and a value string
 * written by PopulationViewElement. On each move it recomputes the positions of both texts and of
 * its optional separator from the element's view position. Row i occupies the band that starts i
 * rowHeights below the top of the view.
 */
package yio.tro.psina.menu.elements.gameplay.population;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class PveRow {

    PopulationViewElement populationViewElement;
    public RenderableTextYio name, value;
    int index;
    public boolean hasLine;
    public RectangleYio line;

    public PveRow(PopulationViewElement populationViewElement, int index) {
        this.populationViewElement = populationViewElement;
        this.index = index;
        name = new RenderableTextYio();
        name.setFont(Fonts.miniFont);
        name.setString(LanguagesManager.getInstance().getString(getNameKey()));
        name.updateMetrics();
        value = new RenderableTextYio();
        value.setFont(Fonts.miniFont);
        // Placeholder until the element's first updateValues.
        value.setString("-");
        value.updateMetrics();
        hasLine = false;
        line = new RectangleYio();
    }


    /**
     * Gives the LanguagesManager key for each index. Any index outside 0 to 4 gets "-".
     */
    String getNameKey() {
        switch (index) {
            default:
                return "-";
            case 0:
                return "worker";
            case 1:
                return "laser";
            case 2:
                return "bazooka";
            case 3:
                return "rifle";
            case 4:
                return "spy";
        }
    }


    void move() {
        updateTextPositions();
        updateLine();
    }


    private void updateLine() {
        if (!hasLine) return;
        RectangleYio viewPosition = populationViewElement.getViewPosition();
        // y is the row's top edge; a view top of 800 with rowHeight 50 at index 2 gives 700.
        float y = viewPosition.y + viewPosition.height - index * populationViewElement.rowHeight;

        line.width = viewPosition.width * 0.95f;
        // Sets the line to 95% of the view width, centered horizontally.
        line.x = viewPosition.x + viewPosition.width / 2 - line.width / 2;
        line.height = GraphicsYio.borderThickness;
        // Centers the border-thick line vertically on the row boundary.
        line.y = y - line.height / 2;
    }


    public void setHasLine(boolean hasLine) {
        this.hasLine = hasLine;
    }


    private void updateTextPositions() {
        RectangleYio pos = populationViewElement.getViewPosition();
        name.position.x = pos.x + Yio.uiFrame.width * 0.02f;
        // Vertical middle of the row; a top of 800 at index 1 with rowHeight 50 gives 800 - 50 -
        // 25 = 725.
        float centerY = pos.y + pos.height - index * populationViewElement.rowHeight - populationViewElement.rowHeight / 2;
        // Adding half the text height to centerY centers the name on the row's middle line.
        name.position.y = name.height / 2 + centerY;
        name.updateBounds();
        // Right-aligns the value with a 2% frame-width margin, using the width measured by the
        // last updateMetrics.
        value.position.x = pos.x + pos.width - Yio.uiFrame.width * 0.02f - value.width;
        value.position.y = centerY + value.height / 2;
        value.updateBounds();
    }
}
