package yio.tro.psina.menu.scenes.info;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.UrlOpener;

/**
 * Full-screen text panel with a back button. The title and the text are language keys, read again
 * on each appearance. The panel fits its height to the text and grows upwards from above the
 * buttons, which addButton stacks upwards from the bottom of the screen.
 */
public abstract class AbstractInfoScene extends SceneYio {

    protected AnnounceViewElement announceViewElement;
    private ButtonYio lastButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getBackReaction());
        // The text starts as a single space and is filled in onAppear.
        announceViewElement = uiFactory.getAnnounceViewElement()
                .setSize(0.9, 0.63)
                .centerHorizontal()
                .alignBottom(0.25)
                .setTitle(getTitleKey())
                .setText(" ");
        // Reset before createInternals so that the first addButton stays at the bottom.
        lastButton = null;
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Set again on each appearance so that a scene whose keys change, like SceneArticle, shows
        // its current article.
        announceViewElement.setTitle(getTitleKey());
        announceViewElement.setText(getText());
    }


    /**
     * The parent is asked when the button is pressed, so a scene opened from several places can
     * return to the one it came from.
     */
    private Reaction getBackReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The parent is opened as a full screen, which destroys this scene.
                getOpenSceneReaction(getParentScene()).perform(menuControllerYio);
            }
        };
    }


    /**
     * Language values keep line breaks as newlines; the announce view separates lines with "#".
     */
    protected String getText() {
        // For example, "First line\nSecond line" becomes "First line#Second line".
        return LanguagesManager.getInstance().getString(getTextKey()).replace("\n", "#");
    }


    /**
     * The first button sits near the bottom of the screen, each next one above the previous.
     */
    protected void addButton(String key, Reaction reaction) {
        // Every button starts 0.05 above the bottom edge; each one after the first is then moved
        // 0.015 above the previous one.
        ButtonYio button = uiFactory.getButton()
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignBottom(0.05)
                .applyText(key)
                .setReaction(reaction);
        if (lastButton != null) {
            button.alignAbove(lastButton, 0.015);
        }
        lastButton = button;
    }


    /**
     * The address itself is a language value, read when the button is pressed.
     */
    protected Reaction getOpenUrlReaction(final String urlKey) {
        return new Reaction() {
            @Override
            protected void apply() {
                UrlOpener.getInstance().openURL(LanguagesManager.getInstance().getString(urlKey));
            }
        };
    }


    protected void createInternals() {

    }


    protected abstract SceneYio getParentScene();


    protected abstract String getTitleKey();


    protected abstract String getTextKey();
}
