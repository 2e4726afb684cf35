/*
 * Base for list items with a single text line. onPositionChanged computes the title's offset
 * inside the row, and move reapplies that offset every frame, so the text follows the row as the
 * list scrolls. Subclasses supply the font and the height.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.RenderableTextYio;

/**
 * List item showing one line of text, left aligned and vertically centered by default.
 */
public abstract class AbstractSingleLineItem extends AbstractCustomListItem {

    public RenderableTextYio title;


    public AbstractSingleLineItem() {
        title = new RenderableTextYio();
        // getTitleFont is called from this constructor, before subclass field initializers run, so
        // it must not depend on subclass fields.
        title.setFont(getTitleFont());
        title.setString("");
        title.updateMetrics();
    }


    protected abstract BitmapFont getTitleFont();


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        moveRenderableTextByDefault(title);
    }


    protected void moveRenderableTextByDefault(RenderableTextYio renderableTextYio) {
        renderableTextYio.position.x = viewPosition.x + renderableTextYio.delta.x;
        // delta.y is added to the row's bottom and sets the text's top edge.
        renderableTextYio.position.y = viewPosition.y + renderableTextYio.delta.y;
        renderableTextYio.updateBounds();
    }


    @Override
    protected void onClicked() {

    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {
        title.delta.x = 0.04f * viewPosition.width;
        // Puts the text's top half its height above the row's middle, which centers it vertically.
        // 4% of the width indents it.
        title.delta.y = viewPosition.height / 2 + title.height / 2;
    }


    public void setTitle(String key) {
        // The text size is refreshed here, but its vertical offset changes only at the next
        // onPositionChanged.
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }
}
