package yio.tro.psina.game.general;

import com.badlogic.gdx.graphics.OrthographicCamera;

import yio.tro.psina.Yio;
import yio.tro.psina.game.view.GameView;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Moves the orthographic camera of the game view over the field. position is the world point in
 * the center of the screen, viewZoomLevel is orthoCam.zoom (1 shows the screen's width in world
 * units). The player drags it (with inertia) and zooms with a pinch, the mouse wheel or a double
 * tap. Camera codes "x y zoom" do not depend on the screen: x is measured in UI frame widths, y in
 * CODE_HEIGHT frame widths (the frame height of the phones the stored codes were made on) and zoom
 * in units of zoomScale.
 */
public class CameraController {

    /**
     * Milliseconds allowed between the two taps of a double tap.
     */
    private static final long DOUBLE_TAP_TIME = 300;
    private static final float CODE_HEIGHT = 1.75f;

    GameController gameController;
    public OrthographicCamera orthoCam;
    public PointYio position;
    public float viewZoomLevel;
    float targetZoomLevel;
    float zoomMinimum;
    float zoomMaximum;
    public float comfortableZoomLevel;
    float zoomScale;
    public RectangleYio frame;
    RectangleYio bounds;
    boolean boundsEnabled;
    boolean locked;
    boolean focusing;
    PointYio focusPoint;
    PointYio speed;
    PointYio lastTouch;
    PointYio touchDownPoint;
    boolean touched;
    long lastTapTime;
    PointYio lastTapPoint;
    boolean pinching;
    PointYio pinchA;
    PointYio pinchB;
    float pinchStartDistance;
    float pinchStartZoom;


    public CameraController(GameController gameController) {
        this.gameController = gameController;
        orthoCam = null;
        position = new PointYio();
        frame = new RectangleYio();
        bounds = new RectangleYio();
        focusPoint = new PointYio();
        speed = new PointYio();
        lastTouch = new PointYio();
        touchDownPoint = new PointYio();
        lastTapPoint = new PointYio();
        pinchA = new PointYio();
        pinchB = new PointYio();
        comfortableZoomLevel = 1;
        zoomScale = 1;
        defaultValues();
    }


    public void defaultValues() {
        position.set(0, 0);
        viewZoomLevel = 1;
        targetZoomLevel = 1;
        zoomMinimum = 0.5f;
        zoomMaximum = 3;
        boundsEnabled = true;
        locked = false;
        focusing = false;
        touched = false;
        pinching = false;
        speed.reset();
        forgetAboutLastTap();
    }


    /**
     * Takes the camera that GameView has just created. With zoomScale 1 the shorter side of the
     * screen shows a UI frame width; the comfortable zoom shows about 14 cells along it.
     */
    public void createCamera() {
        orthoCam = getGameView().orthoCam;
        // With a frame width of 600 and an 1200x800 viewport, zoomScale = 600 / 800 = 0.75, so the
        // 800 side shows 600 world units.
        zoomScale = Yio.uiFrame.width / Math.min(orthoCam.viewportWidth, orthoCam.viewportHeight);
        comfortableZoomLevel = 1.3f * zoomScale;
        updateCamera();
    }


    public void onBasicStuffCreated() {
        bounds.setBy(gameController.sizeManager.position);
        // Zoom at which the whole level fits: for a 3000x2000 level in a 1000x1000 viewport it is
        // 3.
        float wholeLevelZoom = Math.max(
                bounds.width / orthoCam.viewportWidth,
                bounds.height / orthoCam.viewportHeight
        );
        zoomMinimum = 0.4f * comfortableZoomLevel;
        // At least one and a half comfortable zooms, and 10% past the whole-level zoom so the full
        // level fits with a margin.
        zoomMaximum = Math.max(1.5f * comfortableZoomLevel, 1.1f * wholeLevelZoom);
        boundsEnabled = true;
        locked = false;
    }


    public void onAdvancedStuffCreated() {
        applyBoundsToPosition();
        updateCamera();
    }


    public void onEndCreation() {
        speed.reset();
        touched = false;
        forgetAboutLastTap();
        applyBoundsToPosition();
        updateCamera();
    }


    public void move() {
        if (orthoCam == null) return;
        moveZoom();
        moveFocus();
        moveInertia();
        updateCamera();
    }


