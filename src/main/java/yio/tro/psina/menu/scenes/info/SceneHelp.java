/*
 * Help list scene. On each appearance it clears and refills a scrolling list with one item per
 * ARTICLES entry. Clicking an item hands its key to the article scene and opens that scene. Back
 * returns to the main menu.
 */
package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.Yio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * List of help articles. Each article is a language key: the key is its title and key + "_text"
 * is its text.
 */
public class SceneHelp extends SceneYio {

    /**
     * Array order is the list order, and the article scene starts on the first entry.
     */
    public static final String[] ARTICLES = {
            "help_basics",
            "help_buildings",
            "help_army",
            "help_upgrades",
            "help_barbarians",
            "help_editor",
    };
    private CustomizableListYio customizableListYio;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.75)
                .centerHorizontal()
                .alignBottom(0.05);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        // Clearing first keeps items from doubling, since loadValues runs on every appearance.
        customizableListYio.clearItems();
        for (String key : ARTICLES) {
            ScrollListItem scrollListItem = new ScrollListItem();
            // Each item is 8% of the UI frame height, so the items scale with the screen.
            scrollListItem.setHeight(0.08f * Yio.uiFrame.height);
            scrollListItem.setTitle(key);
            scrollListItem.setClickReaction(getClickReaction(key));
            customizableListYio.addItem(scrollListItem);
        }
    }


    private SliReaction getClickReaction(final String key) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // The key is set before create because the article's onAppear reads its title and
                // text keys from it.
                Scenes.article.setArticleKey(key);
                Scenes.article.create();
            }
        };
    }
}
