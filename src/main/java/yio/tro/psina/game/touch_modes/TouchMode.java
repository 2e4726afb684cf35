/*
 * The base for input modes. The constructor adds each mode to the static touchModes list, and
 * createModes builds that list and every mode held in the static fields. Each touch reaction first
 * passes the touch to the camera controller when the mode allows camera movement, then calls the
 * subclass hook. The helpers give subclasses the objects layer and the cell under the converted
 * touch point. alive and kill mark a mode for removal.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.view.game_renders.GameRender;

public abstract class TouchMode {


    protected boolean alive;
    protected GameController gameController;
    public static TmDebugSpawnDecoration tmDebugSpawnDecoration;
    public static TmGiveWalkCommand tmGiveWalkCommand;
    public static TmDecals tmDecals;


    public TouchMode(GameController gameController) {
        this.gameController = gameController;
        alive = true;
        // touchModes must already exist here, so modes can only be built after createModes has
        // made the list.
        touchModes.add(this);
    }


    public abstract String getNameKey();
    public abstract void onTouchUp();
    public abstract void onTouchDrag();
    public abstract boolean isCameraMovementEnabled();
    public abstract void onTouchDown();


    public boolean isDoubleClickDisabled() {
        // By default, double clicks are disabled whenever the camera can move; subclasses may
        // override this.
        return isCameraMovementEnabled();
    }


    public boolean onMouseWheelScrolled(int amount) {
        // By default the wheel is ignored and false is returned.
        return false;
    }


    public void touchDownReaction() {
        // The camera receives the raw touch before the mode's hook runs. The drag and up reactions
        // below keep the same order.
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchDown(gameController.currentTouch);
        onTouchDown();
    }


    public void touchDragReaction() {
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchDrag(gameController.currentTouch);
        onTouchDrag();
    }


    public void touchUpReaction() {
        if (isCameraMovementEnabled()) gameController.cameraController.onTouchUp(gameController.currentTouch);
        onTouchUp();
    }


    public abstract void move();
    public abstract void onModeBegin();
    public abstract boolean onClick();
    public abstract void onModeEnd();

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }


    protected Cell getCurrentlyTouchedCell() {
        // This uses the converted touch point, not the raw one sent to the camera. The result can
        // be null off the field, and the callers shown check for that.
        return getObjectsLayer().cellField.getCellByPoint(gameController.currentTouchConverted);
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    public GameRender getRender() {
        // Null by default: a mode without its own render.
        return null;
    }


    public boolean isReadyToBeRemoved() {
        // A mode counts as removable only once alive is false, for example after kill.
        return !alive;
    }


    public void kill() {
        setAlive(false);
    }


    public void setAlive(boolean alive) {
        this.alive = alive;
    }


    public static TmEditLighting tmEditLighting;
    public static TmEditHoles tmEditHoles;
    public static TmEditWalls tmEditWalls;
    public static TmEditor tmEditor;
    public static TmChooseVacuumArea tmChooseVacuumArea;
    public static TmExplode tmExplode;
    public static TmBuild tmBuild;
    public static TmTestGravity tmTestGravity;
    public static TmSpawnSmallHumanArmy tmSpawnSmallHumanArmy;
    public static TmTestPathFinding tmTestPathFinding;
    public static TmTestVisibilityCache tmTestVisibilityCache;
    public static TmSpawnBarbarianWave tmSpawnBarbarianWave;
    public static TmAddBuilding tmAddBuilding;
    public static TmEditLandscape tmEditLandscape;
    public static TmEditMinerals tmEditMinerals;
    public static TmEditUnits tmEditUnits;
    public static TmEditBuildings tmEditBuildings;
    public static TmEditOther tmEditOther;
    public static TmPlaceBuildingsManually tmPlaceBuildingsManually;


    public static ArrayList<TouchMode> touchModes;
    public static TmDefault tmDefault;
    public static TmNone tmNone;
    public static TmDebugInspect tmDebugInspect;


    public static void createModes(GameController gameController) {
        // A new list on each call drops the previously built modes. The order of construction
        // below becomes the order of the list.
        touchModes = new ArrayList<>();
        // Each static mode field in this class is assigned exactly once here, so all of them are
        // null until createModes has run.
        tmDefault = new TmDefault(gameController);
        tmNone = new TmNone(gameController);
        tmDebugInspect = new TmDebugInspect(gameController);
        tmEditor = new TmEditor(gameController);
        tmEditWalls = new TmEditWalls(gameController);
        tmEditHoles = new TmEditHoles(gameController);
        tmEditLighting = new TmEditLighting(gameController);
        tmGiveWalkCommand = new TmGiveWalkCommand(gameController);
        tmExplode = new TmExplode(gameController);
        tmDecals = new TmDecals(gameController);
        tmBuild = new TmBuild(gameController);
        tmPlaceBuildingsManually = new TmPlaceBuildingsManually(gameController);
        tmTestGravity = new TmTestGravity(gameController);
        tmChooseVacuumArea = new TmChooseVacuumArea(gameController);
        tmSpawnSmallHumanArmy = new TmSpawnSmallHumanArmy(gameController);
        tmTestPathFinding = new TmTestPathFinding(gameController);
        tmTestVisibilityCache = new TmTestVisibilityCache(gameController);
        tmSpawnBarbarianWave = new TmSpawnBarbarianWave(gameController);
        tmAddBuilding = new TmAddBuilding(gameController);
        tmDebugSpawnDecoration = new TmDebugSpawnDecoration(gameController);
        tmEditLandscape = new TmEditLandscape(gameController);
        tmEditMinerals = new TmEditMinerals(gameController);
        tmEditUnits = new TmEditUnits(gameController);
        tmEditBuildings = new TmEditBuildings(gameController);
        tmEditOther = new TmEditOther(gameController);
    }
}
