/*
 * Lays out one credits entry as a role line with the name line below it. It also records whether
 * any part of the entry overlaps the credits area.
 */
package yio.tro.psina.menu.elements.credits;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * One entry of the credits: a role line with a name line under it.
 */
public class CredItem {

    public RenderableTextYio name;
    public RenderableTextYio role;
    float delta; // distance from the top of the first item
    private boolean currentlyVisible;


    public CredItem(String roleString, String nameString) {
        role = new RenderableTextYio();
        role.setFont(Fonts.gameFont);
        role.setString(roleString);
        role.updateMetrics();
        name = new RenderableTextYio();
        name.setFont(Fonts.buttonFont);
        name.setString(nameString);
        name.updateMetrics();
        currentlyVisible = false;
    }


    float getHeight() {
        // The 1.4 factor matches the spacing that move leaves between the role and the name.
        return 1.4f * role.height + name.height;
    }


    void move(RectangleYio area, float top) {
        role.centerHorizontal(area);
        role.position.y = top;
        role.updateBounds();
        name.centerHorizontal(area);
        name.position.y = top - 1.4f * role.height;
        name.updateBounds();
        // position.y is treated as the text's top edge. The entry counts as visible when the
        // name's bottom is below the area's top and the role's top is above the area's bottom.
        currentlyVisible = name.position.y - name.height < area.y + area.height && role.position.y > area.y;
    }


    public boolean isCurrentlyVisible() {
        return currentlyVisible;
    }
}
