/*
 * Tracks the level's goals and decides whether each one is completed or failed. Game events (unit
 * deaths, buildings added, waves, prison rescues, mineral thefts) and a periodic second counter
 * lower the integer value of the matching goal. areAllGoalsCompleted and isSomethingFailed then
 * read that value, or query world state through objectsLayer, to judge victory or defeat. move
 * drives the two periodic tasks and does nothing in editor mode. onEndCreation must run once the
 * barbarian waves exist, because it overwrites the survive_waves count.
 */
package yio.tro.psina.game.general.goals;

import java.util.ArrayList;

import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.general.upgrades.UpgradesContainer;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class GoalsManager implements Encodeable{

    ObjectsLayer objectsLayer;
    public ArrayList<Goal> goals;
    /**
     * Both repeats call back into this manager with periods of 60 and 120; they only advance when
     * move is called.
     */
    RepeatYio<GoalsManager> repeatCountSeconds;
    RepeatYio<GoalsManager> repeatWarn;
    /**
     * Set once and never reset, so the construction warning is shown at most once.
     */
    boolean warningConstructionLimit;


    public GoalsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        goals = new ArrayList<>();
        warningConstructionLimit = false;

        initRepeats();
    }


    private void initRepeats() {
        repeatCountSeconds = new RepeatYio<GoalsManager>(this, 60) {
            @Override
            public void performAction() {
                parent.onSecondPassed();
            }
        };
        repeatWarn = new RepeatYio<GoalsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.checkToWarn();
            }
        };
    }


    public void move() {
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;

        repeatCountSeconds.move();
        repeatWarn.move();
    }


    void checkToWarn() {
        checkForConstructionWarning();
    }


    /**
     * Returns early while secondsPlayed < 3 and keeps retrying while the keep_in_buildings value
     * is above 4. With a value of 4 it autosaves, shows the toast and sets the flag. If there is
     * no such goal, it sets the flag and stops checking.
     */
    private void checkForConstructionWarning() {
        if (warningConstructionLimit) return;

        Goal keepCons = getGoal(GoalType.keep_in_buildings);

        if (objectsLayer.statisticsData.secondsPlayed < 3) return;
        if (keepCons == null) {
            warningConstructionLimit = true;
            return;
        }
        if (keepCons.value > 4) return;

        warningConstructionLimit = true;
        objectsLayer.gameController.applyAutosaveIfPossible();
        Scenes.toast.show("look_at_the_tasks", 5000);
    }


    /**
     * Counts down survive_seconds and keep_in_seconds together; the first completes at 0 or below,
     * and the second fails once it drops below 0.
     */
    void onSecondPassed() {
        Goal goal = getGoal(GoalType.survive_seconds);
        if (goal != null) {
            goal.value--;
        }

        Goal goal2 = getGoal(GoalType.keep_in_seconds);
        if (goal2 != null) {
            goal2.value--;
        }
    }


    /**
     * Only one goal per type is kept; a second add of the same type is ignored, so the first value
     * wins.
     */
    public void addGoal(GoalType type, int value) {
        if (getGoal(type) != null) return;

        Goal goal = new Goal(this);
        goal.setType(type);
        goal.setValue(value);
        goals.add(goal);
    }


    public boolean areAllGoalsCompleted() {
        // Every goal must be unfailed, and every positive goal must also be completed; a single
        // failure stops the check immediately.
        if (goals.size() == 0) return false; // if no goals exist then victory is not possible

        for (Goal goal : goals) {
            if (isFailed(goal)) {
                return false;
            }

            if (!goal.isPositive()) continue;

            if (!isCompleted(goal)) {
                return false;
            }
        }

        return true;
    }


    /**
     * Enemy deaths count toward kill_enemy_units and human deaths spend the keep_in_losses
     * allowance; a loss budget of 2 fails on the third human death, when the value reaches -1.
     */
    public void onUnitDied(Unit unit) {
        Goal goal = getGoal(GoalType.kill_enemy_units);
        if (goal != null && unit.faction != getHumanFaction()) {
            goal.value--;
        }

        Goal goal2 = getGoal(GoalType.keep_in_losses);
        if (goal2 != null && unit.faction == getHumanFaction()) {
            goal2.value--;
        }
    }


    /**
     * A human building both advances construct_buildings and spends keep_in_buildings, so both
     * values drop by one for the same building.
     */
    public void onBuildingAdded(Building building) {
        Goal goal = getGoal(GoalType.construct_buildings);
        if (goal != null && building.faction == getHumanFaction()) {
            goal.value--;
        }

        Goal goal2 = getGoal(GoalType.keep_in_buildings);
        if (goal2 != null && building.faction == getHumanFaction()) {
            goal2.value--;
        }
    }


    public void onUnitSavedFromPrison(Projectile projectile) {
        // Only a rescue caused by a projectile with an attacker counts.
        if (projectile.attacker == null) return;

        Goal goal = getGoal(GoalType.save_from_prison);
        if (goal != null) {
            goal.value--;
        }
    }


    /**
     * capture_bones counts only bone minerals, while steal_minerals counts any type; both require
     * the stealing building to be human.
     */
    public void onMineralStolen(Building building, Mineral mineral) {
        Goal goal = getGoal(GoalType.capture_bones);
        if (goal != null && mineral.type == MType.bone && building.faction == getHumanFaction()) {
            goal.value--;
        }

        Goal goal2 = getGoal(GoalType.steal_minerals);
        if (goal2 != null && building.faction == getHumanFaction()) {
            goal2.value--;
        }
    }


    /**
     * Same rule as the building variant, with the unit's mimic type used as the mineral type.
     */
    public void onMineralStolen(Unit unit) {
        Goal goal = getGoal(GoalType.capture_bones);
        if (goal != null && unit.mimicComponent.type == MType.bone && unit.faction == getHumanFaction()) {
            goal.value--;
        }

        Goal goal2 = getGoal(GoalType.steal_minerals);
        if (goal2 != null && unit.faction == getHumanFaction()) {
            goal2.value--;
        }
    }


    public void onWaveSpawned() {
        Goal goal = getGoal(GoalType.survive_waves);
        if (goal != null) {
            goal.value--;
        }

        // A hint counts as completed from the first wave on, because its value is forced to 0.
        Goal hintGoal = getGoal(GoalType.hint);
        if (hintGoal != null) {
            hintGoal.setValue(0);
        }
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }


    /**
     * Returns the first goal of the type, or null if there is none.
     */
    public Goal getGoal(GoalType type) {
        for (Goal goal : goals) {
            if (goal.type == type) {
                return goal;
            }
        }

        return null;
    }


    public boolean contains(GoalType goalType) {
        return getGoal(goalType) != null;
    }


    public boolean isSomethingFailed() {
        for (Goal goal : goals) {
            if (isFailed(goal)) return true;
        }

        return false;
    }


    /**
     * For kill_enemy_units and survive_seconds, the cases fall through: either the enemies are
     * gone or the value has reached 0 or below. For example, survive_seconds at 12 is still
     * complete if areAllEnemiesDestroyed is true. For upgrade_branch, destroy_faction and the
     * failure checks, the value is an ordinal index into the enum.
     */
    public boolean isCompleted(Goal goal) {
        if (!goal.isPositive()) return false;

        switch (goal.type) {
            case keep_in_buildings:
            case keep_in_losses:
            case keep_in_seconds:
            case do_not_build_this:
            case protect_faction:
                return false;

            case kill_enemy_units:
                if (areAllEnemiesDestroyed()) return true;
            case survive_seconds:
                if (areAllEnemiesDestroyed()) return true;
            case save_from_prison:
            case capture_bones:
            case steal_minerals:
            case construct_buildings:
                return goal.value <= 0;

            case survive_waves:
                return objectsLayer.barbariansManager.didPlayerSurviveWaves();

            case upgrade_branch:
                UpgradeType branch = UpgradeType.values()[goal.value];
                Faction humanFaction = getHumanFaction();
                UpgradesContainer container = objectsLayer.upgradesManager.containers.get(humanFaction);
                // A human faction with no upgrades container counts as having finished the branch.
                if (container == null) return true;
                return container.levels.get(branch) == 3;

            case scout_area:
                // Cells that are not in darkness count as scouted; 96 of 100 active cells gives
                // 0.96, which passes the strict 0.95 threshold.
                double scoutProgress = ((float) countScoutedActiveCells()) / objectsLayer.cellField.activeCells.size();
                return scoutProgress > 0.95f;

            case destroy_all_enemies:
                return areAllEnemiesDestroyed();

            case destroy_faction:
                return !isFactionAlive(Faction.values()[goal.value]);

            case hint:
                return goal.value == 0;
        }

        System.out.println("GoalsManager.isCompleted: condition not specified");
        return false;
    }


    /**
     * Replaces the stored survive_waves value with the number of waves that exist at this point.
     */
    public void onEndCreation() {
        for (Goal goal : goals) {
            if (goal.type == GoalType.survive_waves) {
                goal.value = objectsLayer.barbariansManager.activeBarbariansWorker.waves.size();
            }
        }
    }


    public boolean isFailed(Goal goal) {
        switch (goal.type) {
            case kill_enemy_units:
            case save_from_prison:
            case capture_bones:
            case steal_minerals:
            case survive_waves:
            case survive_seconds:
            case scout_area:
            case upgrade_branch:
                return false;

            case do_not_build_this:
                // Fails as soon as the human faction owns any building of the vetoed type.
                BuildingType vetoBuildingType = BuildingType.values()[goal.value];
                Faction faction = getHumanFaction();
                Building building = objectsLayer.buildingsManager.findBuilding(vetoBuildingType, faction);
                return building != null;

            case destroy_all_enemies:
                return false;

            case destroy_faction:
                return false;

            case protect_faction:
                Faction protectedFaction = Faction.values()[goal.value];
                // A protected barbarian faction cannot fail during the first 5 seconds played.
                if (objectsLayer.barbariansManager.faction == protectedFaction) {
                    if (objectsLayer.statisticsData.secondsPlayed < 5) return false;
                }
                return !isFactionAlive(protectedFaction);

            case keep_in_seconds:
            case keep_in_buildings:
            case keep_in_losses:
                // Keep goals hold a remaining allowance and fail only when it goes below 0, so
                // reaching exactly 0 is still allowed.
                return goal.value < 0;

            case construct_buildings:
                return false;

            case hint:
                return false;
        }

        System.out.println("GoalsManager.isFailed: condition not specified");
        return false;
    }


    /**
     * Any building keeps a faction alive. Otherwise, at least one unit whose spider and mimic
     * components are both disabled is needed.
     */
    boolean isFactionAlive(Faction faction) {
        if (objectsLayer.factionsWorker.getBuildings(faction).size() > 0) return true;

        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            return true;
        }

        return false;
    }


    public void clear() {
        goals.clear();
    }


    @Override
    public String encode() {
        // Writes "-" for no goals; otherwise each goal is followed by a comma, including the last,
        // e.g. "survive_waves 3,hint 0,".
        if (goals.size() == 0) return "-";

        StringBuilder stringBuilder = new StringBuilder();
        for (Goal goal : goals) {
            stringBuilder.append(goal.encode());
            stringBuilder.append(",");
        }

        return stringBuilder.toString();
    }


    /**
     * Requires every non-human faction to be dead, no passive barbarians and no more waves
     * incoming.
     */
    public boolean areAllEnemiesDestroyed() {
        for (Faction faction : Faction.values()) {
            if (faction == getHumanFaction()) continue;
            if (!isFactionAlive(faction)) continue;

            return false;
        }

        if (objectsLayer.barbariansManager.arePassiveBarbariansPresent()) {
            return false;
        }

        if (objectsLayer.barbariansManager.activeBarbariansWorker.areMoreWavesIncoming()) {
            return false;
        }

        return true;
    }


    public int countScoutedActiveCells() {
        int result = 0;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.visibility == VisibilityState.darkness) continue;
            result++;
        }

        return result;
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("GoalsManager.showInConsole");
        for (Goal goal : goals) {
            System.out.println("- " + goal);
        }
    }
}
