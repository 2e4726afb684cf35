/*
 * Builds the default pause menu as a fixed array of entries, each holding a text key, a color and
 * a reaction, returned through getData.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.stuff.ColorYio;

/**
 * Pause menu for levels without a mode of their own, such as loaded custom levels.
 */
public class SceneDefaultPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected TempButtonData[] getData() {
        // Restart and save go through PauseMenuReactions.getDialogReaction with this menu as its
        // first argument, while resume and main menu use reactions inherited from the scene
        // classes.
        return new TempButtonData[]{
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("restart", ColorYio.yellow, PauseMenuReactions.getDialogReaction(this, Scenes.confirmRestart)),
                new TempButtonData("save", ColorYio.aqua, PauseMenuReactions.getDialogReaction(this, Scenes.saveToSlot)),
                new TempButtonData("main_menu", ColorYio.purple, getOpenSceneReaction(Scenes.mainMenu))
        };
    }
}
