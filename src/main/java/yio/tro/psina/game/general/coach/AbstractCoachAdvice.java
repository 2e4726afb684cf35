/*
 * Base for coach advices: each subclass supplies a text key and an isDetected test, built from the
 * counting helpers here. Every helper reads game state through objectsLayer, so setObjectsLayer
 * must be called before any of them runs. Base-area helpers walk the cell list kept by the coach
 * manager. The shown flag, isOneTimeOnly and onShown are hooks with neutral defaults for the code
 * that displays advice.
 */
package yio.tro.psina.game.general.coach;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;

public abstract class AbstractCoachAdvice {

    /**
     * Starts false for each new advice instance.
     */
    boolean shown;
    ObjectsLayer objectsLayer;


    public AbstractCoachAdvice() {
        shown = false;
    }


    public void setObjectsLayer(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
    }


    Faction getHumanFaction() {
        return getFactionsWorker().humanFaction;
    }


    FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    /**
     * Counts only living human buildings of the given type; construction plans are not included.
     */
    int countHumanBuildings(BuildingType buildingType) {
        int r = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (building.isNot(buildingType)) continue;
            r++;
        }
        return r;
    }


    int countHumanPlans(BuildingType buildingType) {
        int r = 0;
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            if (plan.buildingType != buildingType) continue;
            r++;
        }
        return r;
    }


    int countHumanPlans() {
        int r = 0;
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            r++;
        }
        return r;
    }


    ArrayList<Building> getHumanBuildings() {
        return getFactionsWorker().getBuildings(getHumanFaction());
    }


    /**
     * Counts armed non-human units standing in the human base area, leaving out spiders, mimics
     * and unarmed units.
     */
    int countEnemiesInHumanBaseArea() {
        int r = 0;
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (unit.faction == getHumanFaction()) continue;
                if (unit.spiderComponent.enabled) continue;
                if (unit.mimicComponent.enabled) continue;
                if (!unit.hasWeapon()) continue;
                r++;
            }
        }
        return r;
    }


    int countMineralsInHumanBaseArea(MType type) {
        int r = 0;
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localMinerals.size() == 0) continue;
            for (Mineral mineral : cell.localMinerals) {
                if (mineral.type != type) continue;
                r++;
            }
        }
        return r;
    }


    /**
     * Leaves out mimic units, unlike getHumanUnits().size().
     */
    int countHumanUnits() {
        int r = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (unit.mimicComponent.enabled) continue;
            r++;
        }
        return r;
    }


    /**
     * Counts living human converters plus human construction plans for a converter type, so a
     * planned converter already counts; with one built and two planned the result is 3.
     */
    int countConverters() {
        int r = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (!building.isConverter()) continue;
            r++;
        }
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            if (plan.faction != getHumanFaction()) continue;
            if (!isConverter(plan.buildingType)) continue;
            r++;
        }
        return r;
    }


    boolean isConverter(BuildingType buildingType) {
        switch (buildingType) {
            case converter_paper:
            case converter_scissors:
            case converter_rock:
                return true;
        }
        return false;
    }


    /**
     * Sums the queue sizes of all living human converters.
     */
    int measureQueuesToConverters() {
        int r = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isAlive()) continue;
            if (!building.isConverter()) continue;
            BbConverter bbConverter = (BbConverter) building.behavior;
            r += bbConverter.queue.size();
        }
        return r;
    }


    /**
     * Counts human units that have a weapon; mimic status is not checked here.
     */
    int countArmySize() {
        int r = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (!unit.hasWeapon()) continue;
            r++;
        }
        return r;
    }


    /**
     * A living cyber brain owned by any non-human faction counts as a threat; if there is none,
     * the result depends on whether the player has not yet survived the barbarian waves.
     */
    boolean isActiveThreatDetected() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.isAlive()) continue;
            if (building.isNot(BuildingType.cyber_brain)) continue;
            if (building.faction == getHumanFaction()) continue;
            return true;
        }
        return !objectsLayer.barbariansManager.didPlayerSurviveWaves();
    }


    abstract String getKey();


    abstract boolean isDetected();


    /**
     * Defaults to false; subclasses override it to mark advice meant to appear only once.
     */
    boolean isOneTimeOnly() {
        return false;
    }


    void onShown() {

    }


    ArrayList<Cell> getHumanBaseArea() {
        return objectsLayer.coachManager.humanBaseArea;
    }

}
