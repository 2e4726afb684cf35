/*
 * Keeps one ArtificialIntelligence for each present faction other than the human and barbarian
 * ones, created in onAdvancedStuffCreated, and passes each tick's move and game events on to them.
 * Building, unit and plan events go only to the AI owning that faction and are ignored for
 * factions without one; a cyber brain's destruction is sent to every AI. It also holds
 * buildingsLimit and peacefulTime, which encodeLimits writes as two numbers separated by a space.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;

public class AiManager {

    ObjectsLayer objectsLayer;
    public ArrayList<ArtificialIntelligence> aiList;
    /**
     * Both start at 0; AiArmy compares peacefulTime against seconds played before it allows
     * attacks.
     */
    public int buildingsLimit, peacefulTime;
    public Difficulty difficulty;


    public AiManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;

        aiList = new ArrayList<>();

        buildingsLimit = 0;
        peacefulTime = 0;
    }


    /**
     * AIs exist only after this call; before it, move and the event handlers reach no AI.
     */
    public void onAdvancedStuffCreated() {
        difficulty = objectsLayer.gameController.yioGdxGame.loadingManager.launchParameters.difficulty;

        for (Faction faction : Faction.values()) {
            if (faction == objectsLayer.factionsWorker.humanFaction) continue;
            if (faction == objectsLayer.barbariansManager.faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;

            ArtificialIntelligence artificialIntelligence = new ArtificialIntelligence(objectsLayer, faction);
            aiList.add(artificialIntelligence);
        }
    }


    public void move() {
        for (ArtificialIntelligence artificialIntelligence : aiList) {
            artificialIntelligence.move();
        }
    }


    public void onCyberBrainDestroyed(Faction faction) {
        for (ArtificialIntelligence artificialIntelligence : aiList) {
            artificialIntelligence.onCyberBrainDestroyed(faction);
        }
    }


    public void onBuildingDestroyed(Building building) {
        ArtificialIntelligence ai = getAi(building.faction);
        if (ai == null) return;

        ai.onBuildingDestroyed(building);
    }


    public void onUnitDied(Unit unit) {
        ArtificialIntelligence ai = getAi(unit.faction);
        if (ai == null) return;

        ai.onUnitDied(unit);
    }


    public void onPlanRemoved(ConstructionPlan plan) {
        ArtificialIntelligence ai = getAi(plan.faction);
        if (ai == null) return;

        ai.onPlanRemoved(plan);
    }


    public void onBuildingAdded(Building building) {
        ArtificialIntelligence ai = getAi(building.faction);
        if (ai == null) return;

        ai.onBuildingAdded(building);
    }


    public boolean isAi(Faction faction) {
        return getAi(faction) != null;
    }


    /**
     * Linear search that returns the first AI for the faction, or null for human, barbarian and
     * absent factions.
     */
    public ArtificialIntelligence getAi(Faction faction) {
        for (ArtificialIntelligence ai : aiList) {
            if (ai.faction == faction) return ai;
        }
        return null;
    }


    public String encodeLimits() {
        return buildingsLimit + " " + peacefulTime;
    }


    public void showListInConsole() {
        StringBuilder builder = new StringBuilder();
        for (ArtificialIntelligence ai : aiList) {
            builder.append(ai.faction);
            builder.append(" ");
        }
        System.out.println("AiManager.showListInConsole: " + builder);
    }

}
