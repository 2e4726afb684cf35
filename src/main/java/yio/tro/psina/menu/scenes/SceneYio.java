package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import java.util.ArrayList;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.UiFactory;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * A group of elements shown and hidden together. Elements are made once, in initialize(), on the
 * first create(). A scene that is not modal and has a background (getBackgroundValue() != null) is
 * a full screen: its create() first destroys every other visible scene. Overlay scenes that must
 * not replace the current screen (notification, toast, keyboard...) return null there, like modal
 * scenes do.
 */
public abstract class SceneYio {

    /**
     * Every constructed scene adds itself here; destroyAllVisibleScenes walks this list.
     */
    public static ArrayList<SceneYio> sceneList = new ArrayList<>();
    private static MenuControllerYio currentMenuController;
    private static BackgroundYio currentBackground;
    private static TextureRegion backTexture;
    public MenuControllerYio menuControllerYio;
    public YioGdxGame yioGdxGame;
    public UiFactory uiFactory;
    protected ArrayList<InterfaceElement> localElements;
    private boolean initialized;
    private boolean visible;


    /**
     * onMenuControllerCreated must run before any scene is constructed, since the controller and
     * the game are read from it here.
     */
    public SceneYio() {
        menuControllerYio = currentMenuController;
        yioGdxGame = menuControllerYio.yioGdxGame;
        uiFactory = new UiFactory(this);
        localElements = new ArrayList<>();
        initialized = false;
        visible = false;
        sceneList.add(this);
    }


    /**
     * Called by the MenuControllerYio constructor, before scenes are created.
     */
    public static void onMenuControllerCreated(MenuControllerYio menuControllerYio) {
        currentMenuController = menuControllerYio;
        // A fresh list forgets the old scenes: they are no longer destroyed or found, which lets
        // every scene be rebuilt.
        sceneList = new ArrayList<>();
        currentBackground = null;
    }


    public abstract BackgroundYio getBackgroundValue();


    protected abstract void initialize();


    public void addLocalElement(InterfaceElement element) {
        localElements.add(element);
    }


    public void create() {
        initializeIfNeeded();
        // Other scenes go before this one's elements appear. This scene is skipped, so calling
        // create on a visible screen does not hide it.
        if (isFullScreen()) {
            destroyAllVisibleScenes(this);
        }
        // A null background keeps the previous one, so overlays leave the screen's background
        // unchanged.
        if (getBackgroundValue() != null) {
            currentBackground = getBackgroundValue();
        }
        visible = true;
        // Scenes hand their data (a building, a level) to their elements here, before the
        // elements appear and read it.
        onAppear();
        for (InterfaceElement element : localElements) {
            element.appear();
        }
        onEndCreation();
    }


    /**
     * initialize() runs at most once per scene object, however often create() is called.
     */
    public void initializeIfNeeded() {
        if (initialized) return;
        initialized = true;
        initialize();
    }


    private boolean isFullScreen() {
        if (this instanceof ModalSceneYio) return false;
        return getBackgroundValue() != null;
    }


    /**
     * Does nothing for a scene never initialized or already hidden, so onDestroy runs once per
     * appearance.
     */
    public void destroy() {
        if (!initialized) return;
        if (!visible) return;
        visible = false;
        for (InterfaceElement element : localElements) {
            element.destroy();
        }
        onDestroy();
    }


    public static void destroyAllVisibleScenes() {
        destroyAllVisibleScenes(null);
    }


    private static void destroyAllVisibleScenes(SceneYio exception) {
        for (SceneYio sceneYio : sceneList) {
            if (sceneYio == exception) continue;
            if (!sceneYio.isCurrentlyVisible()) continue;
            sceneYio.destroy();
        }
    }


    /**
     * Background of the last created scene that has one.
     */
    public static BackgroundYio getCurrentBackground() {
        return currentBackground;
    }


    /**
     * False also when something else (like GameView) destroyed the scene's elements directly.
     */
    public boolean isCurrentlyVisible() {
        // True while any element is appearing, or while none is destroyed. A scene with no
        // elements counts as visible whenever the flag is set.
        if (!visible) return false;
        boolean anyAppearing = false;
        boolean anyDestroyed = false;
        for (InterfaceElement element : localElements) {
            if (element.getFactor().isInAppearState()) {
                anyAppearing = true;
            } else if (element.getFactor().isInDestroyState()) {
                anyDestroyed = true;
            }
        }
        return anyAppearing || !anyDestroyed;
    }


    /**
     * Called every frame while the scene is open.
     */
    public void move() {

    }


    protected void onAppear() {

    }


    protected void onDestroy() {

    }


    /**
     * Called at the end of every create(), after onAppear().
     */
    protected void onEndCreation() {

    }


    /**
     * Opening a modal scene keeps the current ones; any other scene replaces them.
     */
    public Reaction getOpenSceneReaction(final SceneYio sceneYio) {
        return new Reaction() {
            @Override
            protected void apply() {
                // A non-modal target clears all other scenes even without a background, unlike
                // create(), which does that only for full screens.
                if (!(sceneYio instanceof ModalSceneYio)) {
                    destroyAllVisibleScenes(sceneYio);
                }
                sceneYio.create();
            }
        };
    }


    /**
     * Top-left back button, also pressed by the back key (escape on pc).
     */
    public void spawnBackButton(Reaction reaction) {
        // The texture is static, so it is loaded once and shared by every scene.
        if (backTexture == null) {
            backTexture = GraphicsYio.loadTextureRegion("menu/icons/back.png", true);
        }
        // 0.07 of the frame height, given as a fraction of its width: on a 1080x1920 frame, 0.07 *
        // 1920 / 1080 ≈ 0.124.
        double size = 0.07 * InterfaceElement.getFrame().height / InterfaceElement.getFrame().width;
        uiFactory.getButton()
                .setSize(size)
                .alignLeft(0.04)
                .alignTop(0.02)
                .setTouchOffset(0.05)
                .setAnimation(AnimationYio.up)
                .setHotkeyKeycode(Input.Keys.BACK)
                .setCustomTexture(backTexture)
                .setReaction(reaction);
    }


    public GameController getGameController() {
        return yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }
}
