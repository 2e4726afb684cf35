/*
 * Handles ordinary in-game touches. A press near one of the human faction's flags grabs it, so
 * that a drag or a late release moves it. A press on a disguised enemy spy or on one of the
 * player's own buildings highlights it, and a click then reveals the spy, clicks the building, or
 * passes the point to the flags manager. onTouchDown records the press time, the press point and
 * the grabbed flag, which onTouchDrag and onTouchUp use to decide whether the flag may move.
 * onClick relies on the tdSpy value set by the preceding touch down. Highlights come from a pool
 * and animate only while no finger is down.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.flags.FlagsManager;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmDefault extends TouchMode {


    /**
     * Becomes true once a press on a flag lasts over 250 ms or moves farther than 4% of the UI
     * width from tdPoint. Until then drags leave the flag where it is, so a quick tap does not
     * nudge it.
     */
    boolean relocationAllowed;
    /**
     * Flag grabbed at touch down, or null. While it is set, camera movement is off and the flag
     * stays in trace mode.
     */
    Flag tdFlag;
    public ArrayList<TmbSelection> selections;
    /**
     * Pool bound to selections, so objects it hands out appear in that list. onModeBegin empties
     * the list through clearExternalList.
     */
    ObjectPoolYio<TmbSelection> poolSelections;
    long touchDownTime;
    PointYio tdPoint;
    /**
     * Disguised enemy unit found under the latest touch down. checkToSelectSpy clears it on every
     * press, so onClick only reveals a spy touched by the press that led to the click.
     */
    private Unit tdSpy;
    public boolean touchedCurrently;
    /**
     * Reused point where a carried flag is placed, lifted above the finger.
     */
    PointYio hookPoint;
    /**
     * One-shot request: the next touch down lifts the tactical pause and then clears this flag.
     */
    public boolean unpauseOnTouchDown;


    public TmDefault(GameController gameController) {
        super(gameController);

        selections = new ArrayList<>();
        hookPoint = new PointYio();
        tdPoint = new PointYio();
        unpauseOnTouchDown = false;

        initPools();
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
    }


    @Override
    public void onModeBegin() {
        poolSelections.clearExternalList();
        // A flag left grabbed from an earlier use of the mode has its trace mode turned off and is
        // released.
        resetTdFlag();
    }


    private void resetTdFlag() {
        if (tdFlag == null) return;
        tdFlag.setTraceMode(false);
        tdFlag = null;
    }


    @Override
    public void move() {
        moveSelections();
        poolSelections.move();
    }


    private void moveSelections() {
        // Highlights hold still while a finger is down and resume animating after release.
        if (touchedCurrently) return;

        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        // While a flag is being carried, a drag must move the flag and not pan the camera.
        return tdFlag == null;
    }


    @Override
    public void onTouchDown() {
        touchedCurrently = true;
        // The flags manager keeps its own copy of the touch state; onTouchUp clears both copies.
        getObjectsLayer().flagsManager.touchedCurrently = true;
        touchDownTime = System.currentTimeMillis();
        tdPoint.setBy(gameController.currentTouchConverted);
        relocationAllowed = false;

        checkToUnpause();

        // The flag check runs before the spy check, so one press can both grab a flag and mark a
        // spy. The building check is skipped only when a spy is found.
        checkToSelectFlag();

        if (checkToSelectSpy()) return;

        checkToSelectBuilding();
    }


    private void checkToUnpause() {
        if (!unpauseOnTouchDown) return;
        if (!getObjectsLayer().tacticalPause) return;

        getObjectsLayer().setTacticalPause(false);
        unpauseOnTouchDown = false;
    }


    private boolean checkToSelectSpy() {
        tdSpy = null;
        for (Unit unit : getObjectsLayer().unitsManager.units) {
            if (!unit.spiderComponent.enabled) continue;
            if (!unit.spiderComponent.disguised) continue;
            // Units of the human faction are skipped, so only other factions' disguised spiders
            // can be picked.
            if (unit.faction == getObjectsLayer().factionsWorker.humanFaction) continue;
            if (!unit.spiderComponent.isTouchedBy(gameController.currentTouchConverted)) continue;

            unit.spiderComponent.selectionEngineYio.applySelection();
            tdSpy = unit;
            return true;
        }
        return false;
    }


    private void checkToSelectFlag() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        FlagsManager flagsManager = getObjectsLayer().flagsManager;
        Flag nearbyFlag = flagsManager.getNearbyFlag(gameController.currentTouchConverted, humanFaction);

        if (nearbyFlag == null) return;

        tdFlag = nearbyFlag;
        nearbyFlag.setTraceMode(true);
        nearbyFlag.selectionEngineYio.applySelection();
        // Reorders the manager's list so that the grabbed flag comes first.
        flagsManager.swapFlagToFirstIndex(nearbyFlag);
    }


    private void checkToSelectBuilding() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return;

        Building building = getObjectsLayer().buildingsManager.getBuildingSlowly(cell);// can be null
        if (building == null) return;
        if (building.faction != getObjectsLayer().factionsWorker.humanFaction) return;

        // The highlight is centred on the building and sized by the building's size in cells.
        TmbSelection selection = poolSelections.getFreshObject();
        selection.spawn(building.position.center, building.size, getObjectsLayer().cellField);
    }


    @Override
    public void onTouchDrag() {
        if (tdFlag == null) return;

        checkToAllowRelocation();
        if (!relocationAllowed) return;

        updateHookPoint();
        tdFlag.relocate(hookPoint);
    }


    private void checkToAllowRelocation() {
        // Once allowed, relocation stays allowed until the next touch down resets it.
        if (relocationAllowed) return;
        if (tdFlag == null) return;

        // Example: a press held 300 ms allows relocation with no motion at all. A 100 ms press
        // needs to move more than 0.04 of the UI width, that is more than 40 units on a 1000-wide
        // frame.
        if (System.currentTimeMillis() - touchDownTime > 250) {
            relocationAllowed = true;
            return;
        }

        if (gameController.currentTouchConverted.distanceTo(tdPoint) > Yio.uiFrame.width * 0.04f) {
            relocationAllowed = true;
        }
    }


    void updateHookPoint() {
        hookPoint.setBy(gameController.currentTouchConverted);
        // The offset scales with cell size and zoom. With a lift of 2, a cell size of 50 and a
        // zoom of 1, the flag sits 100 units above the touch point.
        hookPoint.y += getLiftDistance() * getObjectsLayer().cellField.cellSize * gameController.cameraController.viewZoomLevel;
    }


    double getLiftDistance() {
        // Touch platforms use 2 cells; steam uses 0.5; pc falls through to 2.
        switch (YioGdxGame.platformType) {
            default:
            case android:
            case ios:
                return 2;
            case pc:
                break;
            case steam:
                return 0.5;
        }
        // Reached only by pc, which gets the same 2 cells as the touch platforms.
        return 2;
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
        FlagsManager flagsManager = getObjectsLayer().flagsManager;
        flagsManager.touchedCurrently = false;

        // Checked again at release, so a press held over 250 ms places the flag even if no drag
        // event arrived.
        checkToAllowRelocation();

        if (tdFlag != null && relocationAllowed) {
            updateHookPoint();
            tdFlag.relocate(hookPoint);
            // The flag is placed first, then the manager may adjust its spot, and only then is
            // told that the move is finished.
            flagsManager.checkToFixRelocation(tdFlag);
            flagsManager.onFlagFinishedRelocating(tdFlag);
        }

        // The grab is cleared in every case, so the next press starts with the camera free.
        resetTdFlag();
    }


    @Override
    public boolean onClick() {
        // Returning false leaves the click unhandled when there is no human faction.
        if (getObjectsLayer().factionsWorker.humanFaction == null) return false;
        // Priority order: the spy, then an own building, then a flag click on any cell of the
        // field.
        if (checkToClickSpy()) return true;
        if (checkToClickBuilding()) return true;

        Cell touchedCell = getCurrentlyTouchedCell();
        // Clicks outside the cell field are left unhandled.
        if (touchedCell == null) return false;

        getObjectsLayer().flagsManager.onClick(gameController.currentTouchConverted);

        return true;
    }


    private boolean checkToClickSpy() {
        if (tdSpy == null) return false;
        tdSpy.spiderComponent.disguised = false;
        SoundManager.playSound(SoundType.alert1);
        return true;
    }


    private boolean checkToClickBuilding() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        Building building = getObjectsLayer().buildingsManager.getBuildingSlowly(cell);
        if (building == null) return false;
        if (building.faction != getObjectsLayer().factionsWorker.humanFaction) return false;

        building.onClick();
        SoundManager.playSound(SoundType.build);
        return true;
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmDefault;
    }


    @Override
    public String getNameKey() {
        // This mode has no name key.
        return null;
    }
}
