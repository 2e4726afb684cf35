/*
 * Inactive lists draw their items at 30 percent of the element's alpha while the background stays
 * at full alpha. Items are clipped by a mask built from the list's rounded outline, which is drawn
 * with the shape renderer between batch sessions.
 */
package yio.tro.psina.menu.menu_renders;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

/**
 * Draws the list's background (unless embedded), then every visible item clipped to the list.
 */
public class RenderCustomizableList extends RenderInterfaceElement {

    private CustomizableListYio list;
    /**
     * The alpha handed to every item render for this frame.
     */
    private float itemsAlpha;


    @Override
    public void loadTextures() {

    }


    @Override
    public void render(InterfaceElement element) {
        list = (CustomizableListYio) element;
        itemsAlpha = alpha;
        if (!list.isActive()) {
            itemsAlpha *= 0.3f;
        }

        renderBackground();
        renderItems();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground() {
        if (list.embeddedMode) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(list.getViewPosition(), BackgroundYio.white, list.cornerRadius);
    }


    private void renderItems() {
        // The batch must be ended before the shape renderer draws the mask outline and begun again
        // afterwards. If this order is changed, the two renderers overlap and the mask is not
        // built.
        batch.end();
        Masking.begin();
        prepareShapeRenderer();
        drawRoundRectShape(list.getViewPosition(), list.cornerRadius);
        shapeRenderer.end();
        batch.begin();
        Masking.continueAfterBatchBegin();

        for (AbstractCustomListItem item : list.items) {
            if (!item.isCurrentlyVisible()) continue;
            AbstractRenderCustomListItem render = item.getRender();
            // The shared batch and the current alpha are pushed into each item render before it
            // draws, since item renders hold their own copies.
            render.batch = batch;
            render.alpha = itemsAlpha;
            // The alpha is reset per item in case the previous item render changed it.
            GraphicsYio.setBatchAlpha(batch, itemsAlpha);
            render.renderItem(item);
        }

        Masking.end(batch);
    }
}
