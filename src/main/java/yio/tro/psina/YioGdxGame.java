/*
 * Runs the application on libGDX. create builds the UI frame, batch, singletons, game controller
 * and view, loading manager, menu and scenes in that order, then shows the main menu with the game
 * paused. Each render first moves the game, view and menu, then clears the screen and draws the
 * menu background, game view, menu and optional FPS counter. An exception there closes an open
 * batch and shows the exception report once. Input reaches the menu controller first; the game
 * gets only what the menu does not consume, with y flipped to bottom-up, and only while unpaused,
 * not loading and with an objects layer.
 */
package yio.tro.psina;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Random;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.tests.AbstractTest;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.ArabicWorker;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.MenuViewYio;
import yio.tro.psina.menu.TextFitParser;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.UrlOpener;
import yio.tro.psina.stuff.XmlDiagnostics;
import yio.tro.psina.stuff.calendar.CalendarManager;

/**
 * The application: owns the batch, the menu, the game and the loading manager, runs each frame
 * (move, then render game, then render menu) and routes input, menu first.
 */
public class YioGdxGame extends ApplicationAdapter implements InputProcessor {

    /**
     * The desktop launcher sets this before the application is created; it stays pc otherwise.
     */
    public static PlatformType platformType = PlatformType.pc;
    public static Random random = new Random();
    /**
     * Milliseconds since the epoch, taken at the start of create.
     */
    public static long appLaunchTime;
    public SpriteBatch batch;
    public float w, h;
    public boolean gamePaused;
    /**
     * Set by the first caught exception, so only that one switches to the UI and shows a report;
     * later ones are only printed.
     */
    public boolean alreadyShownErrorMessageOnce;
    public MenuControllerYio menuControllerYio;
    public MenuViewYio menuViewYio;
    public GameController gameController;
    public GameView gameView;
    public LoadingManager loadingManager;
    public UiBackgroundManager uiBackgroundManager;
    OnKeyReactions onKeyReactions;
    AbstractTest currentTest;
    /**
     * One texture region per BackgroundYio constant, filled once in create and looked up by the
     * current scene's background.
     */
    HashMap<BackgroundYio, TextureRegion> backgroundTextures;


    @Override
    public void create() {
        appLaunchTime = System.currentTimeMillis();
        // Each create replaces the static generator made at class loading.
        random = new Random();
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        // GraphicsYio takes the screen size before the UI frame and the managers below are built.
        GraphicsYio.updateScreenSize(w, h);
        Yio.uiFrame = new RectangleYio();
        // On a landscape screen the interface keeps a phone's portrait proportions, centered.
        float frameWidth = Math.min(w, h * 9 / 16);
        // For a 1280x720 window, frameWidth is min(1280, 405) = 405, so the frame spans x 437.5 to
        // 842.5. On a 720x1280 screen it is min(720, 720) = 720 and fills the width.
        Yio.uiFrame.set((w - frameWidth) / 2, 0, frameWidth, h);
        batch = new SpriteBatch();
        // Singletons are set up before fonts, sounds, music and the game objects that follow.
        initializeSingletons();
        Fonts.init();
        SoundManager.loadSounds();
        MusicManager.getInstance().load();
        gameController = new GameController(this);
        gameView = new GameView(this);
        // Needs the game controller, so it is created after it.
        loadingManager = new LoadingManager(gameController);
        uiBackgroundManager = new UiBackgroundManager();
        menuControllerYio = new MenuControllerYio(this);
        createScenes();
        menuViewYio = new MenuViewYio(this);
        loadBackgroundTextures();
        onKeyReactions = new OnKeyReactions(this);
        // Starting paused means move skips the game controller and touches skip the game until
        // setGamePaused(false) is called.
        gamePaused = true;
        Scenes.mainMenu.create();
        Gdx.input.setInputProcessor(this);
        // The BACK key is caught, so it reaches keyDown instead of being handled by the system.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
    }


    private void initializeSingletons() {
        XmlDiagnostics.initialize();
        LanguagesManager.initialize();
        MusicManager.initialize();
        SettingsManager.initialize();
        // Stored settings are loaded right after their manager is initialized, before the other
        // managers.
        SettingsManager.getInstance().loadValues();
        CampaignManager.initialize();
        CalendarManager.initialize();
        CampaignTransferWorker.initialize();
        AdaptivityManager.initialize();
        GameRendersList.initialize();
        ArabicWorker.initialize();
        MenuSwitcher.initialize();
        TextFitParser.initialize();
        UrlOpener.initialize();
    }


    public void createScenes() {
        Scenes.createAllScenes();
        // Campaign scripts set the construction menu's allowed buildings before it is first shown.
        Scenes.constructionMenu.initializeIfNeeded();
    }


    private void loadBackgroundTextures() {
        backgroundTextures = new HashMap<>();
        for (BackgroundYio backgroundYio : BackgroundYio.values()) {
            // Each texture comes from pixels/<constant name>.png.
            backgroundTextures.put(backgroundYio, GraphicsYio.loadTextureRegion("pixels/" + backgroundYio + ".png", false));
        }
    }


