/*
 * Keeps every faction's pending construction plans in one pooled list, adds new plans only where
 * placement is valid, and on each tick animates them, turns finished plans into buildings and
 * drops plans that another building blocks. move drives the cycle through two RepeatYio timers,
 * set to 30 and 300, which call checkForTransformation and removeBlockedPlans. Before a plan
 * becomes a building, the minerals, units and flags under its cells are cleared. encode and decode
 * save and restore the list as comma-separated records.
 */
package yio.tro.psina.game.general.construction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ConstructionPlansManager implements Encodeable{

    /**
     * Shared with poolPlans, which removes plans from it; decode relies on a plan placed by
     * addPlan being the last element here.
     */
    public ArrayList<ConstructionPlan> plans;
    ObjectPoolYio<ConstructionPlan> poolPlans;
    public ObjectsLayer objectsLayer;
    RepeatYio<ConstructionPlansManager> repeatTransform;
    RepeatYio<ConstructionPlansManager> repeatRemoveBlocked;
    /**
     * Scratch vector for the kill impulse in killUnitsUnderPlan; decode uses its own local point
     * instead.
     */
    PointYio tempPoint;


    public ConstructionPlansManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        plans = new ArrayList<>();

        tempPoint = new PointYio();

        // Must follow creation of plans, because the pool is built around that list.
        initPools();
        initRepeats();
    }


    private void initRepeats() {
        repeatTransform = new RepeatYio<ConstructionPlansManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkForTransformation();
            }
        };
        repeatRemoveBlocked = new RepeatYio<ConstructionPlansManager>(this, 300) {
            @Override
            public void performAction() {
                parent.removeBlockedPlans();
            }
        };
    }


    private void initPools() {
        poolPlans = new ObjectPoolYio<ConstructionPlan>(plans) {
            @Override
            public ConstructionPlan createObject() {
                return new ConstructionPlan(ConstructionPlansManager.this);
            }
        };
    }


    /**
     * Plans animate first, so the transformation check and blocked sweep see this tick's state.
     */
    public void move() {
        movePlans();
        repeatTransform.move();
        poolPlans.move();
        repeatRemoveBlocked.move();
    }


    /**
     * Walks from the end so that removing a plan does not shift the indices still to be visited.
     */
    void removeBlockedPlans() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan plan = plans.get(i);
            if (!plan.isBlockedByOtherBuilding()) continue;
            removePlan(plan);
        }
    }


    /**
     * Removes plans whose isReadyToBeRemoved is true, walking backward for the same index-safety
     * reason as removeBlockedPlans.
     */
    void removePlans() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan plan = plans.get(i);
            if (!plan.isReadyToBeRemoved()) continue;

            removePlan(plan);
        }
    }


    public void checkForTransformation() {
        for (int i = plans.size() - 1; i >= 0; i--) {
            // The list can shrink while this loop runs, so an index past the current end is
            // skipped instead of throwing.
            if (i > plans.size() - 1) continue;
            ConstructionPlan plan = plans.get(i);
            if (!plan.isReadyForTransformation()) continue;

            // Minerals, units and flags are cleared before addBuilding so that the new building
            // starts on emptied cells.
            removeMineralsUnderPlan(plan);
            killUnitsUnderPlan(plan);
            objectsLayer.flagsManager.killFlagsUnderPlan(plan);

            plan.kill();
            objectsLayer.buildingsManager.addBuilding(plan);
            objectsLayer.statisticsData.buildingsBuilt++;
            // The completion sound plays at the plan's first occupied cell.
            objectsLayer.simulationSoundsWorker.onConstructionFinished(plan.occupiedCells[0]);

            updateFogIfNecessary(plan);
        }
    }


    /**
     * Refreshes fog only for the human faction's plans, and only during tactical pause.
     */
    private void updateFogIfNecessary(ConstructionPlan plan) {
        if (plan.faction != objectsLayer.factionsWorker.humanFaction) return;
        if (!objectsLayer.tacticalPause) return;

        objectsLayer.fogManager.update();
    }


    /**
     * Each unit on the plan's cells is killed with an impulse pointing away from the plan center,
     * of length max(10% of distance, 20% of cell size); for example, with distance 100 and cell
     * size 40 that is max(10, 8) = 10.
     */
    private void killUnitsUnderPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            if (cell.localUnits.size() == 0) continue;
            for (int i = cell.localUnits.size() - 1; i >= 0; i--) {
                Unit unit = cell.localUnits.get(i);
                // relocateRadial offsets from the current point, so resetting first leaves
                // tempPoint as a pure direction vector.
                tempPoint.reset();

                float distanceBetween = plan.position.center.distanceTo(unit.viewPosition.center);

                tempPoint.relocateRadial(
                        Math.max(0.1 * distanceBetween, 0.2 * objectsLayer.cellField.cellSize),
                        plan.position.center.angleTo(unit.viewPosition.center)
                );

                objectsLayer.unitsManager.kill(unit, tempPoint, null);
            }
        }
    }


    /**
     * Always kills the plan, but builds only when nothing blocks it; unlike
     * checkForTransformation, it leaves units and flags alone and updates no statistics, sound or
     * fog.
     */
    public void transformPlanManually(ConstructionPlan plan) {
        plan.kill();

        if (plan.isBlockedByOtherBuilding()) return;

        removeMineralsUnderPlan(plan);
        objectsLayer.buildingsManager.addBuilding(plan);
    }


    private void removeMineralsUnderPlan(ConstructionPlan plan) {
        for (Cell cell : plan.occupiedCells) {
            ArrayList<Mineral> localMinerals = cell.localMinerals;
            for (int i = localMinerals.size() - 1; i >= 0; i--) {
                Mineral mineral = localMinerals.get(i);
                // A bunker keeps bomb minerals under it; every other mineral, and every mineral
                // under other building types, is removed.
                if (plan.buildingType == BuildingType.bunker && mineral.type == MType.bomb) continue;
                objectsLayer.mineralsManager.removeMineral(mineral);
            }
        }
    }


    /**
     * Removes the plan, then sends to idle every builder of the plan's faction that was working on
     * it.
     */
    public void cancelPlan(ConstructionPlan plan) {
        removePlan(plan);
        notifyUnitsAboutCancellation(plan);
    }


    private void notifyUnitsAboutCancellation(ConstructionPlan cancelledPlan) {
        ArrayList<Unit> units = objectsLayer.factionsWorker.getUnits(cancelledPlan.faction);
        for (Unit unit : units) { // try to find this plan as target
            // Units with a weapon are skipped; the rest are matched by the identity of TaskBuild's
            // target plan.
            if (unit.hasWeapon()) continue;

            AbstractTask currentTask = unit.brainComponent.currentTask;
            if (currentTask == null) continue;
            if (!(currentTask instanceof TaskBuild)) continue;
            if (((TaskBuild) currentTask).targetPlan != cancelledPlan) continue;

            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    /**
     * Every removal also informs the AI manager, so AI bookkeeping stays in step with the list.
     */
    public void removePlan(ConstructionPlan plan) {
        poolPlans.removeFromExternalList(plan);
        objectsLayer.aiManager.onPlanRemoved(plan);
    }


    /**
     * Returns false and gives the pooled plan back when its spot is invalid, showing a chat bubble
     * over a building it would block, if there is one.
     */
    public boolean addPlan(PointYio position, Faction faction, BuildingType buildingType) {
        ConstructionPlan plan = poolPlans.getFreshObject();
        plan.spawn(position, buildingType, faction);

        if (!plan.isInValidPlace()) {
            poolPlans.removeFromExternalList(plan);
            checkForDoNotBlockMeChat(plan);
            return false;
        }

        return true;
    }


    private void checkForDoNotBlockMeChat(ConstructionPlan plan) {
        Building blockedBuilding = plan.getPotentiallyBlockedBuilding();
        if (blockedBuilding == null) return;
        objectsLayer.chatBubblesManager.doShowBubble(blockedBuilding);
    }


    public int countPlans(Faction faction) {
        int result = 0;
        for (ConstructionPlan plan : plans) {
            if (plan.faction != faction) continue;

            result++;
        }
        return result;
    }


    /**
     * Returns the newest plan of the faction, skipping plans whose deathFactor is in appear state,
     * or null.
     */
    public ConstructionPlan getLastAlivePlan(Faction faction) {
        if (plans.size() == 0) return null;
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan plan = plans.get(i);
            if (plan.faction != faction) continue;
            if (plan.deathFactor.isInAppearState()) continue;

            return plan;
        }
        return null;
    }


    public ConstructionPlan getLastAddedPlan() {
        if (plans.size() == 0) return null;
        return plans.get(plans.size() - 1);
    }


    /**
     * Matches both faction and cell; getPlanSlowly ignores faction.
     */
    public ConstructionPlan getPlan(Cell cell, Faction faction) {
        for (ConstructionPlan plan : plans) {
            if (plan.faction != faction) continue;
            if (!plan.contains(cell)) continue;

            return plan;
        }
        return null;
    }


    public ConstructionPlan findPlan(BuildingType buildingType, Faction faction) {
        for (ConstructionPlan plan : plans) {
            if (plan.buildingType != buildingType) continue;
            if (plan.faction != faction) continue;

            return plan;
        }
        return null;
    }


    @Override
    public String encode() {
        // "-" marks an empty list; otherwise each record is followed by a comma, including the
        // last one.
        if (plans.size() == 0) return "-";
        StringBuilder stringBuilder = new StringBuilder();

        for (ConstructionPlan plan : plans) {
            stringBuilder.append(plan.encode());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }


    public void decode(String string) {
        // Coordinates are stored in half-cell units; with cell size 40, a stored "3 5" becomes
        // (60, 100).
        float halfSize = objectsLayer.cellField.cellSize / 2f;
        PointYio tempPoint = new PointYio();

        // Placement runs with every active cell's mapCa entries set to true and humanFaction set
        // to null; both are restored after the loop.
        poolPlans.clearExternalList();
        setMapCa(true);
        Faction filterFaction = objectsLayer.factionsWorker.humanFaction;
        objectsLayer.factionsWorker.humanFaction = null;

        String[] planStrings = string.split(",");
        for (String planString : planStrings) {
            // Skips the "-" marker and the empty piece left after the trailing comma.
            if (planString.length() < 5) continue;
            String[] planStringParts = planString.split(" ");
            tempPoint.set(Float.valueOf(planStringParts[0]) * halfSize, Float.valueOf(planStringParts[1]) * halfSize);
            BuildingType buildingType = BuildingType.valueOf(planStringParts[2]);
            Faction faction = Faction.valueOf(planStringParts[3]);
            double angle = Double.valueOf(planStringParts[4]);
            boolean touchedByUnit = false;
            // Records with only five fields get touchedByUnit false.
            if (planStringParts.length > 5) {
                touchedByUnit = Boolean.valueOf(planStringParts[5]);
            }

            boolean b = addPlan(tempPoint, faction, buildingType);
            if (b) {
                ConstructionPlan plan = getLastAddedPlan();
                plan.setTargetAngle(angle);
                plan.setTouchedByUnit(touchedByUnit);
            } else {
                // A plan that can't be placed is reported and skipped, and the rest still load.
                System.out.println("ConstructionPlansManager.decode: unable to place a plan");
            }
        }

        setMapCa(false);
        objectsLayer.factionsWorker.humanFaction = filterFaction;
        // Runs after humanFaction is restored, so the visibility update sees the real human
        // faction.
        updateAllProgressVisibilities();
    }


    private void updateAllProgressVisibilities() {
        for (ConstructionPlan plan : plans) {
            plan.updateProgressVisibility();
        }
    }


    /**
     * Overwrites the entry of every faction on every active cell.
     */
    void setMapCa(boolean value) {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            for (Map.Entry<Faction, Boolean> entry : cell.mapCa.entrySet()) {
                entry.setValue(value);
            }
        }
    }


    public ConstructionPlan getPlanSlowly(Cell cell) {
        for (ConstructionPlan plan : plans) {
            if (!plan.contains(cell)) continue;

            return plan;
        }
        return null;
    }


    /**
     * Goes through removePlan for each plan, so the AI manager hears of each removal.
     */
    public void clear(Faction faction) {
        for (int i = plans.size() - 1; i >= 0; i--) {
            ConstructionPlan plan = plans.get(i);
            if (plan.faction != faction) continue;
            removePlan(plan);
        }
    }


    private void movePlans() {
        for (ConstructionPlan plan : plans) {
            plan.move();
        }
    }


    /**
     * Prints each plan's toString as a line for debugging.
     */
    public void showInConsole() {
        System.out.println();
        System.out.println("ConstructionPlansManager.showInConsole");
        for (ConstructionPlan plan : plans) {
            System.out.println("- " + plan);
        }
    }
}
