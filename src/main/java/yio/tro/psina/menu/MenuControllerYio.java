/*
 * move() advances visible scenes, then moves the elements and rebuilds visibleElements from them,
 * then lets pending actions fire, then moves the xml worker. Touch methods flip y to bottom-up
 * coordinates in currentTouchPoint and walk a snapshot of all elements from last to first.
 * touchCaptured is decided on touch down, returned unchanged by drag and up, and cleared at up, so
 * a whole gesture goes to the menu or to the game as one unit. Pointers other than 0 only update
 * the touch point and return false.
 */
package yio.tro.psina.menu;

import java.util.ArrayList;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.XmlWorker;

/**
 * Holds every menu element, in drawing order (last is on top). Moves them each frame and hands
 * them touches and hotkeys, topmost first. Touch methods take libGDX screen coordinates (y down).
 */
public class MenuControllerYio {

    public YioGdxGame yioGdxGame;
    /**
     * List order is draw order; touch handling walks it in reverse.
     */
    ArrayList<InterfaceElement> interfaceElements;
    /**
     * Rebuilt on every move; MenuViewYio draws from this list.
     */
    public ArrayList<InterfaceElement> visibleElements;
    public PointYio currentTouchPoint;
    public PointYio hoverPosition;
    XmlWorker xmlWorker;
    /**
     * Set when an element takes a touch down and held until the matching touch up.
     */
    boolean touchCaptured;
    /**
     * The snapshot lists are reused for iteration, so a callback that adds or reorders elements or
     * scenes does not disturb the loop in progress.
     */
    private final ArrayList<InterfaceElement> tempList;
    private final ArrayList<SceneYio> tempScenes;


    public MenuControllerYio(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        interfaceElements = new ArrayList<>();
        visibleElements = new ArrayList<>();
        currentTouchPoint = new PointYio();
        hoverPosition = new PointYio();
        tempList = new ArrayList<>();
        tempScenes = new ArrayList<>();
        touchCaptured = false;
        SceneYio.onMenuControllerCreated(this);
        MenuSwitcher.getInstance().onMenuControllerCreated(this);
        xmlWorker = new XmlWorker(this);
    }


    public void addElement(InterfaceElement element) {
        // Adding an element twice has no effect, so each element is moved and drawn at most once
        // per frame.
        if (interfaceElements.contains(element)) return;
        interfaceElements.add(element);
    }


    public ArrayList<InterfaceElement> getInterfaceElements() {
        return interfaceElements;
    }


    public void move() {
        moveScenes();
        moveElements();
        checkToPerformActions();
        xmlWorker.move();
    }


    private void moveScenes() {
        tempScenes.clear();
        // Copied first because a scene's move may change sceneList.
        tempScenes.addAll(SceneYio.sceneList);
        for (SceneYio sceneYio : tempScenes) {
            if (!sceneYio.isCurrentlyVisible()) continue;
            sceneYio.move();
        }
    }


    private void moveElements() {
        visibleElements.clear();
        for (int i = 0; i < interfaceElements.size(); i++) {
            InterfaceElement element = interfaceElements.get(i);
            // An element is moved if it is visible or its factor is appearing, so an element that
            // is just starting to appear gets to grow into view. It is listed only if it is
            // visible after that move.
            if (!element.isVisible() && !element.getFactor().isInAppearState()) continue;
            element.moveElement();
            element.onMove();
            if (!element.isVisible()) continue;
            visibleElements.add(element);
        }
    }


    /**
     * At most one element runs its action per frame.
     */
    private void checkToPerformActions() {
        tempList.clear();
        tempList.addAll(visibleElements);
        for (InterfaceElement element : tempList) {
            // Elements after the one that acted are not checked until a later frame.
            if (element.checkToPerformAction()) break;
        }
    }


