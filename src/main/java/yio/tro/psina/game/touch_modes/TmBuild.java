/*
 * Lets the human faction lay out construction plans for a chosen building type. onEndCreation must
 * create caWorker before setBuildingType runs. setBuildingType records the size, recomputes the
 * allowed construction area and rebuilds the vertical stripes drawn by renderTmBuild. A touch down
 * spawns a pooled selection highlight and remembers any plan under the finger. The click that
 * follows either rotates that plan or tries to add a new one, and marks the last selection invalid
 * if adding fails. move animates the appear factor and the selections, which stay frozen while a
 * finger is down.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class TmBuild extends TouchMode {

    /**
     * A value of exactly zero makes onBuildingsChanged skip the area recompute.
     */
    public FactorYio appearFactor;
    public ArrayList<TmbSelection> selections;
    /**
     * The pool hands out and recycles objects inside the selections list itself.
     */
    ObjectPoolYio<TmbSelection> poolSelections;
    /**
     * These hold one rectangle per vertical run of allowed cells, rebuilt by updateStripes.
     */
    public ArrayList<RectangleYio> stripes;
    ObjectPoolYio<RectangleYio> poolStripes;
    public BuildingType buildingType;
    public int size;
    public Faction faction;
    /**
     * This is the plan found under the finger at the last touch down, or null. onClick reads it to
     * choose between rotating a plan and adding one.
     */
    ConstructionPlan touchDownPlan;
    /**
     * This is null until onEndCreation runs, and updateAllowedArea dereferences it.
     */
    ConstructionAreaWorker caWorker;
    /**
     * While this is true, moveSelections leaves every selection unanimated.
     */
    boolean touchedCurrently;


    public TmBuild(GameController gameController) {
        super(gameController);
        appearFactor = new FactorYio();
        selections = new ArrayList<>();
        stripes = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolSelections = new ObjectPoolYio<TmbSelection>(selections) {
            @Override
            public TmbSelection createObject() {
                return new TmbSelection();
            }
        };
        poolStripes = new ObjectPoolYio<RectangleYio>(stripes) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };
    }


    /**
     * This must run before setBuildingType or onBuildingsChanged, since both reach caWorker
     * through updateAllowedArea.
     */
    public void onEndCreation() {
        caWorker = new ConstructionAreaWorker(getObjectsLayer());
    }


    @Override
    public String getNameKey() {
        return null;
    }


    @Override
    public void onModeBegin() {
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1.5);

        Scenes.mechanicsOverlay.destroy();
        Scenes.tmBuildOverlay.create();

        // Old highlights are dropped and buildingType is cleared, so setBuildingType is needed
        // again after each begin. The faction is always the human one here.
        poolSelections.clearExternalList();
        touchedCurrently = false;
        buildingType = null;
        faction = getObjectsLayer().factionsWorker.humanFaction;
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
        // The size is cached here because onTouchDown spawns selections with it; zero means no
        // type has been set yet.
        size = Building.getSize(buildingType);
        updateAllowedArea();
        Scenes.tmBuildOverlay.onBuildingTypeSet(buildingType);
    }


    public void onBuildingsChanged() {
        if (appearFactor.getValue() == 0) return;
        updateAllowedArea();
    }


    private void updateAllowedArea() {
        caWorker.update(faction, buildingType);
        updateStripes();
    }


    /**
     * A stripe starts at a cell in the area whose lower neighbour is missing or outside the area,
     * and it reaches the top cell of that run. Its height is top center y minus bottom center y
     * plus 2 × radius. For example, three stacked cells of radius 5 spaced 10 apart give 20 + 10 =
     * 30, which covers all three cells.
     */
    private void updateStripes() {
        poolStripes.clearExternalList();

        ArrayList<Cell> cells = getObjectsLayer().cellField.cells;

        for (Cell cell : cells) {
            if (!cell.mapCa.get(faction)) continue;
            Cell adjacentCell = cell.getAdjacentCell(Direction.down);
            if (adjacentCell != null && adjacentCell.mapCa.get(faction)) continue;
            Cell topCell = detectTopCellForStripe(cell);
            RectangleYio rectangleYio = poolStripes.getFreshObject();
            rectangleYio.setBy(cell.position);
            rectangleYio.height = topCell.position.center.y - cell.position.center.y + 2 * cell.position.radius;
        }
    }


    /**
     * This walks upward until the next cell is missing or outside the faction's area, and returns
     * the last cell inside. It returns the start cell itself if its upper neighbour already fails.
     * The loop ends at the field edge, where getAdjacentCell returns null.
     */
    private Cell detectTopCellForStripe(Cell scanStartCell) {
        Cell current = scanStartCell;
        Cell next = null;
        while (true) {
            next = current.getAdjacentCell(Direction.up);
            if (next == null || !next.mapCa.get(faction)) return current;
            current = next;
        }
    }


    @Override
    public void onModeEnd() {
        Scenes.tmBuildOverlay.destroy();
        Scenes.mechanicsOverlay.create();
    }


    @Override
    public void move() {
        appearFactor.move();
        moveSelections();
        poolSelections.move();
    }


    void removeSelections() {
        // The loop runs backwards so that removing an entry does not shift the ones still to be
        // checked.
        for (int i = selections.size() - 1; i >= 0; i--) {
            TmbSelection tmbSelection = selections.get(i);
            if (!tmbSelection.isReadyToBeRemoved()) continue;
            poolSelections.removeFromExternalList(tmbSelection);
        }
    }


    private void moveSelections() {
        if (touchedCurrently) return;
        for (TmbSelection tmbSelection : selections) {
            tmbSelection.move();
        }
    }


    @Override
    public void onTouchDown() {
        // The flag is set first, so the selection spawned below stays still until the finger
        // lifts.
        touchedCurrently = true;
        if (size == 0) {
            System.out.println("TmBuild.onTouchDown: forgot to set size");
        }

        Cell currentlyTouchedCell = getCurrentlyTouchedCell();
        if (currentlyTouchedCell == null) return;

        TmbSelection tmbSelection = poolSelections.getFreshObject();
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        ConstructionPlan constructionPlan = getObjectsLayer().constructionPlansManager.getPlan(currentlyTouchedCell, humanFaction);

        touchDownPlan = constructionPlan;
        // When a plan is under the finger, the highlight snaps to the plan's center; otherwise it
        // sits at the raw touch point. Either way it uses the current type's size.
        if (constructionPlan != null) {
            tmbSelection.spawn(constructionPlan.position.center, size, getObjectsLayer().cellField);
        } else {
            tmbSelection.spawn(gameController.currentTouchConverted, size, getObjectsLayer().cellField);
        }
    }


    /**
     * This shows a red highlight matching the removed plan's own size, rather than the selected
     * type's size.
     */
    public void indicatePlanRemoval(ConstructionPlan constructionPlan) {
        TmbSelection tmbSelection = poolSelections.getFreshObject();
        tmbSelection.spawn(constructionPlan.position.center, constructionPlan.size, getObjectsLayer().cellField);
        tmbSelection.red = true;
    }


    @Override
    public void onTouchUp() {
        touchedCurrently = false;
    }


    @Override
    public boolean onClick() {
        // This relies on the preceding onTouchDown having set touchDownPlan. Tapping an existing
        // plan rotates it instead of placing another plan.
        if (touchDownPlan != null) {
            touchDownPlan.rotate();
            SoundManager.playSound(SoundType.tick);
            return true;
        }

        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;
        // The new plan is requested at the exact converted touch point; the cell check above only
        // rejects touches outside the field.
        if (getObjectsLayer().constructionPlansManager.addPlan(gameController.currentTouchConverted, faction, buildingType)) {
            SoundManager.playSound(SoundType.coin);
        } else {
            // On a refused plan, the last selection in the list is flagged invalid; the index
            // guard covers an empty list.
            int index = selections.size() - 1;
            if (index >= 0) {
                selections.get(index).invalid = true;
                SoundManager.playSound(SoundType.button);
            }
        }
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmBuild;
    }
}
