/*
 * A list row that shows the localized "want_more" caption; tapping it creates the
 * about-pro-version scene. Each move re-centers the caption in the row and shifts it vertically
 * while the list's factor is animating. It then builds two rectangles from the caption bounds:
 * incBounds with fixed padding, and selectionPosition grown to the row's height. Both copy
 * title.bounds, which is updated only at the end of updateTitlePosition, so that step has to run
 * first.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class WantMoreItem extends AbstractCustomListItem {

    public RenderableTextYio title;
    public RectangleYio incBounds;
    public RectangleYio selectionPosition;


    @Override
    protected void initialize() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("want_more"));
        title.updateMetrics();

        incBounds = new RectangleYio();
        selectionPosition = new RectangleYio();
    }


    @Override
    protected void move() {
        updateTitlePosition();
        updateIncBounds();
        updateSelectionPosition();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(title.bounds);
        // Pads by half of the height left around the text. For example, a row 60 high with text 20
        // high gives padding of 20.
        selectionPosition.increase((viewPosition.height - title.bounds.height) / 2);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(Yio.uiFrame.width * 0.035f);
    }


    private void updateTitlePosition() {
        title.centerHorizontal(viewPosition);
        title.centerVertical(viewPosition);
        FactorYio factor = customizableListYio.getFactor();
        // At full factor the text stays centered, and the early return skips the offset math but
        // still refreshes bounds.
        if (factor.getValue() == 1) {
            title.updateBounds();
            return;
        }
        // Only y is animated: the text is offset by (1 - f) of its distance to the screen's
        // mid-height, toward it while appearing and away from it while being destroyed.
        if (factor.isInAppearState()) {
            title.position.y += (1 - factor.getValue()) * (GraphicsYio.height / 2 - title.position.y);
        } else {
            title.position.y -= (1 - factor.getValue()) * (GraphicsYio.height / 2 - title.position.y);
        }
        title.updateBounds();
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        // The height is derived from the UI frame width, not its height.
        return 0.15f * Yio.uiFrame.width;
    }


    @Override
    protected void onClicked() {
        Scenes.aboutProVersion.create();
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderWantMoreItem;
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {

    }
}
