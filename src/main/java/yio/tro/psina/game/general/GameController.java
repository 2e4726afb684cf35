/*
 * Runs one game session on top of the objects layer. Each frame, move() advances the shared tick,
 * the camera, the active touch mode, the touch modes still fading out and the objects layer, and
 * in debug ultra speed it runs extra simulation steps. Screen input goes to the click detector
 * first, then to the objects layer, which may consume it, and only then to the current touch mode.
 * Changing the touch mode queues the old one in dyingTms until it reports it can be removed.
 * createObjectsLayer and a set gameMode must come before move, touch or reset calls, because those
 * dereference both without null checks.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.DebugActionsController;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.ClickDetector;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

public class GameController {

    /**
     * Static counter shared by all code that reads it. It is reset to 0 by the constructor and
     * incremented once per move(), whatever the ultra speed step count.
     */
    public static int tick;
    public YioGdxGame yioGdxGame;
    public int w;
    public int h;
    public TouchMode touchMode;
    public boolean voidVisible;
    public PointYio touchDownPos;
    public PointYio currentTouch;
    public int currentTouchCount;
    public CameraController cameraController;
    public DebugActionsController debugActionsController;
    ClickDetector clickDetector;
    public GameMode gameMode;
    long currentTime;
    public PointYio currentTouchConverted;
    public ObjectsLayer objectsLayer;
    public ArrayList<TouchMode> dyingTms;
    public SizeManager sizeManager;
    public SavesManager savesManager;
    public EditorManager editorManager;
    public SteamSpecificsManager steamSpecificsManager;
    public String pmName;
    /**
     * Total simulation steps per frame while DebugFlags.ultraSpeed is on. The default of 3 means
     * one regular objectsLayer.move() plus two extra ones.
     */
    public int fastForwardSpeed;


    public GameController(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        w = Gdx.graphics.getWidth();
        h = Gdx.graphics.getHeight();
        touchDownPos = new PointYio();
        currentTouch = new PointYio();
        cameraController = new CameraController(this);
        debugActionsController = new DebugActionsController(this);
        clickDetector = new ClickDetector();
        gameMode = null;
        currentTouchConverted = new PointYio();
        dyingTms = new ArrayList<TouchMode>();
        sizeManager = new SizeManager();
        savesManager = new SavesManager(this);
        editorManager = new EditorManager(this);
        steamSpecificsManager = new SteamSpecificsManager(this);
        pmName = "-";
        fastForwardSpeed = 3;

        tick = 0;
        // The shared mode instances must exist before defaultValues or resetTouchMode pick one.
        // Until then touchMode stays null, and touchDown, touchUp and touchDrag would throw.
        TouchMode.createModes(this);
        touchMode = null;
    }


    public void move() {
        currentTime = System.currentTimeMillis();
        tick++;

        // Camera and touch input update before the simulation, so objects see this frame's view
        // and the touch state.
        cameraController.move();
        moveTouchMode();

        objectsLayer.move();

        steamSpecificsManager.move();

        checkForUltraSpeed();
    }


    private void checkForUltraSpeed() {
        if (!DebugFlags.ultraSpeed) return;
        // Starts at one because move() has already stepped once. For example, speed 3 gives 2
        // extra steps, and any speed of 1 or less adds none.
        for (int i = 0; i < fastForwardSpeed - 1; i++) {
            objectsLayer.move();
        }
    }


    private void moveTouchMode() {
        if (touchMode != null) touchMode.move();
        // Walks backwards, so removing a finished mode cannot make the loop skip a mode it has not
        // visited yet.
        for (int i = dyingTms.size() - 1; i >= 0; i--) {
            TouchMode touchMode = dyingTms.get(i);
            touchMode.move();
            if (touchMode.isReadyToBeRemoved()) dyingTms.remove(touchMode);
        }
    }


    public void defaultValues() {
        cameraController.defaultValues();
        currentTouchCount = 0;
        touchDownPos.set(0, 0);
        // setTouchMode calls onModeBegin on its argument, so it must never be given null.
        setTouchMode(TouchMode.tmNone);
        pmName = "-";
    }


    public void onEndCreation() {
        cameraController.onEndCreation();
        objectsLayer.onEndCreation();
        editorManager.onEndCreation();
    }


    public void createCamera() {
        yioGdxGame.gameView.createOrthoCam();
        cameraController.createCamera();
        yioGdxGame.gameView.updateCam();
    }


    public void createObjectsLayer() {
        if (objectsLayer != null) objectsLayer.onDestroy();
        objectsLayer = new ObjectsLayer(this);
    }


    public void debugActions() {
        debugActionsController.updateReferences();
        debugActionsController.debugActions();
    }


    public void touchDown(int screenX, int screenY) {
        currentTouchCount++;
        updateTouchPoints(screenX, screenY);
        touchDownPos.setBy(currentTouch);

        clickDetector.onTouchDown(currentTouch);

        // If the objects layer consumes the touch, the touch mode never hears of it. The shown
        // ObjectsLayer always returns false.
        if (objectsLayer.onTouchDown(currentTouch)) return;

        touchMode.touchDownReaction();
    }


    boolean touchedAsClick() {
        return clickDetector.isClicked();
    }


    public void updateTouchPoints(int screenX, int screenY) {
        currentTouch.x = screenX;
        currentTouch.y = screenY;
        // Before a camera exists, only the screen point is updated, and currentTouchConverted
        // keeps its old values.
        if (cameraController.orthoCam == null) return;
        // Maps a screen point into world space around the camera. For example, with w=800, x=500,
        // zoom 2 and camera x 1000, the result is (500-400)*2+1000 = 1200.
        currentTouchConverted.x = (currentTouch.x - w * 0.5f) * cameraController.orthoCam.zoom + cameraController.orthoCam.position.x;
        currentTouchConverted.y = (currentTouch.y - h * 0.5f) * cameraController.orthoCam.zoom + cameraController.orthoCam.position.y;
    }


    public void touchUp(int screenX, int screenY, int pointer, int button) {
        // The count is reset to zero on any touch-up, however many pointers were down, so
        // checkForClick's count test passes whenever it is reached from here.
        currentTouchCount = 0;
        updateTouchPoints(screenX, screenY);

        clickDetector.onTouchUp(currentTouch);

        if (objectsLayer.onTouchUp(currentTouch)) return;

        // A click is resolved before touchUpReaction, so the mode sees its onClick before its
        // touch-up reaction.
        checkForClick();

        touchMode.touchUpReaction();
    }


    private void checkForClick() {
        if (currentTouchCount != 0) return;
        if (!touchedAsClick()) return;
        onClick();
    }


    public void onMouseWheelScrolled(int amount) {
        // The touch mode gets the wheel first, and the camera zooms only when there is no mode or
        // the mode returns false.
        if (touchMode != null && touchMode.onMouseWheelScrolled(amount)) return;
        cameraController.onMouseWheelScrolled(amount);
    }


    public void setTouchMode(TouchMode touchMode) {
        // Setting the same mode again does nothing, so onModeBegin is not run twice.
        if (this.touchMode == touchMode) return;
        TouchMode previousTouchMode = this.touchMode;
        this.touchMode = touchMode;
        // The field is switched before the old mode ends, so callbacks from onModeEnd already see
        // the new mode.
        onTmEnd(previousTouchMode);
        touchMode.onModeBegin();
        Scenes.simulationOverlay.onTouchModeSet(touchMode);
        // A mode that was still fading out from an earlier switch leaves the dying list. Otherwise
        // move() would step it twice per frame and could later drop it while it is active.
        dyingTms.remove(touchMode);
    }


    private void onTmEnd(TouchMode tm) {
        if (tm == null) return;
        tm.kill();
        tm.onModeEnd();
        // The contains check keeps each mode at most once in the list, so the remove-by-object in
        // moveTouchMode clears it fully.
        if (!dyingTms.contains(tm)) dyingTms.add(tm);
    }


    public void resetTouchMode() {
        // gameMode must be set first, because a switch on a null enum throws NullPointerException.
        // Every mode except editor, including unknown ones through default, gets tmDefault.
        switch (gameMode) {
            default:
            case skirmish:
            case custom:
            case calendar:
            case campaign:
                setTouchMode(TouchMode.tmDefault);
                break;
            case editor:
                setTouchMode(TouchMode.tmEditor);
                break;
        }
    }


    private void onClick() {
        // When the touch mode consumes the click, the camera drops its remembered tap and the
        // objects layer is not told.
        if (touchMode.onClick()) {
            cameraController.forgetAboutLastTap();
            return;
        }
        objectsLayer.onClick();
    }


    public void touchDrag(int screenX, int screenY, int pointer) {
        updateTouchPoints(screenX, screenY);
        clickDetector.onTouchDrag(currentTouch);

        if (objectsLayer.onTouchDrag(currentTouch)) return;

        touchMode.touchDragReaction();
    }


    public void onBasicStuffCreated() {
        cameraController.onBasicStuffCreated();
        objectsLayer.onBasicStuffCreated();
        // This calls resetTouchMode, so setGameMode must have run before this hook.
        resetTouchMode();
    }


    public void onAdvancedStuffCreated() {
        objectsLayer.onAdvancedStuffCreated();
        cameraController.onAdvancedStuffCreated();
    }


    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }


    public void onEscapedToPauseMenu() {
        // A null gameMode means no game is set up. Returning here also keeps resetTouchMode from
        // switching on null.
        if (gameMode == null) return;

        resetTouchMode();
        editorManager.onEscapedToPauseMenu();

        applyAutosaveIfPossible();
    }


    public void onPause() {
        // The null checks allow a pause during startup, before the managers exist.
        if (editorManager != null) editorManager.onAppPaused();
        if (steamSpecificsManager != null) steamSpecificsManager.onAppPaused();

        applyAutosaveIfPossible();
    }


    public void applyAutosaveIfPossible() {
        // Saves only when autosave is enabled, the mode is not editor, no error message has been
        // shown and no script is active. Any exception, for example a null objectsLayer, is
        // swallowed, so pausing never fails here.
        try {
            if (!SettingsManager.getInstance().autosave) return;
            if (gameMode == GameMode.editor) return;
            if (yioGdxGame.alreadyShownErrorMessageOnce) return;
            if (objectsLayer.scriptsManager.isActive()) return;
            savesManager.applyAutosave();
        } catch (Exception ignored) {

        }
    }


    public void onResume() {
        // Pointers held when the app went to the background never send a touch-up, so the count
        // starts again from zero.
        currentTouchCount = 0;
    }


    public void setVoidVisible(boolean voidVisible) {
        this.voidVisible = voidVisible;
    }
}