    @Override
    public void render() {
        // The whole frame is inside the try, so a failure anywhere in moving or drawing goes to
        // onExceptionCaught instead of leaving render.
        try {
            move();
            Gdx.gl.glClearColor(0, 0, 0, 1);
            Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
            renderMenuBackground();
            gameView.render();
            menuViewYio.render();
            renderFps();
        } catch (Exception exception) {
            onExceptionCaught(exception);
        }
    }


    private void onExceptionCaught(Exception exception) {
        exception.printStackTrace();
        // A draw that threw may leave the batch begun; ending it lets the next begin succeed.
        if (batch.isDrawing()) batch.end();
        if (alreadyShownErrorMessageOnce) return;
        alreadyShownErrorMessageOnce = true;
        // Pauses the game and destroys the game view and all visible scenes before the report
        // scene is shown.
        applyFullTransitionToUI();
        Scenes.exceptionReport.show(exception);
    }


    private void move() {
        // The game controller and a running test advance only while unpaused and not loading; the
        // view and menu move on every frame.
        if (!gamePaused && !loadingManager.working) {
            gameController.move();
            if (currentTest != null) {
                currentTest.move();
            }
        }
        gameView.move();
        menuControllerYio.move();
    }


    private void renderMenuBackground() {
        // Skipped when the game view covers the whole screen, and when the current scene has no
        // background.
        if (gameView.coversAllScreen()) return;
        BackgroundYio background = SceneYio.getCurrentBackground();
        if (background == null) return;
        batch.begin();
        GraphicsYio.drawByRectangle(batch, backgroundTextures.get(background), GraphicsYio.screenPosition);
        batch.end();
    }


    private void renderFps() {
        if (!DebugFlags.showFps) return;
        batch.begin();
        Fonts.gameFont.setColor(Color.WHITE);
        // White text near the top-left corner, at 2% of the width and 98% of the height.
        Fonts.gameFont.draw(batch, "" + Gdx.graphics.getFramesPerSecond(), 0.02f * w, 0.98f * h);
        // The font colour goes back to black after the counter is drawn.
        Fonts.gameFont.setColor(Color.BLACK);
        batch.end();
    }


    public void setGamePaused(boolean gamePaused) {
        // Only a switch from paused to running closes scenes; pausing, or setting the same value
        // again, changes just the flag.
        if (this.gamePaused && !gamePaused) {
            // The game takes the screen: menu screens (scenes with a background) close.
            for (SceneYio sceneYio : SceneYio.sceneList) {
                // Only scenes with a background value are destroyed; the others stay visible over
                // the game.
                if (sceneYio.getBackgroundValue() == null) continue;
                sceneYio.destroy();
            }
        }
        this.gamePaused = gamePaused;
    }


    public void applyFullTransitionToUI() {
        setGamePaused(true);
        gameView.destroy();
        SceneYio.destroyAllVisibleScenes();
    }


    public void setCurrentTest(AbstractTest currentTest) {
        this.currentTest = currentTest;
    }


    @Override
    public void pause() {
        XmlDiagnostics.getInstance().onAppPause();
        gameController.onPause();
        gameView.onPause();
    }


    @Override
    public void resume() {
        gameController.onResume();
        gameView.onResume();
        // Button texts were rendered into frame buffers, which a lost GL context empties.
        for (InterfaceElement element : menuControllerYio.getInterfaceElements()) {
            if (element instanceof ButtonYio) ((ButtonYio) element).onAppResume();
        }
    }


    @Override
    public boolean keyDown(int keycode) {
        onKeyReactions.keyDown(keycode);
        // Every key counts as handled.
        return true;
    }


    @Override
    public boolean keyUp(int keycode) {
        onKeyReactions.keyUp(keycode);
        return true;
    }


    @Override
    public boolean keyTyped(char character) {
        return false;
    }


    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // A touch the menu consumes never reaches the game.
        if (menuControllerYio.touchDown(screenX, screenY, pointer, button)) return true;
        if (isGameReceivingInput()) {
            // Screen y grows downward; h - screenY makes it grow upward. For example, screenY 100
            // on a 720-pixel-high screen becomes 620.
            gameController.touchDown(screenX, (int) h - screenY);
        }
        return true;
    }


    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        if (menuControllerYio.touchDrag(screenX, screenY, pointer)) return true;
        if (isGameReceivingInput()) {
            gameController.touchDrag(screenX, (int) h - screenY, pointer);
        }
        return true;
    }


    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        if (menuControllerYio.touchUp(screenX, screenY, pointer, button)) return true;
        if (isGameReceivingInput()) {
            gameController.touchUp(screenX, (int) h - screenY, pointer, button);
        }
        return true;
    }


    private boolean isGameReceivingInput() {
        // The game also needs an objects layer, so no touches or scrolls reach the controller
        // before one exists.
        return !gamePaused && !loadingManager.working && gameController.objectsLayer != null;
    }


    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        // Mouse movement goes only to the menu, and its result is returned as is.
        return menuControllerYio.onMouseMoved(screenX, screenY);
    }


    @Override
    public boolean scrolled(float amountX, float amountY) {
        if (isGameReceivingInput()) {
            // Only the sign reaches the game: any positive amount becomes 1, any negative amount
            // becomes -1, and zero stays 0.
            gameController.onMouseWheelScrolled((int) Math.signum(amountY));
        }
        return true;
    }
}
