/*
 * A heading row for a customizable list that does nothing when clicked and is drawn with the mini
 * font. Its height starts at 6% of the UI frame height and can be changed, along with alpha and an
 * optional accent color. On each move the text is centered in the row's view position and pulled
 * toward the screen center while the list's factor is below 1. A padded rectangle around the text
 * is recomputed only when an accent color is set.
 */
package yio.tro.psina.menu.elements.customizable_list;

import com.badlogic.gdx.graphics.g2d.BitmapFont;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class TitleListItem extends AbstractSingleLineItem {

    private float height;
    public float alpha;
    public ColorYio accentColor;
    public RectangleYio incBounds;


    public TitleListItem() {
        height = 0.06f * Yio.uiFrame.height;
        alpha = 1;
        accentColor = null;
        incBounds = new RectangleYio();
    }


    @Override
    protected BitmapFont getTitleFont() {
        return Fonts.miniFont;
    }


    @Override
    protected double getHeight() {
        return height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderTitleListItem;
    }


    @Override
    protected void onClicked() {

    }


    public void setHeight(float height) {
        this.height = height;
    }


    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }


    public void setAccentColor(ColorYio accentColor) {
        this.accentColor = accentColor;
    }


    @Override
    protected void move() {
        super.move();
        updateIncBounds();
    }


    private void updateIncBounds() {
        // With no accent color, incBounds is not refreshed and keeps whatever bounds it last held.
        if (accentColor == null) return;
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.02f);
    }


    @Override
    protected void moveRenderableTextByDefault(RenderableTextYio title) {
        title.position.x = viewPosition.x + viewPosition.width / 2 - this.title.width / 2;
        // Vertically, the text sits at the row's bottom plus the text's own delta.y offset.
        title.position.y = viewPosition.y + title.delta.y;
        FactorYio factor = customizableListYio.getFactor();
        // While the list factor f is below 1, the text moves by (1 - f) of its distance to the
        // screen-center target. For example, at f = 0.75 while appearing, a title 100 px left of
        // that target moves 25 px toward it. While being destroyed, it moves the same 25 px away.
        if (factor.getValue() < 1) {
            if (factor.isInAppearState()) {
                title.position.x += (1 - factor.getValue()) * (GraphicsYio.width / 2 - title.width / 2 - title.position.x);
                title.position.y += (1 - factor.getValue()) * (GraphicsYio.height / 2 + title.height / 2 - title.position.y);
            } else {
                title.position.x -= (1 - factor.getValue()) * (GraphicsYio.width / 2 - title.width / 2 - title.position.x);
                title.position.y -= (1 - factor.getValue()) * (GraphicsYio.height / 2 + title.height / 2 - title.position.y);
            }
        }
        title.updateBounds();
    }
}
