/*
 * Editor mode that places, rotates and removes construction plans for the faction chosen in the
 * buildings editor scene. A click on an existing plan rotates it. A click on a free, active, inner
 * cell adds a plan of the selected building type, and with no type selected a click removes the
 * building on that cell. Each added or rotated plan is stored in mapBuffer with a deadline one
 * second ahead. move() passes plans whose deadline has passed to transformPlanManually, and
 * onModeEnd passes every buffered plan at once. A touch down also spawns a pooled highlight sized
 * for the touched plan or the selected type.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmEditBuildings extends TouchMode {

    /**
     * Side length used for the highlight: taken from the selected building type or from the plan
     * under the finger, and 0 when no type is selected.
     */
    public int size;
    boolean touchedCurrently;
    public ArrayList<TmbSelection> selections;
    ObjectPoolYio<TmbSelection> poolSelections;
    /**
     * Plan under the latest touch down, or null. When it is set, onClick rotates it instead of
     * adding a plan.
     */
    ConstructionPlan touchDownPlan;
    /**
     * Milliseconds a plan waits in mapBuffer after its last add or rotation before it is
     * transformed.
     */
    public static final int BUILD_DELTA = 1000;
    /**
     * Maps each plan to its deadline. Putting the same plan again replaces its deadline, so each
     * rotation restarts the wait.
     */
    HashMap<ConstructionPlan, Long> mapBuffer;
    /**
     * Plans are collected here first, because removing from mapBuffer while iterating its entries
     * would throw a ConcurrentModificationException.
     */
    ArrayList<ConstructionPlan> tempList;


    public TmEditBuildings(GameController gameController) {
        super(gameController);

        selections = new ArrayList<>();
        mapBuffer = new HashMap<>();
        tempList = new ArrayList<>();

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
        touchedCurrently = false;
        updateSize();
    }


    private void updateSize() {
        BuildingType currentBuildingType = getCurrentBuildingType();

        if (currentBuildingType == null) {
            size = 0;
            return;
        }

        size = Building.getSize(currentBuildingType);
    }


    @Override
    public void onModeEnd() {
        transformAllPlans();
    }


    private void transformAllPlans() {
        // At mode end, deadlines and destroy state are ignored and every buffered plan is handed
        // over.
        for (ConstructionPlan constructionPlan : mapBuffer.keySet()) {
            getObjectsLayer().constructionPlansManager.transformPlanManually(constructionPlan);
        }
        mapBuffer.clear();
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void move() {
        moveSelections();
        poolSelections.move();
        checkToTransform();
    }


    private void checkToTransform() {
        updateTempList();

        for (ConstructionPlan constructionPlan : tempList) {
            getObjectsLayer().constructionPlansManager.transformPlanManually(constructionPlan);
            mapBuffer.remove(constructionPlan);
        }
    }


    private void updateTempList() {
        tempList.clear();
        for (Map.Entry<ConstructionPlan, Long> entry : mapBuffer.entrySet()) {
            long targetTime = entry.getValue();

            // Example: a plan rotated at t=5000 gets deadline 6000. It is skipped at t=5999 and
            // collected from t=6000 on.
            if (System.currentTimeMillis() < targetTime) continue;

            ConstructionPlan constructionPlan = entry.getKey();
            // Plans in destroy state stay in the buffer and are checked again on later frames.
            if (constructionPlan.appearFactor.isInDestroyState()) continue;

            tempList.add(constructionPlan);
        }
    }


    private void moveSelections() {
        if (touchedCurrently) return;

        for (TmbSelection selection : selections) {
            selection.move();
        }
    }


    @Override
    public void onTouchDown() {
        // Refreshed on every press, since the type selected in the editor scene may change between
        // touches.
        updateSize();
        touchedCurrently = true;

        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) {
            touchDownPlan = null;
            return;
        }

        TmbSelection selection = poolSelections.getFreshObject();

        ConstructionPlan plan = getObjectsLayer().constructionPlansManager.getPlan(
                touchedCell, Scenes.editBuildings.getCurrentFaction()
        );
        touchDownPlan = plan;
        if (plan != null) {
            // A touched plan overrides the selected type's size, so the highlight matches the
            // existing plan.
            size = Building.getSize(touchDownPlan.buildingType);
            selection.spawn(touchDownPlan.position.center, size, getObjectsLayer().cellField);
        } else {
            // Without a plan, the highlight sits at the raw touch point with the selected type's
            // size, which may be 0.
            selection.spawn(gameController.currentTouchConverted, size, getObjectsLayer().cellField);
        }
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public boolean onClick() {
        // Because touchDownPlan comes from the press, a click on an existing plan never adds a
        // second one.
        if (touchDownPlan != null) {
            touchDownPlan.rotate();
            mapBuffer.put(touchDownPlan, System.currentTimeMillis() + BUILD_DELTA);
            SoundManager.playSound(SoundType.tick);
            return true;
        }

        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return false;
        if (!touchedCell.active) return false;
        if (touchedCell.isNearEdge()) return false;
        if (getObjectsLayer().constructionPlansManager.getPlan(touchedCell, Scenes.editBuildings.getCurrentFaction()) != null) return false;

        ConstructionPlansManager plansManager = getObjectsLayer().constructionPlansManager;
        Faction currentFaction = Scenes.editBuildings.getCurrentFaction();
        BuildingType buildingType = getCurrentBuildingType();

        if (buildingType != null) {
            boolean result = plansManager.addPlan(gameController.currentTouchConverted, currentFaction, buildingType);
            // The sound plays whether or not addPlan succeeds; only a successful add is buffered.
            SoundManager.playSound(SoundType.coin);
            if (result) {
                mapBuffer.put(plansManager.getLastAddedPlan(), System.currentTimeMillis() + BUILD_DELTA);
            }
        } else if (touchedCell.hasBuilding()){
            getObjectsLayer().buildingsManager.removeBuilding(touchedCell.building);
        }

        return true;
    }


    BuildingType getCurrentBuildingType() {
        int currentModeIndex = Scenes.editBuildings.getCurrentModeIndex();
        // -1 means no type is chosen. Any other index picks a constant by BuildingType's
        // declaration order.
        if (currentModeIndex == -1) {
            return null;
        }

        return BuildingType.values()[currentModeIndex];
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditBuildings;
    }


    @Override
    public String getNameKey() {
        return "buildings";
    }
}