    /**
     * Returns true when a menu element took the touch, so the game should not get it.
     */
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(screenX, screenY);
        // The touch point and hover are updated for every pointer, but only pointer 0 drives
        // elements.
        if (pointer != 0) return false;
        touchCaptured = false;
        prepareTempList();
        // Walking from last to first gives the topmost drawn element the touch first.
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            if (!element.isVisible()) continue;
            // Elements that are no longer in their appear state (being destroyed) do not take new
            // touches.
            if (!element.getFactor().isInAppearState()) continue;
            if (element.isTouchable() && element.isActive()) {
                // Elements read the touch from currentTouch inside touchDown, so it must be set
                // first.
                element.currentTouch.setBy(currentTouchPoint);
                element.onTouchDownInternal();
                if (element.touchDown()) {
                    touchCaptured = true;
                    break;
                }
            }
            // An element that captures touches blocks them within its area even when it is not
            // touchable or active, or when its touchDown declined. The touch then does not fall
            // through to elements below it or to the game.
            if (element.isCaptureTouch() && element.isTouchedBy(currentTouchPoint)) {
                touchCaptured = true;
                break;
            }
        }
        return touchCaptured;
    }


    /**
     * Returns what touchDown() returned for this touch.
     */
    public boolean touchDrag(int screenX, int screenY, int pointer) {
        updateTouchPoint(screenX, screenY);
        if (pointer != 0) return false;
        prepareTempList();
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            // Drags go to each ready element from top down until one claims the drag.
            // touchCaptured is not recomputed here.
            if (!isReadyForTouchContinuation(element)) continue;
            element.onTouchDragInternal(currentTouchPoint);
            if (element.touchDrag()) break;
        }
        return touchCaptured;
    }


    /**
     * Returns what touchDown() returned for this touch.
     */
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        updateTouchPoint(screenX, screenY);
        if (pointer != 0) return false;
        prepareTempList();
        for (int i = tempList.size() - 1; i >= 0; i--) {
            InterfaceElement element = tempList.get(i);
            if (!isReadyForTouchContinuation(element)) continue;
            // The release point is passed as a final drag so elements see where the touch ended
            // before onTouchUpInternal runs.
            element.onTouchDragInternal(currentTouchPoint);
            element.onTouchUpInternal();
            if (element.touchUp()) break;
        }
        boolean result = touchCaptured;
        // Cleared so the next gesture starts uncaptured; the value for this gesture is kept for
        // the caller.
        touchCaptured = false;
        return result;
    }


    private boolean isReadyForTouchContinuation(InterfaceElement element) {
        if (!element.isVisible()) return false;
        if (!element.isTouchable()) return false;
        return element.isActive();
    }


    private void prepareTempList() {
        tempList.clear();
        tempList.addAll(interfaceElements);
    }


    private void updateTouchPoint(int screenX, int screenY) {
        // libGDX screen y grows downward; this flips it so y=0 is the bottom. Example: with height
        // 1080, screenY 100 becomes y 980.
        currentTouchPoint.set(screenX, GraphicsYio.height - screenY);
        hoverPosition.setBy(currentTouchPoint);
    }


    public boolean onMouseMoved(int screenX, int screenY) {
        hoverPosition.set(screenX, GraphicsYio.height - screenY);
        // A plain mouse move only updates the hover point and never consumes the event.
        return false;
    }


    /**
     * Moves the given elements to the end of the list: drawn last, touched first.
     */
    public void forceElementsToTop(ArrayList<InterfaceElement> elements) {
        for (InterfaceElement element : elements) {
            // Removing first keeps the element from appearing twice. An element not yet in the
            // list is simply appended.
            interfaceElements.remove(element);
            interfaceElements.add(element);
        }
    }


    public void showVisibleElementsInConsole() {
        // Debug dump: for each visible element, its class, key and factor value.
        System.out.println();
        System.out.println("Visible elements: " + visibleElements.size());
        for (InterfaceElement element : visibleElements) {
            System.out.println("- " + element.getClass().getSimpleName() + " " + element.getKey() + " " + element.getFactor().getValue());
        }
    }
}
