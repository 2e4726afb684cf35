/*
 * Tracks per-cell fog state for the human faction and builds rectangles for drawing it. On each
 * update, visible cells drop to scouted. Cells near human units, human buildings and ancient eyes
 * holding a human unit are then lit again through each cell's precomputed distance cache. Finally,
 * vertical column slices are rebuilt for scouted and darkness cells. When fog should be off, every
 * cell is lit instead.
 */
package yio.tro.psina.game.general.fog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ancient_eyes.AncientEye;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class FogManager implements Encodeable{

    ObjectsLayer objectsLayer;
    private CellField cellField;
    public FogCaster fogCaster;
    public ArrayList<RectangleYio> scoutedSlices;
    ObjectPoolYio<RectangleYio> poolScouted;
    public boolean enabled;
    public ArrayList<RectangleYio> darkSlices;
    ObjectPoolYio<RectangleYio> poolDark;
    RepeatYio<FogManager> repeatUpdate;


    public FogManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        cellField = objectsLayer.cellField;
        fogCaster = new FogCaster(cellField);
        scoutedSlices = new ArrayList<>();
        enabled = true;
        darkSlices = new ArrayList<>();
        initRepeats();
        initPools();
    }


    private void initPools() {
        poolScouted = new ObjectPoolYio<RectangleYio>(scoutedSlices) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };

        poolDark = new ObjectPoolYio<RectangleYio>(darkSlices) {
            @Override
            public RectangleYio createObject() {
                return new RectangleYio();
            }
        };
    }


    private void initRepeats() {
        // move() drives this repeat, which calls update with the interval value 10.
        repeatUpdate = new RepeatYio<FogManager>(this, 10) {
            @Override
            public void performAction() {
                parent.update();
            }
        };
    }


    /**
     * The demotion must come first so only cells lit again in this pass stay visible. The slices
     * are rebuilt last so they reflect the new states.
     */
    public void update() {
        tagScouted();
        useVaCacheToUpdateStates();

        updateSlices(poolScouted, VisibilityState.scouted);
        updateSlices(poolDark, VisibilityState.darkness);
    }


    private void applyAncientEyes() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;

        for (AncientEye eye : objectsLayer.ancientEyesManager.eyes) {
            if (!eye.containsUnit(humanFaction)) continue;
            for (Cell v : eye.visibleArea) {
                v.visibility = VisibilityState.visible;
            }
        }
    }


    private void useVaCacheToUpdateStates() {
        if (checkToDisable()) return;

        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            // Units with an enabled mimic component give no vision.
            if (unit.mimicComponent.enabled) continue;
            tagVisibleViaCache(unit.cell, cellField.cellSize * 5.2f);
        }

        float r;
        for (Building building : objectsLayer.factionsWorker.getHumanBuildings()) {
            // Radius in cells is half the building size plus its visibility; size 2 with
            // visibility 3 gives 4 cells.
            r = (building.size * 0.5f + building.getVisibility()) * cellField.cellSize;
            tagVisibleViaCache(cellField.getCellByPoint(building.position.center), r);
        }

        applyAncientEyes();
    }


    private void tagVisibleViaCache(Cell cell, float r) {
        // cacheVisibleArea maps nearby cells to a float. Entries whose value is at most r,
        // including exactly r, become visible.
        for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
            if (entry.getValue() > r) continue;
            entry.getKey().visibility = VisibilityState.visible;
        }
    }


    private void tagScouted() {
        for (Cell cell : cellField.cells) {
            if (cell.visibility != VisibilityState.visible) continue;
            cell.visibility = VisibilityState.scouted;
        }
    }


    /**
     * Produces one rectangle for each vertical run of cells in the given state. A run starts at a
     * cell whose lower neighbour is missing or in another state, and detectTopCell extends it
     * upward. For example, rows 2 to 4 of a column being scouted yield one slice from the bottom
     * of row 2 to the top of row 4.
     */
    private void updateSlices(ObjectPoolYio<RectangleYio> pool, VisibilityState visibilityState) {
        pool.clearExternalList();
        Cell otherCell;
        for (Cell cell : cellField.cells) {
            if (cell.visibility != visibilityState) continue;
            otherCell = cell.getAdjacentCell(Direction.down);
            if (otherCell != null && otherCell.visibility == visibilityState) continue;
            otherCell = detectTopCell(cell, visibilityState);
            RectangleYio slice = pool.getFreshObject();
            float l = cell.position.center.x - cell.position.radius;
            float b = cell.position.center.y - cell.position.radius;
            float w = cell.position.center.x + cell.position.radius - l;
            float h = otherCell.position.center.y + otherCell.position.radius - b;
            slice.set(l, b, w, h);
        }
    }


    /**
     * Climbs upward while the next cell shares the state and returns the topmost such cell, which
     * may be the base itself.
     */
    private Cell detectTopCell(Cell base, VisibilityState visibilityState) {
        Cell answer = base;
        while (true) {
            base = answer.getAdjacentCell(Direction.up);
            if (base == null || base.visibility != visibilityState) return answer;
            answer = base;
        }
    }


    /**
     * This ray-based variant uses 5 cells for units and half the size plus 3 cells for buildings.
     */
    private void castRays() {
        if (checkToDisable()) return;

        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            fogCaster.apply(unit.cell.position.center, cellField.cellSize * 5);
        }

        float r;
        for (Building building : objectsLayer.factionsWorker.getHumanBuildings()) {
            r = building.size * 0.5f + 3;
            fogCaster.apply(building.position.center, r * cellField.cellSize);
        }
    }


    /**
     * When fog should be off, this lights every cell and returns true so callers skip normal
     * vision.
     */
    private boolean checkToDisable() {
        if (!shouldFogBeDisabled()) return false;
        lightUpEverything();
        return true;
    }


    boolean shouldFogBeDisabled() {
        // Fog is off when it has been disabled, when there is no human faction, or in editor mode.
        if (!enabled) return true;
        if (objectsLayer.factionsWorker.humanFaction == null) return true;
        return objectsLayer.gameController.gameMode == GameMode.editor;
    }


    /**
     * Unlike lightUpEverything, this also clears enabled, so later updates keep everything lit.
     */
    public void disableFogManually() {
        enabled = false;
        for (Cell cell : cellField.cells) {
            cell.visibility = VisibilityState.visible;
        }
    }


    private void lightUpEverything() {
        for (Cell cell : cellField.cells) {
            cell.visibility = VisibilityState.visible;
        }
    }


    public void move() {
        repeatUpdate.move();
    }


    @Override
    public String encode() {
        // Saves only the enabled flag, as "true" or "false".
        return "" + enabled;
    }
}
