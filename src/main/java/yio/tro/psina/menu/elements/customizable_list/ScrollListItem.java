/*
 * A list row with a localized title, drawn by the shared scroll-list render. Its height is taken
 * as 6% of the UI frame height at construction and can be replaced through setHeight. On each move
 * the title sits 4% of the row width from the left edge and is centered vertically. A click passes
 * the item itself to the stored reaction, so one reaction object can serve several rows and tell
 * them apart.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Clickable row with one line of text; a click runs its SliReaction.
 */
public class ScrollListItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    private float height;
    private SliReaction clickReaction;


    public ScrollListItem() {
        // Read once here, so a later change of the frame height only reaches this row through
        // setHeight.
        height = 0.06f * Yio.uiFrame.height;
        clickReaction = null;
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
    }


    public void setClickReaction(SliReaction clickReaction) {
        this.clickReaction = clickReaction;
    }


    public void setHeight(float height) {
        this.height = height;
    }


    /**
     * The argument is a language key, not display text; updateMetrics must follow so that move()
     * places the title by its new size.
     */
    public void setTitle(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderScrollListItem;
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        // For example, a row 500 wide starting at x 20 puts the title at x 40.
        title.position.x = viewPosition.x + 0.04f * viewPosition.width;
        title.centerVertical(viewPosition);
        title.updateBounds();
    }


    @Override
    protected void onClicked() {
        // Without a reaction the click is ignored, so a row can be shown before its handler is
        // set.
        if (clickReaction == null) return;
        clickReaction.apply(this);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {

    }
}