    private void moveZoom() {
        if (viewZoomLevel == targetZoomLevel) return;
        // Closes 15% of the gap per frame; without the snap the zoom would never equal the target
        // and isMoving would stay true.
        viewZoomLevel += 0.15f * (targetZoomLevel - viewZoomLevel);
        if (Math.abs(targetZoomLevel - viewZoomLevel) < 0.001f * targetZoomLevel) {
            viewZoomLevel = targetZoomLevel;
        }
    }


    private void moveFocus() {
        if (!focusing) return;
        // Clamped first, so the camera does not aim at a point the bounds would push it back from.
        limitByBounds(focusPoint);
        position.x += 0.08f * (focusPoint.x - position.x);
        position.y += 0.08f * (focusPoint.y - position.y);
        applyBoundsToPosition();
        // Arrival within 0.2% of the view width ends the focus.
        if (position.distanceTo(focusPoint) < 0.002f * getViewWidth()) {
            position.setBy(focusPoint);
            applyBoundsToPosition();
            focusing = false;
        }
    }


    private void moveInertia() {
        // No inertia while a finger is down.
        if (touched) return;
        if (speed.x == 0 && speed.y == 0) return;
        position.add(speed);
        // Speed loses 12% per frame, for example 10, 8.8, 7.74, and stops below 0.05% of the view
        // width.
        speed.multiply(0.88);
        applyBoundsToPosition();
        if (speed.getDistance() < 0.0005f * getViewWidth()) {
            speed.reset();
        }
    }


    private void updateCamera() {
        if (orthoCam == null) return;
        orthoCam.position.set(position.x, position.y, 0);
        orthoCam.zoom = viewZoomLevel;
        updateFrame();
        GameView gameView = getGameView();
        // During creation GameView may not exist yet or may hold another camera.
        if (gameView == null || gameView.orthoCam != orthoCam) return;
        gameView.updateCam();
        gameView.updateZoomQuality();
    }


    private void updateFrame() {
        float width = getViewWidth();
        float height = orthoCam.viewportHeight * viewZoomLevel;
        frame.set(position.x - width / 2, position.y - height / 2, width, height);
        // The cache blocks cover only the level, so beyond it the void is drawn over the screen.
        gameController.setVoidVisible(!bounds.contains(frame));
    }


    private float getViewWidth() {
        // Before createCamera the UI frame width is used.
        if (orthoCam == null) return Yio.uiFrame.width;
        return orthoCam.viewportWidth * viewZoomLevel;
    }


    public void onTouchDown(PointYio touchPoint) {
        // A second finger while the first is down starts a pinch instead of a new drag.
        if (touched && gameController.currentTouchCount >= 2) {
            startPinch(touchPoint);
            return;
        }
        touched = true;
        speed.reset();
        lastTouch.setBy(touchPoint);
        touchDownPoint.setBy(touchPoint);
    }


    /**
     * Touch events carry no finger index, so each move is given to the closer of the two tracked
     * fingers.
     */
    private void startPinch(PointYio touchPoint) {
        pinching = true;
        // The first finger's last known point.
        pinchA.setBy(lastTouch);
        pinchB.setBy(touchPoint);
        pinchStartDistance = pinchA.distanceTo(pinchB);
        pinchStartZoom = targetZoomLevel;
        speed.reset();
        forgetAboutLastTap();
    }


    private void movePinch(PointYio touchPoint) {
        if (touchPoint.distanceTo(pinchA) < touchPoint.distanceTo(pinchB)) {
            pinchA.setBy(touchPoint);
        } else {
            pinchB.setBy(touchPoint);
        }
        float distance = pinchA.distanceTo(pinchB);
        // A zero distance would divide by zero; a locked camera keeps its zoom.
        if (locked || distance == 0 || pinchStartDistance == 0) return;
        // Spreading the fingers lowers the zoom value: from 200 to 400 px apart the zoom halves, a
        // closer look.
        setTargetZoomLevel(pinchStartZoom * pinchStartDistance / distance);
        // Pinch zoom is applied at once, without easing.
        viewZoomLevel = targetZoomLevel;
    }


