/*
 * Info scene that returns to the main menu, with one button that opens the URL stored under the
 * language key url_game_page.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.info.AbstractInfoScene;

public class SceneSpreadTheWord extends AbstractInfoScene {

    @Override
    protected void createInternals() {
        addButton("open_game_page", getOpenUrlReaction("url_game_page"));
    }


    @Override
    protected SceneYio getParentScene() {
        return Scenes.mainMenu;
    }


    @Override
    protected String getTitleKey() {
        return "spread_the_word";
    }


    @Override
    protected String getTextKey() {
        return "spread_the_word_text";
    }
}
