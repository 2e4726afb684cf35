/*
 * Drives one faction's computer opponent: each move() advances repeatApply, and when it fires
 * apply() refreshes the list of present enemy factions, runs the civilian and army sub-AIs, then
 * advances a second repeater that rebuilds the cached base area and the free cells bordering it.
 * Both rebuilds borrow the per-cell algoFlag and reset it over all active cells first, so they
 * must not interleave with other code using that flag. Game events for buildings, units, plans and
 * cyber brains are forwarded to the sub-AIs. Losing this faction's own cyber brain clears alive,
 * which stops every later apply().
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class ArtificialIntelligence {


    public ObjectsLayer objectsLayer;
    public Faction faction;
    public AiCivilian aiCivilian;
    public AiArmy aiArmy;
    ArrayList<Faction> enemyFactions;
    public AiLandscapeAnalyzer landscapeAnalyzer;
    /**
     * True only while this faction owns a cyber brain; apply() does nothing once it is false.
     */
    boolean alive;
    RepeatYio<ArtificialIntelligence> repeatApply;
    RepeatYio<ArtificialIntelligence> repeatUpdateBaseArea;


    // cache
    public ArrayList<Cell> baseArea;
    /**
     * Active, building-free cells that touch the base area but are not part of it; rebuilt
     * together with baseArea.
     */
    public ArrayList<Cell> nearbyTerritories;
    /**
     * When switched on, own construction plans are cancelled, converters are commanded and the
     * army mood is set to last_effort.
     */
    public boolean lastEffortMode;


    public ArtificialIntelligence(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        aiCivilian = new AiCivilian(this, faction);
        aiArmy = new AiArmy(this, faction);
        enemyFactions = new ArrayList<>();
        landscapeAnalyzer = new AiLandscapeAnalyzer(objectsLayer, faction);
        // Landscape analysis runs once, at construction; BIdea reads its ways later when scoring
        // bunker sites.
        landscapeAnalyzer.apply();

        baseArea = new ArrayList<>();
        nearbyTerritories = new ArrayList<>();
        lastEffortMode = false;

        // Outside the constructor, only onCyberBrainDestroyed changes alive here, so this is the
        // only check of the current buildings.
        updateAlive(); // do it before init repeats
        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<ArtificialIntelligence>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };

        // updateBaseArea must run before updateNearbyTerritories, because the latter walks the
        // freshly built baseArea.
        repeatUpdateBaseArea = new RepeatYio<ArtificialIntelligence>(this, 30) {
            @Override
            public void performAction() {
                parent.updateBaseArea();
                parent.updateNearbyTerritories();
            }
        };
        repeatUpdateBaseArea.setIgnoreRefreshRate(true);
    }


    public void move() {
        repeatApply.move();
    }


    void apply() {
        // The AI stays idle in the editor even if the faction has a cyber brain.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        if (!alive) return;

        updateEnemyFactions();

        aiCivilian.apply();
        aiArmy.apply();

        // The base-area repeater is advanced only from here, so it counts AI decisions rather than
        // frames and stops when the AI is dead or in the editor.
        repeatUpdateBaseArea.move();
    }


    void updateNearbyTerritories() {
        nearbyTerritories.clear();
        // Flags are reset and base cells tagged so a single algoFlag check excludes base cells.
        // Added neighbours are not flagged, so the contains() check is what prevents duplicates.
        resetAlgoFlags();
        tagBaseArea();

        for (Cell baseAreaCell : baseArea) {
            for (Cell cell : baseAreaCell.adjacentCells) {
                if (!cell.active) continue;
                if (cell.algoFlag) continue;
                if (cell.hasBuilding()) continue;
                if (nearbyTerritories.contains(cell)) continue;
                nearbyTerritories.add(cell);
            }
        }
    }


    private void tagBaseArea() {
        for (Cell baseAreaCell : baseArea) {
            baseAreaCell.algoFlag = true;
        }
    }


    /**
     * For every building except bunkers and first aid posts, takes its occupied cell farthest from
     * the cyber brain and adds each active cell in that cell's cached visible area. Without a
     * cyber brain the list stays empty.
     */
    private void updateBaseArea() {
        baseArea.clear();
        resetAlgoFlags();

        Building cyberBrain = getCyberBrain(faction);
        if (cyberBrain == null) return;

        ArrayList<Building> list = objectsLayer.factionsWorker.getBuildings(faction);

        // cell.algoFlag is also used here to prevent adding
        // same cells to list several times
        for (Building building : list) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;

            Cell furthestCell = getFurthestCell(building.occupiedCells, cyberBrain.position.center);
            for (Cell cell : furthestCell.cacheVisibleArea.keySet()) {
                if (!cell.active) continue;
                if (cell.algoFlag) continue;

                baseArea.add(cell);
                cell.algoFlag = true;
            }
        }
    }


    protected Building getCyberBrain(Faction faction) {
        ArrayList<Building> list = objectsLayer.factionsWorker.getBuildings(faction);
        for (Building building : list) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    /**
     * Returns the cell with the greatest fastDistanceTo value. The first cell seeds the result,
     * ties keep the earlier cell, and an empty array gives null.
     */
    private Cell getFurthestCell(Cell[] ofThisCells, PointYio target) {
        Cell result = null;
        float maxDist = 0;
        float f;
        for (Cell cell : ofThisCells) {
            f = target.fastDistanceTo(cell.position.center);
            if (result == null || f > maxDist) {
                result = cell;
                maxDist = f;
            }
        }
        return result;
    }


    private void resetAlgoFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Every other faction that factionsWorker reports as present counts as an enemy; there is no
     * alliance check.
     */
    private void updateEnemyFactions() {
        enemyFactions.clear();
        for (Faction faction : Faction.values()) {
            if (this.faction == faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;

            enemyFactions.add(faction);
        }
    }


    public void onBuildingAdded(Building building) {
        aiCivilian.onBuildingAdded(building);
    }


    public void onBuildingDestroyed(Building building) {
        aiCivilian.onBuildingDestroyed(building);
    }


    public void onCyberBrainDestroyed(Faction faction) {
        if (faction == this.faction) {
            alive = false;
        } else {
            // some faction died
            aiArmy.onCyberBrainDestroyed(faction);
            // Losing an opponent ends last-effort mode. setLastEffortMode(false) only clears the
            // flag and does not restore cancelled plans or the army mood.
            if (lastEffortMode) {
                setLastEffortMode(false);
            }
        }
    }


    public void setLastEffortMode(boolean lastEffortMode) {
        // Repeated calls with the same value do nothing, so the cancel-and-command sequence runs
        // once per switch-on.
        if (this.lastEffortMode == lastEffortMode) return;
        this.lastEffortMode = lastEffortMode;
        if (lastEffortMode) {
            onLastEffortModeEnabled();
        }
    }


    private void onLastEffortModeEnabled() {
        cancelAllPlans();
        aiCivilian.commandConverters();

        aiArmy.setMood(MoodType.last_effort);
    }


    private void cancelAllPlans() {
        for (ConstructionPlan plan : aiCivilian.ownPlans) {
            objectsLayer.constructionPlansManager.cancelPlan(plan);
        }
    }


    public void onUnitDied(Unit unit) {
        aiArmy.onUnitDied(unit);
        aiCivilian.onUnitDied(unit);
    }


    public void onPlanRemoved(ConstructionPlan plan) {
        aiCivilian.onPlanRemoved(plan);
    }


    void updateAlive() {
        alive = hasCyberBrain();
    }


    private boolean hasCyberBrain() {
        ArrayList<Building> list = objectsLayer.factionsWorker.getBuildings(faction);
        for (Building building : list) {
            if (building.type != BuildingType.cyber_brain) continue;
            return true;
        }
        return false;
    }


    public AiManager getAiManager() {
        return objectsLayer.aiManager;
    }


    public Difficulty getDifficulty() {
        return objectsLayer.aiManager.difficulty;
    }


    @Override
    public String toString() {
        return "[AI: " + faction + "]";
    }
}
