/*
 * Builds the campaign list once: a title, then one row item per five level indexes, then a "want
 * more" item except on Steam. Rows show level state from CampaignManager, so their types are
 * refreshed whenever the scene appears and whenever a level is marked completed. The sync button
 * below the list opens the progress sync scene.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.elements.customizable_list.WantMoreItem;

/**
 * Campaign levels in rows; tapping an unlocked level launches it.
 */
public class SceneCampaign extends SceneYio {

    private static final int ROW_LENGTH = 5;
    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.78)
                .centerHorizontal()
                .alignTop(0.11);
        fillList();

        uiFactory.getButton()
                .setSize(0.7, 0.05)
                .centerHorizontal()
                .alignBottom(0.03)
                .setBackground(BackgroundYio.gray)
                .applyText("sync_progress")
                .setReaction(getOpenSceneReaction(Scenes.syncProgress));
    }


    private void fillList() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("campaign");
        customizableListYio.addItem(titleListItem);

        int lastIndex = CampaignManager.getLastLevelIndex();
        // Each row covers up to five indexes, e.g. a last index of 12 gives rows 0-4, 5-9 and
        // 10-12; a negative last index gives no rows.
        for (int first = 0; first <= lastIndex; first += ROW_LENGTH) {
            CampaignCustomItem item = new CampaignCustomItem();
            item.setIndexes(first, Math.min(first + ROW_LENGTH - 1, lastIndex));
            customizableListYio.addItem(item);
        }

        // Steam has no other version to offer.
        if (YioGdxGame.platformType != PlatformType.steam) {
            customizableListYio.addItem(new WantMoreItem());
        }
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        updateLevelTypes();
    }


    /**
     * Called by CampaignManager whenever progress changes, also while the scene was never opened.
     */
    public void onLevelMarkedAsCompleted() {
        updateLevelTypes();
    }


    private void updateLevelTypes() {
        // There is no list before initialize runs; the rows get their types when the scene next
        // appears.
        if (customizableListYio == null) return;
        for (AbstractCustomListItem item : customizableListYio.items) {
            // Skips the title and the "want more" item, which have no level types.
            if (!(item instanceof CampaignCustomItem)) continue;
            ((CampaignCustomItem) item).updateTypes();
        }
    }
}
