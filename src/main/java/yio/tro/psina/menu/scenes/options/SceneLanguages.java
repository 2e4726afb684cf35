package yio.tro.psina.menu.scenes.options;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;
import java.util.Collections;

import yio.tro.psina.Fonts;
import yio.tro.psina.menu.LanguageChooseItem;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.LocaleWorker;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Languages of languages.xml by title. Choosing one stores it, reloads the texts and fonts and
 * builds every scene again, since elements take their texts when they are made.
 */
public class SceneLanguages extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.settings));
        CustomizableListYio customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.82)
                .centerHorizontal()
                .alignTop(0.11);

        ArrayList<LanguageChooseItem> chooseItems = LanguagesManager.getInstance().getChooseListItems();
        // Sorted by LanguageChooseItem's natural order before the rows are added.
        Collections.sort(chooseItems);
        for (LanguageChooseItem chooseItem : chooseItems) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setTitle(chooseItem.title);
            // The click passes the language name, not the shown title.
            scrollListItem.setClickReaction(getClickReaction(chooseItem.name));
            customizableListYio.addItem(scrollListItem);
        }
    }


    private SliReaction getClickReaction(final String languageName) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // Scenes are rebuilt outside of the menu's element loop, at the start of the next frame.
                Gdx.app.postRunnable(new Runnable() {
                    @Override
                    public void run() {
                        applyLanguage(languageName);
                    }
                });
            }
        };
    }


    private void applyLanguage(String languageName) {
        // The choice is stored before Fonts.init(), which loads the chosen language.
        LocaleWorker.setManuallyChosenLanguage(languageName);
        // Fonts.init() loads the chosen language and makes glyphs for its characters.
        Fonts.init();
        // Old scenes are destroyed and the controller's element list is cleared before the scene
        // list is reset, so no old element stays in the menu.
        destroyAllVisibleScenes();
        menuControllerYio.getInterfaceElements().clear();
        // An empty scene list lets createScenes register only the new scenes.
        SceneYio.onMenuControllerCreated(menuControllerYio);
        yioGdxGame.createScenes();
        // Returns to the settings screen, now built in the new language.
        Scenes.settings.create();
    }
}
