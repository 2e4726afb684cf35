/*
 * Shows a centered row of square campaign level buttons inside the scrolling list and starts a
 * level when one is clicked. setIndexes creates one CciInnerItem per level and reads each level's
 * type from CampaignManager. onPositionChanged computes each button's horizontal offset, and move
 * places the buttons in the row every frame. A click finds the button under the touch and launches
 * that level unless it is unknown and DebugFlags.unlockLevels is off.
 */
package yio.tro.psina.menu.elements.customizable_list;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.stuff.PointYio;

/**
 * Row of campaign level buttons for the level indices set by setIndexes(first, last).
 */
public class CampaignCustomItem extends AbstractCustomListItem {

    public ArrayList<CciInnerItem> innerItems;
    private float cellSize;
    private float gap;


    public CampaignCustomItem() {
        innerItems = new ArrayList<>();
        // Both sizes come from the UI frame width at construction, and the row is one cell plus
        // one gap high.
        cellSize = 0.15f * Yio.uiFrame.width;
        gap = 0.025f * Yio.uiFrame.width;
    }


    /**
     * Fills the row with buttons for levels first..last, both inclusive.
     */
    public void setIndexes(int first, int last) {
        innerItems.clear();
        for (int i = first; i <= last; i++) {
            innerItems.add(new CciInnerItem(i));
        }
        updateTypes();
    }


    /**
     * Reads each level's state from the campaign progress again.
     */
    public void updateTypes() {
        CampaignManager campaignManager = CampaignManager.getInstance();
        for (CciInnerItem innerItem : innerItems) {
            innerItem.type = campaignManager.getLevelType(innerItem.index);
        }
    }


    public CciInnerItem findTouchedItem(PointYio touchPoint) {
        for (CciInnerItem innerItem : innerItems) {
            if (innerItem.selectionPosition.isPointInside(touchPoint)) return innerItem;
        }
        return null;
    }


    @Override
    protected double getWidth() {
        return getDefaultWidth();
    }


    @Override
    protected double getHeight() {
        return cellSize + gap;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderCampaignCustomItem;
    }


    @Override
    protected void initialize() {
        // initialize runs when the list adds the item, so the types are read again at that point.
        updateTypes();
    }


    @Override
    protected void move() {
        for (CciInnerItem innerItem : innerItems) {
            innerItem.move(viewPosition, cellSize);
        }
    }


    @Override
    protected void onClicked() {
        CciInnerItem touchedItem = findTouchedItem(customizableListYio.currentTouch);
        if (touchedItem == null) return;
        // Unknown levels stay locked unless DebugFlags.unlockLevels is set.
        if (touchedItem.type == CciType.unknown && !DebugFlags.unlockLevels) return;
        CampaignManager.getInstance().launchCampaignLevel(customizableListYio.menuControllerYio.yioGdxGame, touchedItem.index);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {
        int n = innerItems.size();
        // The row is n cells plus n-1 gaps, centered. Example: 5 cells of 60 and gaps of 10 give
        // 340, so in a row 400 wide the first cell starts at 30.
        float rowWidth = n * cellSize + (n - 1) * gap;
        float x = viewPosition.width / 2 - rowWidth / 2;
        for (CciInnerItem innerItem : innerItems) {
            innerItem.deltaX = x;
            x += cellSize + gap;
        }
    }
}
