/*
 * A header row that opens a section of the custom list, with its title localized from a key and
 * drawn in the mini font. Its height is always 7% of the UI frame height, recomputed on each call,
 * so unlike ScrollListItem it cannot be set per item. Clicks and long taps do nothing.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * Header that opens a section of a list: a centered title, not clickable.
 */
public class SectionStartListItem extends AbstractCustomListItem {

    public RenderableTextYio title;


    public SectionStartListItem() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString("");
        title.updateMetrics();
    }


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
        // Evaluated on every call, so the row follows the current frame height rather than the one
        // at construction.
        return 0.07f * Yio.uiFrame.height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderSectionStartListItem;
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        title.centerHorizontal(viewPosition);
        // Adding title.height treats position.y as the text's top edge, which lifts the text so
        // its lower edge sits at 35% of the row height; e.g. a row 0.07 high at y 0 with a title
        // 0.02 high gets position.y 0.0245 + 0.02 = 0.0445.
        title.position.y = viewPosition.y + 0.35f * viewPosition.height + title.height;
        title.updateBounds();
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {

    }
}
