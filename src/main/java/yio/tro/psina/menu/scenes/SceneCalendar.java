package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;

/**
 * Month view of the daily levels; tapping an available day launches its level.
 */
public class SceneCalendar extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        uiFactory.getCalendarViewElement()
                .setSize(0.9, 0.75)
                .centerHorizontal()
                .alignTop(0.12);

        // Back returns to the game mode list.
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
    }
}
