/*
 * The editor's pause menu, with a magenta background and three buttons: resume, launch (hands off
 * to editorManager.launch) and main menu.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.AbstractPauseMenu;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.TempButtonData;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditorPauseMenu extends AbstractPauseMenu {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }

    @Override
    protected TempButtonData[] getData() {
        // The array order is the order in which AbstractPauseMenu receives the buttons. The first
        // argument of each entry is the button's text key.
        return new TempButtonData[]{
                new TempButtonData("resume", ColorYio.green, getResumeReaction()),
                new TempButtonData("launch", ColorYio.brown, getLaunchReaction()),
                new TempButtonData("main_menu", ColorYio.purple, getOpenSceneReaction(Scenes.mainMenu))
        };
    }


    private Reaction getLaunchReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                getGameController().editorManager.launch();
            }
        };
    }
}
