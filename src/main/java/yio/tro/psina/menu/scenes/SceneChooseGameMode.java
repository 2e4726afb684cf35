/*
 * Stacks five mode buttons in a column. The first button sets the size and top position, and each
 * later one copies the previous button's size and sits 0.02 below it. The order of calls in
 * initialize therefore fixes the order on screen.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Column of game modes: campaign, skirmish, calendar, editor and loading a saved game.
 */
public class SceneChooseGameMode extends SceneYio {

    /**
     * Holds the button made last; addButton reads it to place the next button and then replaces
     * it.
     */
    private ButtonYio previousButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));

        previousButton = uiFactory.getButton()
                .setSize(0.6, 0.075)
                .centerHorizontal()
                .alignTop(0.22)
                .applyText("campaign")
                .setReaction(getOpenSceneReaction(Scenes.campaign));

        addButton("skirmish", getOpenSceneReaction(Scenes.setupSkirmish));
        addButton("calendar", getOpenSceneReaction(Scenes.calendar));
        addButton("editor", getOpenSceneReaction(Scenes.editorLobby));
        addButton("load", getLoadReaction());
    }


    private void addButton(String key, Reaction reaction) {
        previousButton = uiFactory.getButton()
                .clone(previousButton)
                .centerHorizontal()
                .alignUnder(previousButton, 0.02)
                .applyText(key)
                .setReaction(reaction);
    }


    private Reaction getLoadReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The slot scene is set to normal saves before it is created.
                Scenes.loadFromSlot.setSaveType(SaveType.normal);
                Scenes.loadFromSlot.create();
            }
        };
    }
}
