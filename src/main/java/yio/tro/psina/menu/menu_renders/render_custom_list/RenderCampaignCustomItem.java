/*
 * Draws a campaign row by drawing each of its inner level cells in turn. Each cell gets a rounded
 * background chosen by its type, then a half-transparent rounded border, then its title. Locked
 * cells show their title at 30% alpha.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciInnerItem;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Level buttons: completed ones cyan, unlocked ones white, locked ones gray with a faint number.
 */
public class RenderCampaignCustomItem extends AbstractRenderCustomListItem {

    @Override
    public void loadTextures() {

    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        CampaignCustomItem campaignCustomItem = (CampaignCustomItem) item;
        for (CciInnerItem innerItem : campaignCustomItem.innerItems) {
            renderInnerItem(innerItem);
        }
        // Each cell ends with the batch at half alpha from its border, so the list alpha is
        // restored before the next item is drawn.
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderInnerItem(CciInnerItem innerItem) {
        // The corner radius scales with the cell, e.g. a cell 0.1 wide gets a radius of 0.015.
        float radius = 0.15f * innerItem.position.width;
        // This is reset for every cell because the previous cell's border left the batch at half
        // alpha.
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(innerItem.position, getBackground(innerItem), radius);
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        MenuRenders.renderRoundBorder.renderRoundBorder(innerItem.position, radius);
        switch (innerItem.type) {
            default:
                renderText(innerItem.title, alpha);
                break;
            case unknown:
                renderText(innerItem.title, 0.3 * alpha);
                break;
        }
    }


    private BackgroundYio getBackground(CciInnerItem innerItem) {
        switch (innerItem.type) {
            // Any type without its own case falls through to gray, the same as a locked cell.
            default:
            case unknown:
                return BackgroundYio.gray;
            case unlocked:
                return BackgroundYio.white;
            case completed:
                return BackgroundYio.cyan;
        }
    }
}
