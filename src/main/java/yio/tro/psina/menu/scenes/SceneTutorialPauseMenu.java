package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

/**
 * Pause menu for scripted campaign levels. They are not saved, since scripts are not part of a
 * save, so there is no save button.
 */
public class SceneTutorialPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        // Only restart asks for confirmation. Leaving for the campaign or the main menu happens at
        // once, and the level is not saved.
        return new TempButtonData[]{
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, PauseMenuReactions.getDialogReaction(this, Scenes.confirmRestart)),
                new TempButtonData("campaign", ColorYio.brown, getOpenSceneReaction(Scenes.campaign)),
                new TempButtonData("main_menu", ColorYio.purple, getOpenSceneReaction(Scenes.mainMenu))
        };
    }
}
