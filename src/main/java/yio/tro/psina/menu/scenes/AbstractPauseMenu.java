/*
 * Lays out a subclass's buttons as a vertically centered stack, top to bottom in array order, and
 * binds the back key to the resume button. Showing the menu tells the game controller that play
 * escaped to pause. The resume reaction undoes this: it closes the menu, unpauses, shows the game
 * view and opens the overlay.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Column of buttons in the middle of the screen, one per TempButtonData. Opened after
 * yioGdxGame.applyFullTransitionToUI(), so the game is hidden behind it.
 */
public abstract class AbstractPauseMenu extends ModalSceneYio {

    private static final double BUTTON_WIDTH = 0.8;
    private static final double BUTTON_HEIGHT = 0.07;
    private static final double GAP = 0.015;
    private Reaction resumeReaction;


    protected abstract TempButtonData[] getData();


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        TempButtonData[] data = getData();
        // For example, five buttons give 5*0.07 + 4*0.015 = 0.41 of total height.
        double totalHeight = data.length * BUTTON_HEIGHT + (data.length - 1) * GAP;
        // This is the bottom of the top button. With five buttons it is 0.5 + 0.205 - 0.07 =
        // 0.635, and the last button's bottom is 0.635 - 4*0.085 = 0.295, which equals 0.5 -
        // 0.205.
        double y = getCenterY() + totalHeight / 2 - BUTTON_HEIGHT;
        for (TempButtonData buttonData : data) {
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(BUTTON_WIDTH, BUTTON_HEIGHT)
                    .centerHorizontal()
                    .alignBottom(y)
                    .setAccentColor(buttonData.accentColor)
                    .setBackground(buttonData.backgroundYio)
                    .applyText(buttonData.key)
                    .setReaction(buttonData.reaction);
            // Buttons are matched by identity. The getResumeReaction call inside getData fills the
            // field before this loop runs, so only the button built with that same instance gets
            // the hotkey.
            if (buttonData.reaction == resumeReaction) {
                buttonYio.setHotkeyKeycode(Input.Keys.BACK);
            }
            y -= BUTTON_HEIGHT + GAP;
        }
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        getGameController().onEscapedToPauseMenu();
    }


    /**
     * Closes the pause menu and brings the game back with its overlay.
     */
    public Reaction getResumeReaction() {
        // The reaction is created once and reused, which keeps the identity check in initialize
        // valid.
        if (resumeReaction == null) {
            resumeReaction = new Reaction() {
                @Override
                protected void apply() {
                    destroy();
                    yioGdxGame.setGamePaused(false);
                    // Shows the game view again only if it is not already in its appear state.
                    if (!yioGdxGame.gameView.appearFactor.isInAppearState()) {
                        yioGdxGame.gameView.appear();
                    }
                    MenuSwitcher.getInstance().createMenuOverlay();
                }
            };
        }
        return resumeReaction;
    }
}
