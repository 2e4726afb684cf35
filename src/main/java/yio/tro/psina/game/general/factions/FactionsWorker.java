/*
 * Keeps one unit list and one building list per faction, creating both for every constant at
 * construction so lookups by a faction constant never return null. The add and remove hooks keep
 * these lists in step with each object's faction field. transfer hands one faction's holdings to
 * another: it clears the losing faction's flags, kills its units with spider or mimic components
 * enabled, moves the surviving units and all buildings, then destroys any human-owned building of
 * the type forbidden by a do_not_build_this goal.
 */
package yio.tro.psina.game.general.factions;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public class FactionsWorker {

    ObjectsLayer objectsLayer;
    /**
     * Filled for every faction in the constructor and then only mutated, never replaced.
     */
    public HashMap<Faction, ArrayList<Unit>> mapUnits;
    public HashMap<Faction, ArrayList<Building>> mapBuildings;
    public Faction humanFaction;


    public FactionsWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        mapUnits = new HashMap<>();
        mapBuildings = new HashMap<>();

        for (Faction f : Faction.values()) {
            mapUnits.put(f, new ArrayList<>());
            mapBuildings.put(f, new ArrayList<>());
        }

        humanFaction = objectsLayer.getLoadingParameters().humanFaction;
    }


    public void transfer(Faction currentFaction, Faction targetFaction) {
        // A transfer to the barbarians' faction is ignored entirely, so nothing changes hands.
        if (targetFaction == objectsLayer.barbariansManager.faction) return;

        objectsLayer.flagsManager.clear(currentFaction);

        ArrayList<Unit> currentUnits = getUnits(currentFaction);

        // Spies and mimics are killed before conversion so they never join the target faction.
        killSpiesAndMimics(currentUnits);
        convertUnits(currentUnits, targetFaction);
        convertBuildings(currentFaction, targetFaction);

        // Runs after conversion because the human faction may just have received buildings of the
        // forbidden type.
        checkToDestroyForbiddenBuildings();
    }


    private void checkToDestroyForbiddenBuildings() {
        Goal goal = objectsLayer.goalsManager.getGoal(GoalType.do_not_build_this);
        if (goal == null) return;

        // The goal's value is used as an ordinal into BuildingType.
        BuildingType buildingType = BuildingType.values()[goal.value];

        // Each pass finds one remaining forbidden building owned by the human faction and kills
        // it; the loop ends only when findBuilding returns null.
        while (true) {
            Building building = objectsLayer.buildingsManager.findBuilding(buildingType, humanFaction);

            if (building == null) return;

            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    private void convertBuildings(Faction currentFaction, Faction targetFaction) {
        for (Building building : getBuildings(currentFaction)) {
            building.faction = targetFaction;
            getBuildings(targetFaction).add(building);
        }
        // The source list is emptied after the loop, because removing entries during the for-each
        // would throw ConcurrentModificationException.
        getBuildings(currentFaction).clear();
    }


    private void convertUnits(ArrayList<Unit> currentUnits, Faction targetFaction) {
        for (Unit unit : currentUnits) {
            // Dead units are not carried over; the clear below drops them from the old list as
            // well.
            if (!unit.alive) continue;

            unit.faction = targetFaction;

            // Unarmed units get their task reset to idle; armed units keep their current task.
            if (unit.weaponComponent.weaponType == WeaponType.none) {
                unit.brainComponent.setTask(TaskType.idle);
            }

            getUnits(targetFaction).add(unit);
        }
        currentUnits.clear();
    }


    private void killSpiesAndMimics(ArrayList<Unit> currentUnits) {
        // Walks backwards so the loop stays valid if killing a unit removes it from this same
        // list.
        for (int i = currentUnits.size() - 1; i >= 0; i--) {
            Unit unit = currentUnits.get(i);

            if (unit.spiderComponent.enabled) {
                objectsLayer.unitsManager.kill(unit, new PointYio(), null);
                continue;
            }

            if (unit.mimicComponent.enabled) {
                objectsLayer.unitsManager.kill(unit, new PointYio(), null);
                continue;
            }
        }
    }


    public ArrayList<Unit> getHumanUnits() {
        return mapUnits.get(humanFaction);
    }


    public ArrayList<Building> getHumanBuildings() {
        return mapBuildings.get(humanFaction);
    }


    public ArrayList<Unit> getUnits(Faction faction) {
        return mapUnits.get(faction);
    }


    public ArrayList<Building> getBuildings(Faction faction) {
        return mapBuildings.get(faction);
    }


    /**
     * A faction counts as present while it owns at least one unit or at least one building.
     */
    public boolean isPresent(Faction faction) {
        if (mapUnits.get(faction).size() > 0) return true;
        if (mapBuildings.get(faction).size() > 0) return true;

        return false;
    }


    /**
     * These hooks pick the list from the object's current faction, so faction must already be set
     * when adding and unchanged when removing; otherwise the wrong list is touched and
     * ArrayList.remove silently finds nothing.
     */
    public void onUnitAdded(Unit unit) {
        mapUnits.get(unit.faction).add(unit);
    }


    public void onUnitRemoved(Unit unit) {
        mapUnits.get(unit.faction).remove(unit);
    }


    public void onBuildingAdded(Building building) {
        mapBuildings.get(building.faction).add(building);
    }


    public void onBuildingRemoved(Building building) {
        mapBuildings.get(building.faction).remove(building);
    }

}