    public void onTouchDrag(PointYio touchPoint) {
        if (!touched) return;
        if (pinching) {
            movePinch(touchPoint);
            return;
        }
        // Screen movement times zoom gives world units; the camera moves against the finger so the
        // field follows it.
        float dx = (lastTouch.x - touchPoint.x) * viewZoomLevel;
        float dy = (lastTouch.y - touchPoint.y) * viewZoomLevel;
        lastTouch.setBy(touchPoint);
        // lastTouch is updated even when locked, so unlocking does not jump.
        if (locked) return;
        focusing = false;
        position.x += dx;
        position.y += dy;
        // The last drag step becomes the inertia speed after release.
        speed.set(dx, dy);
        applyBoundsToPosition();
    }


    public void onTouchUp(PointYio touchPoint) {
        if (!touched) return;
        touched = false;
        if (pinching) {
            pinching = false;
            // A pinch never counts as a tap.
            forgetAboutLastTap();
            return;
        }
        // Moving more than 3% of the frame width is a drag, not a tap; its speed is kept so
        // inertia continues.
        if (touchDownPoint.distanceTo(touchPoint) > 0.03f * Yio.uiFrame.width) {
            forgetAboutLastTap();
            return;
        }
        speed.reset();
        checkForDoubleTap(touchPoint);
    }


    /**
     * A second tap near the first one switches between the comfortable zoom and a close look at
     * the tapped point.
     */
    private void checkForDoubleTap(PointYio touchPoint) {
        long time = System.currentTimeMillis();
        // Within 300 ms and 5% of the frame width of the previous tap.
        boolean doubleTap = time - lastTapTime < DOUBLE_TAP_TIME
                && lastTapPoint.distanceTo(touchPoint) < 0.05f * Yio.uiFrame.width;
        if (!doubleTap) {
            lastTapTime = time;
            lastTapPoint.setBy(touchPoint);
            return;
        }
        // A third tap starts a new pair.
        forgetAboutLastTap();
        if (locked) return;
        if (targetZoomLevel > 0.75f * comfortableZoomLevel) {
            // Focuses on gameController.currentTouchConverted, not on the screen point passed in.
            focusPoint.setBy(gameController.currentTouchConverted);
            focusing = true;
            setTargetZoomLevel(0.5f * comfortableZoomLevel);
        } else {
            setTargetZoomLevel(comfortableZoomLevel);
        }
    }


    public void forgetAboutLastTap() {
        // With a time of 0 the next tap's gap is far above 300 ms, so it cannot finish a double
        // tap.
        lastTapTime = 0;
    }


    public void onMouseWheelScrolled(int amount) {
        if (locked) return;
        // The step is an eighth of the target zoom, at least 0.05: at zoom 2 it is 0.25; positive
        // amounts zoom out.
        changeZoomLevel(amount * Math.max(0.05, targetZoomLevel / 8));
    }


    public void changeZoomLevel(double delta) {
        setTargetZoomLevel((float) (targetZoomLevel + delta));
    }


    public void setTargetZoomLevel(float zoomLevel) {
        targetZoomLevel = Math.max(zoomMinimum, Math.min(zoomMaximum, zoomLevel));
    }


    /**
     * Keeps the center of the view inside the level.
     */
    public void applyBoundsToPosition() {
        limitByBounds(position);
    }


    private void limitByBounds(PointYio point) {
        if (!boundsEnabled) return;
        // Bounds are empty until onBasicStuffCreated; clamping then would pin the point to the
        // corner.
        if (bounds.width == 0 || bounds.height == 0) return;
        // Only the center is clamped, so up to half a view beyond the level edge can show.
        point.x = Math.max(bounds.x, Math.min(bounds.x + bounds.width, point.x));
        point.y = Math.max(bounds.y, Math.min(bounds.y + bounds.height, point.y));
    }


    public void setBoundsEnabled(boolean boundsEnabled) {
        this.boundsEnabled = boundsEnabled;
        // Enabling bounds pulls the position back inside at once.
        applyBoundsToPosition();
    }


    /**
     * A locked camera ignores the player's drags and zoom gestures; programmatic moves still work.
     */
    public void setLock(boolean locked) {
        this.locked = locked;
        speed.reset();
    }


    public void focusOnPoint(PointYio point) {
        // Cancels any slow focus and inertia.
        focusing = false;
        speed.reset();
        position.setBy(point);
        updateCamera();
    }


