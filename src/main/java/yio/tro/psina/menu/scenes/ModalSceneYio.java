package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Scene opened on top of the current ones without closing them: dialogs, panels, overlays. It
 * has no background of its own by default.
 */
public abstract class ModalSceneYio extends SceneYio {

    public LanguagesManager languagesManager;
    public ButtonYio defaultPanel;
    public InterfaceElement previousElement;
    private InterfaceElement lastElement;
    /**
     * Static, so one texture is shared by every modal scene. It is loaded on the first call.
     */
    private static TextureRegion selectionTexture;


    public ModalSceneYio() {
        languagesManager = LanguagesManager.getInstance();
        defaultPanel = null;
        previousElement = null;
        lastElement = null;
    }


    /**
     * previousElement is the element made before the newest one, so that in a chain like
     * uiFactory.getButton().clone(previousElement) it names the element made just before.
     */
    @Override
    public void addLocalElement(InterfaceElement element) {
        super.addLocalElement(element);
        // The order matters: the old lastElement is moved over before it is replaced.
        previousElement = lastElement;
        lastElement = element;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return null;
    }


    public void createDarken() {
        // The darken covers the whole screen.
        uiFactory.getDarkenElement().setSize(1, 1);
    }


    /**
     * Invisible full screen button under the panel: a tap outside the panel, or the back key,
     * closes the scene.
     */
    public void createCloseButton() {
        uiFactory.getButton()
                .setSize(1, 1)
                .setSecret(true)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setReaction(getCloseReaction());
    }


    protected Reaction getCloseReaction() {
        // A new reaction on every call. Overriding this also changes what createCloseButton does.
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
            }
        };
    }


    /**
     * White panel in the middle of the screen; elements are then made with setParent(defaultPanel).
     */
    public void createDefaultPanel(double height) {
        defaultPanel = uiFactory.getButton()
                .setSize(getPanelWidth(), height)
                .centerHorizontal()
                .alignBottom(Math.max(0, getCenterY() - height / 2))
                .setSilent(true)
                .setBackground(BackgroundYio.white);
    }


    protected double getPanelWidth() {
        return 0.9;
    }


    /**
     * Vertical center of panels, as a fraction of the screen height.
     */
    public double getCenterY() {
        return 0.5;
    }


    /**
     * Space kept at the bottom of the screen on devices with thin bezels, as a fraction of the
     * screen height.
     */
    public float getBottomBezelOffset() {
        if (SettingsManager.getInstance().thinBezels) return 0.02f;
        return 0;
    }


    @Override
    public void create() {
        super.create();
        // A modal scene opens above whatever is shown.
        forceElementsToTop();
    }


    public void forceElementsToTop() {
        menuControllerYio.forceElementsToTop(localElements);
    }


    /**
     * Splits a text into lines at '#'.
     */
    public ArrayList<String> convertStringToArray(String text) {
        return Yio.createArrayListFromString(text);
    }


    public TextureRegion getSelectionTexture() {
        if (selectionTexture == null) {
            selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", true);
        }
        return selectionTexture;
    }


    public TextureRegion getTextureFromAtlas(String name) {
        // "bi_x.png" becomes "bi_x", since atlas names are looked up without the extension.
        if (name.endsWith(".png")) {
            name = name.substring(0, name.length() - 4);
        }
        return yioGdxGame.menuViewYio.gameplayAtlas.getTexture(name);
    }
}