    public void focusImmediately(PointYio point, double zoomLevel) {
        setTargetZoomLevel((float) zoomLevel);
        // No easing: the zoom jumps to the clamped target.
        viewZoomLevel = targetZoomLevel;
        focusOnPoint(point);
    }


    /**
     * Moves smoothly to a camera code "x y zoom"; isMoving stays true until it arrives.
     */
    public void focusSlowly(String code) {
        float zoomLevel = decodeInto(code, focusPoint);
        // A malformed code leaves the camera as it is.
        if (zoomLevel <= 0) return;
        setTargetZoomLevel(zoomLevel);
        speed.reset();
        focusing = true;
    }


    /**
     * Shows the whole level.
     */
    public void flyUp(boolean instantly) {
        // The center of the level.
        focusPoint.set(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        if (instantly) {
            focusImmediately(focusPoint, zoomMaximum);
            return;
        }
        setTargetZoomLevel(zoomMaximum);
        speed.reset();
        focusing = true;
    }


    public boolean isMoving() {
        if (focusing) return true;
        if (viewZoomLevel != targetZoomLevel) return true;
        return speed.x != 0 || speed.y != 0;
    }


    /**
     * offset widens the frame on every side, so a circle partly in view counts as visible.
     */
    public boolean isPointInViewFrame(PointYio point, float offset) {
        if (point.x < frame.x - offset) return false;
        if (point.x > frame.x + frame.width + offset) return false;
        if (point.y < frame.y - offset) return false;
        return point.y <= frame.y + frame.height + offset;
    }


    public boolean isCircleInViewFrame(CircleYio circle) {
        return isPointInViewFrame(circle.center, circle.radius);
    }


    /**
     * 2 is the most detailed (close look), 0 the least (far away).
     */
    public int getCurrentZoomQuality() {
        // Below 1.15 comfortable zooms 2, below 2 comfortable zooms 1, otherwise 0.
        if (viewZoomLevel < 1.15f * comfortableZoomLevel) return 2;
        if (viewZoomLevel < 2 * comfortableZoomLevel) return 1;
        return 0;
    }


    /**
     * 0 up to one and a half comfortable zooms, growing to 1 at the maximum zoom.
     */
    public double getRelativeZoomValue() {
        float start = 1.5f * comfortableZoomLevel;
        if (zoomMaximum <= start) return 0;
        // With comfortable 1 and maximum 3 the start is 1.5, so zoom 2.25 gives 0.375.
        double value = (viewZoomLevel - start) / (zoomMaximum - start);
        return Math.max(0, Math.min(1, value));
    }


    public String encode() {
        float width = Yio.uiFrame.width;
        // Frame width 600, position (300, 525) and zoom 0.75 with zoomScale 0.75 give "0.5 0.5
        // 1.0".
        return (position.x / width) + " " + (position.y / (CODE_HEIGHT * width)) + " " + (viewZoomLevel / zoomScale);
    }


    /**
     * Applies a camera code at once; a malformed code is ignored.
     */
    public void decode(String code) {
        // A separate point, so a slow focus in progress keeps its target.
        PointYio point = new PointYio();
        float zoomLevel = decodeInto(code, point);
        if (zoomLevel <= 0) return;
        focusImmediately(point, zoomLevel);
        applyBoundsToPosition();
        updateCamera();
    }


    /**
     * Puts the position of a camera code into point and returns its zoom, or -1 for a malformed
     * code.
     */
    private float decodeInto(String code, PointYio point) {
        if (code == null) return -1;
        // Fields are split on single spaces; anything after the third is ignored.
        String[] split = code.split(" ");
        if (split.length < 3) return -1;
        try {
            point.set(
                    Float.valueOf(split[0]) * Yio.uiFrame.width,
                    Float.valueOf(split[1]) * CODE_HEIGHT * Yio.uiFrame.width
            );
            return Float.valueOf(split[2]) * zoomScale;
        } catch (NumberFormatException e) {
            // Only unparsable numbers are caught; a zero or negative zoom is rejected by the
            // callers.
            return -1;
        }
    }


    private GameView getGameView() {
        return gameController.yioGdxGame.gameView;
    }


    @Override
    public String toString() {
        return encode();
    }
}
