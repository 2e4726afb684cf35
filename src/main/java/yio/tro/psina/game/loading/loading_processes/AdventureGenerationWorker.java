/*
 * Builds a randomized adventure level into the shared ObjectsLayer. apply() runs a fixed sequence:
 * it clears every manager, picks the human faction and a level template, runs the main map
 * generator, then adds starting units, barbarians, fog, lighting, goals, prisons, a unit limit and
 * the camera position. Later steps read what earlier ones produced, so the order matters. For
 * example, goal values read barbarian army sizes and waves, prisons read the save_from_prison
 * goal, and the camera needs the human cyber brain. The generator state (random, difficulty,
 * templateType) is held in fields for the duration of one apply() call. Cell.algoFlag is shared
 * scratch state for the two flood fills that test building placement.
 */
package yio.tro.psina.game.loading.loading_processes;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.SizeManager;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.barbarians.ActiveBarbariansWorker;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbarianHidingSpot;
import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.level_generator.GenParameters;
import yio.tro.psina.game.general.level_generator.LayoutParameters;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class AdventureGenerationWorker {

    public static Difficulty forcedDifficulty = Difficulty.expert;
    Random random;
    ObjectsLayer objectsLayer;
    AgwTemplateType templateType;
    WaveWorker waveTrue;
    WaveWorker waveFalse;
    RayCaster rayActive;
    GoalType[] mainGoalTypes; // goal types enough to complete a level
    /**
     * Filled per template by updateMainAndSecondaryGoals. Duplicate entries in either goal array
     * raise the chance of that type being drawn.
     */
    GoalType[] secondaryGoalTypes;
    Difficulty difficulty;
    /**
     * Cells collected by rayActive around a hiding spot. It is cleared before each ray pass and
     * holds no duplicates.
     */
    ArrayList<Cell> nearbyCells;
    BuildingType[] nonMandatoryBuildingTypes;
    PointYio tempPoint;
    /**
     * The four cells a barbarian building would cover at the candidate cell, rebuilt for each
     * placement check.
     */
    ArrayList<Cell> tempOccupiedCells;
    /**
     * When non-null, it fixes the template and the human faction instead of drawing them at
     * random.
     */
    AgwParameters agwParameters;


    /**
     * The ray and wave helpers are created once and receive the cellField reference held at
     * construction time, so the cell field must already exist here.
     */
    public AdventureGenerationWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        templateType = null;
        nearbyCells = new ArrayList<>();
        tempPoint = new PointYio();
        tempOccupiedCells = new ArrayList<>();
        agwParameters = null;

        initNonMandatoryBuildingTypes();
        initWaves();
        initRays();
    }


    /**
     * Candidates for the do_not_build_this goal. getBuildingTypeToForbid draws from this list.
     */
    private void initNonMandatoryBuildingTypes() {
        nonMandatoryBuildingTypes = new BuildingType[]{
                BuildingType.converter_scissors,
                BuildingType.converter_paper,
                BuildingType.converter_rock,
                BuildingType.first_aid_post,
                BuildingType.bunker,
        };
    }


    /**
     * Rays spread only through active cells. Each reached cell is recorded once in nearbyCells,
     * giving the active cells around a point within the ray length.
     */
    private void initRays() {
        rayActive = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell parentCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Rays can reach the same cell more than once, so the list is checked before
                // adding to keep each cell single.
                if (nearbyCells.contains(cell)) return;
                nearbyCells.add(cell);
            }
        };
    }


    /**
     * The two flood fills form a connectivity test. waveTrue sets algoFlag on every non-obstacle
     * cell it reaches and only enters unflagged cells, so it ends after each cell is visited once.
     * waveFalse walks back over flagged cells and clears them. Cells whose flag was cleared
     * beforehand therefore act as walls for waveFalse.
     */
    private void initWaves() {
        waveTrue = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parentCell) {
                return !isObstacle(cell)
                        && !cell.algoFlag;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parentCell) {
                cell.algoFlag = true;
            }
        };

        waveFalse = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parentCell) {
                return !isObstacle(cell)
                        && cell.algoFlag;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parentCell) {
                cell.algoFlag = false;
            }
        };
    }


    /**
     * The caller supplies the Random, so the same seed, difficulty and parameters reproduce the
     * same level.
     */
    public void apply(Difficulty difficulty, Random random, AgwParameters agwParameters) {
        this.random = random;
        this.difficulty = difficulty;
        this.agwParameters = agwParameters;
        // Clearing comes first so nothing from a previous generation leaks into the new level.
        clear();
        checkForDifficultyWarning();
        decideHumanFaction();
        decideTemplate();
        // Needs templateType and the barbarian behavior from decideTemplate to choose the faction
        // count and barbarian mode.
        handleMainGeneration();
        checkToStartWithArmy();
        checkToStartWithMoreUnits();
        // Must run before handleGoals, because goal values read the barbarian army size, waves and
        // faction set up here.
        handleBarbarians();
        decideFog();
        updateLighting();
        handleGoals();
        // Runs after handleGoals because it only acts on a save_from_prison goal and may lower
        // that goal's value.
        checkToSpawnPrisons();
        randomizeUnitsLimit();
        // Last step, so the human cyber brain placed by main generation can be focused.
        prepareCamera();
    }


    private void clear() {
        objectsLayer.unitsManager.clear();
        objectsLayer.mineralsManager.clear();
        objectsLayer.buildingsManager.clear();
        objectsLayer.cellField.clearForAutomation();
        objectsLayer.lightingManager.clear();
        objectsLayer.goalsManager.clear();
        objectsLayer.decorationsManager.clear();
        objectsLayer.ancientEyesManager.clear();
        objectsLayer.barbariansManager.clear();
    }


    /**
     * Only the enemy_base_and_active_barbarians template gives the human up to 5 extra plain units
     * next to the cyber brain. It stops early if no free adjacent cell is found.
     */
    private void checkToStartWithMoreUnits() {
        if (templateType != AgwTemplateType.enemy_base_and_active_barbarians) return;

        // Relies on main generation having placed a cyber brain for the human faction.
        Building cyberBrain = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, getHumanFaction());
        for (int i = 0; i < 5; i++) {
            Cell spawnPoint = getRandomActiveCellNearBuilding(cyberBrain);
            if (spawnPoint == null) break;
            objectsLayer.unitsManager.spawnUnit(spawnPoint, getHumanFaction());
        }
    }


    /**
     * The limit falls between DEF_LIMIT - 10 and DEF_LIMIT + 10 inclusive, because nextInt(21)
     * yields 0..20.
     */
    private void randomizeUnitsLimit() {
        objectsLayer.unitsManager.limit = UnitsManager.DEF_LIMIT - 10 + random.nextInt(21);
    }


    /**
     * Only multiple_enemy_bases starts the human with a combat army of 15..19 units. Each unit
     * gets its own random weapon.
     */
    private void checkToStartWithArmy() {
        if (templateType != AgwTemplateType.multiple_enemy_bases) return;

        int starterArmySize = 15 + random.nextInt(5);

        Building cyberBrain = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, getHumanFaction());
        for (int i = 0; i < starterArmySize; i++) {
            Cell spawnPoint = getRandomActiveCellNearBuilding(cyberBrain);
            if (spawnPoint == null) break;
            objectsLayer.unitsManager.spawnCombatUnit(spawnPoint, getHumanFaction(), getRandomWeaponType());
        }
    }


    /**
     * Picks a random occupied cell of the building, then a random neighbour of it, up to 999
     * times. The first neighbour that is active, has no building and touches the building is
     * returned. Null means every try failed.
     */
    Cell getRandomActiveCellNearBuilding(Building building) {
        Cell[] occupiedCells = building.occupiedCells;
        for (int i = 0; i < 999; i++) {
            Cell cell = occupiedCells[random.nextInt(occupiedCells.length)];
            cell = cell.getAdjacentCell(Direction.values()[random.nextInt(Direction.values().length)]);
            if (!cell.active) continue;
            if (cell.hasBuilding()) continue;
            if (!cell.isAdjacentTo(building)) continue;
            return cell;
        }
        return null;
    }


    /**
     * The save_from_prison value is always a multiple of 7 (see getGoalValue). The prison count is
     * value / 7 plus 1..3, for example value 21 gives 4..6 prisons. Each prison that cannot be
     * placed lowers the goal value by 7, the same step the value was built from.
     */
    private void checkToSpawnPrisons() {
        if (!objectsLayer.goalsManager.contains(GoalType.save_from_prison)) return;

        Goal goal = objectsLayer.goalsManager.getGoal(GoalType.save_from_prison);
        int quantity = goal.value / 7 + 1 + random.nextInt(3);
        for (int i = 0; i < quantity; i++) {
            boolean result = spawnPrison();
            if (!result) {
                goal.value -= 7;
            }
        }
    }


    /**
     * Up to 10 random active cells are tried. A cell is rejected when its centre lies within 7
     * cell sizes of the human cyber brain, or when the 2x2 footprint there is blocked or would cut
     * any active cell off from the brain's first occupied cell. The prison goes to the barbarian
     * faction. save_from_prison only appears in the goal arrays of templates with barbarians, so
     * that faction is already set at this point.
     */
    boolean spawnPrison() {
        Faction protectedFaction = objectsLayer.factionsWorker.humanFaction;
        Building building = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, protectedFaction);
        for (int i = 0; i < 10; i++) {
            Cell cell = getRandomActiveCell();
            if (cell.position.center.distanceTo(building.position.center) < 7 * objectsLayer.cellField.cellSize) continue;
            if (!isGoodPlaceForBarbarianBuilding(building.occupiedCells[0], cell)) continue;
            addBarbarianBuilding(cell, BuildingType.prison);
            return true;
        }
        return false;
    }


    /**
     * Uniform pick over active cells. An empty list would make nextInt(0) throw.
     */
    Cell getRandomActiveCell() {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        return activeCells.get(random.nextInt(activeCells.size()));
    }


    /**
     * Adds 1 main goal with 20% chance, otherwise 2, at full weight. Then it adds 2 or 3 secondary
     * goals (50/50) at weight 0.66. getRandomGoalType skips types already present, so no goal type
     * is added twice.
     */
    private void handleGoals() {
        updateMainAndSecondaryGoals();

        int quantity = random.nextDouble() < 0.2 ? 1 : 2;
        for (int i = 0; i < quantity; i++) {
            // Main goals are added before secondary ones, so later value calculations (doomed or
            // protected faction) can see them.
            GoalType goalType = getRandomGoalType(mainGoalTypes);
            addGoal(goalType, 1);
        }

        int quantity2 = random.nextDouble() < 0.5 ? 2 : 3;
        for (int i = 0; i < quantity2; i++) {
            GoalType goalType = getRandomGoalType(secondaryGoalTypes);
            addGoal(goalType, 0.66);
        }

        checkToAddHintGoal();

        shuffleGoals();
    }


    /**
     * The hint carries the ordinal of the first wave's weapon. generateWaves gives every wave the
     * same weapon, so this stands for all of them.
     */
    private void checkToAddHintGoal() {
        if (objectsLayer.barbariansManager.behavior != BarbarianBehavior.active) return;

        ArrayList<BarbarianWaveData> waves = objectsLayer.barbariansManager.activeBarbariansWorker.waves;
        if (waves.size() == 0) return;

        WeaponType weaponType = waves.get(0).weaponType;
        objectsLayer.goalsManager.addGoal(GoalType.hint, weaponType.ordinal());
    }


    /**
     * Moves a random goal to the end of the list 10 times. This mixes main and secondary goals,
     * but the result is not a uniform permutation.
     */
    private void shuffleGoals() {
        ArrayList<Goal> goals = objectsLayer.goalsManager.goals;

        for (int i = 0; i < 10; i++) {
            Goal goal = goals.get(random.nextInt(goals.size()));
            goals.remove(goal);
            goals.add(goal);
        }
    }


    void addGoal(GoalType goalType, double k) {
        objectsLayer.goalsManager.addGoal(goalType, getGoalValue(goalType, k));
    }


    /**
     * The returned value means something different per type: an enum ordinal (faction, upgrade,
     * building), a count, or a time. The weight k only scales capture_bones, save_from_prison and
     * kill_enemy_units.
     */
    int getGoalValue(GoalType goalType, double k) {
        switch (goalType) {
            default:
                return 0;
            case destroy_faction:
                // With passive barbarians the goal targets the barbarian faction itself. Otherwise
                // it targets a present non-human faction that is not the protected one.
                if (objectsLayer.barbariansManager.behavior == BarbarianBehavior.passive) {
                    return objectsLayer.barbariansManager.faction.ordinal();
                } else {
                    return getFactionToDestroy().ordinal();
                }
            case steal_minerals:
                return 15 + random.nextInt(15);
            case construct_buildings:
                return 25 + random.nextInt(15);
            case capture_bones:
                // Example: an army of 300 gives min(200, 100) / 2 = 50. With an enemy base, 50 *
                // 0.75 truncates to 37 through the compound assignment. The factor (0.85, 0.95]
                // then gives 31..35, or 20..23 after k = 0.66.
                int bonesQuantity = calculateMaximumBonesQuantity() / 2;
                if (isEnemyBasePresent()) bonesQuantity *= 0.75;
                return (int) (k * (int) (bonesQuantity * (0.95 - random.nextDouble() * 0.1)));
            case upgrade_branch:
                return UpgradeType.values()[random.nextInt(UpgradeType.values().length)].ordinal();
            case survive_waves:
                // survive_waves only appears for the active templates, where generateWaves has
                // already filled this list.
                return getActiveBarbariansWorker().waves.size();
            case do_not_build_this:
                BuildingType buildingType = getBuildingTypeToForbid();
                if (buildingType == null) return BuildingType.cyber_brain.ordinal();
                return buildingType.ordinal();
            case protect_faction:
                return getFactionToProtect().ordinal();
            case destroy_all_enemies:
                return 0;
            case save_from_prison:
                // The multiple of 7 is what checkToSpawnPrisons divides back. k = 1 gives 21..49,
                // and k = 0.66 gives 7..28 because the product is truncated before multiplying by
                // 7.
                return (int) (k * (3 + random.nextInt(5))) * 7;
            case survive_seconds:
                BarbarianWaveData latestWave = getActiveBarbariansWorker().getLatestWave();
                if (latestWave == null){
                    return 480 + random.nextInt(180); // fallback value
                }
                // Lands within 30 either side of the last wave time (60 / 2 is integer 30). For
                // example, a last wave at 400 gives 370..429.
                return latestWave.time - 60 / 2 + random.nextInt(60);
            case kill_enemy_units:
                if (getBarbarianArmySize() > 0) {
                    // Between 95% and 100% of the barbarian army, times k. For example, army 180
                    // with k = 1 gives 171..180. Without barbarians a fixed 100..249 is used.
                    return (int) (k * (1 - 0.05 * random.nextDouble()) * getBarbarianArmySize());
                }
                return 100 + random.nextInt(150);
            case scout_area:
                return 0;
            case keep_in_buildings:
                return 65 + random.nextInt(20);
            case keep_in_losses:
                // 1.3 to 1.5 times the estimate from getExpectedLosses, truncated.
                return (int) (getExpectedLosses() * (1.3 + 0.2 * random.nextDouble()));
            case keep_in_seconds:
                // Gives 1200..1499 because nextInt excludes max.
                int min = 20 * 60;
                int max = 25 * 60;
                return min + random.nextInt(max - min);
        }
    }


    /**
     * Counts the whole barbarian army plus 800 for each present non-human faction. For example,
     * two enemy factions and no barbarians give 1600.
     */
    int getExpectedLosses() {
        int lossesCount = 0;
        lossesCount += getBarbarianArmySize();
        for (Faction faction : Faction.values()) {
            if (faction == getHumanFaction()) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            lossesCount += 800;
        }
        return lossesCount;
    }


    /**
     * Up to 50 random draws, returning the first that canBuildingBeForbidden accepts. If none is
     * accepted, the last draw is returned anyway, so the result is never null.
     */
    BuildingType getBuildingTypeToForbid() {
        BuildingType buildingType = null;
        for (int i = 0; i < 50; i++) {
            buildingType = nonMandatoryBuildingTypes[random.nextInt(nonMandatoryBuildingTypes.length)];
            if (!canBuildingBeForbidden(buildingType)) continue;
            return buildingType;
        }
        return buildingType;
    }


    /**
     * Only expert restricts the choice, and there only bunker is excluded.
     */
    boolean canBuildingBeForbidden(BuildingType buildingType) {
        if (difficulty != Difficulty.expert) return true;

        if (buildingType == BuildingType.bunker) {
            return false;
        }

        return true;
    }


    /**
     * With destroy_all_enemies present, the human faction itself is returned. Otherwise up to 25
     * random draws look for a present faction that is neither human nor the destroy_faction
     * target, falling back to the human faction.
     */
    Faction getFactionToProtect() {
        if (objectsLayer.goalsManager.contains(GoalType.destroy_all_enemies)) return getHumanFaction();
        for (int i = 0; i < 25; i++) {
            Faction faction = getRandomFaction();
            if (faction == getHumanFaction()) continue;
            if (faction == getDoomedFaction()) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            return faction;
        }
        return getHumanFaction();
    }


    /**
     * Draws until it finds a present faction that is neither human nor protected. At least one
     * such faction must exist or the loop keeps drawing. Templates that reach this branch all
     * generate enemy factions.
     */
    Faction getFactionToDestroy() {
        while (true) {
            Faction faction = getRandomFaction();
            if (faction == getHumanFaction()) continue;
            if (faction == getProtectedFaction()) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            return faction;
        }
    }


    /**
     * Decodes the first destroy_faction goal's value as a Faction ordinal, or returns null when
     * there is none.
     */
    Faction getDoomedFaction() {
        ArrayList<Goal> goals = objectsLayer.goalsManager.goals;
        for (Goal goal : goals) {
            if (goal.type != GoalType.destroy_faction) continue;
            return Faction.values()[goal.value];
        }
        return null;
    }


    Faction getProtectedFaction() {
        ArrayList<Goal> goals = objectsLayer.goalsManager.goals;
        for (Goal goal : goals) {
            if (goal.type != GoalType.protect_faction) continue;
            return Faction.values()[goal.value];
        }
        return null;
    }


    private ActiveBarbariansWorker getActiveBarbariansWorker() {
        return objectsLayer.barbariansManager.activeBarbariansWorker;
    }


    /**
     * True exactly for the templates where generateFactionsArray adds at least one enemy faction.
     */
    boolean isEnemyBasePresent() {
        switch (templateType) {
            default:
                return false;
            case enemy_base_and_passive_barbarians:
            case enemy_base:
            case enemy_base_and_active_barbarians:
            case multiple_enemy_bases:
                return true;
        }
    }


    /**
     * Zero when barbarians are absent. The passive count is a stored total, while the active count
     * is derived from the waves.
     */
    int getBarbarianArmySize() {
        BarbariansManager bm = objectsLayer.barbariansManager;
        switch (bm.behavior) {
            default:
                return 0;
            case passive:
                return bm.passiveBarbariansWorker.overallArmySize;
            case active:
                return bm.activeBarbariansWorker.getOverallArmySize();
        }
    }


    /**
     * A third of the army, capped at 200. For example, an army of 900 gives 300, which is capped
     * to 200.
     */
    int calculateMaximumBonesQuantity() {
        return Math.min(200, getBarbarianArmySize() / 3);
    }


    /**
     * Redraws until it finds a type not already in the goals. The array must hold at least one
     * type not yet added, or the loop never ends.
     */
    GoalType getRandomGoalType(GoalType[] goalTypes) {
        while (true) {
            GoalType goalType = goalTypes[random.nextInt(goalTypes.length)];
            if (objectsLayer.goalsManager.contains(goalType)) continue;
            return goalType;
        }
    }


    /**
     * Repeated entries weight the draw. For example, save_from_prison fills 3 of 8 main slots for
     * passive_barbarians. An unknown template only prints a message and leaves the arrays from the
     * previous call.
     */
    private void updateMainAndSecondaryGoals() {
        switch (templateType) {
            default:
                System.out.println("AdventureGenerationWorker.handleGoals: problem");
                break;
            case passive_barbarians:
                mainGoalTypes = new GoalType[]{
                        GoalType.destroy_all_enemies,
                        GoalType.destroy_faction,
                        GoalType.kill_enemy_units,
                        GoalType.save_from_prison,
                        GoalType.save_from_prison,
                        GoalType.save_from_prison,
                        GoalType.capture_bones,
                        GoalType.scout_area,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.construct_buildings,
                        GoalType.upgrade_branch,
                        GoalType.keep_in_seconds,
                        GoalType.keep_in_buildings,
                        GoalType.keep_in_losses,
                        GoalType.do_not_build_this,
                };
                break;
            case active_barbarians:
                mainGoalTypes = new GoalType[]{
                        GoalType.kill_enemy_units,
                        GoalType.survive_waves,
                        GoalType.survive_seconds,
                        GoalType.capture_bones,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.construct_buildings,
                        GoalType.save_from_prison,
                        GoalType.capture_bones,
                        GoalType.upgrade_branch,
                        GoalType.scout_area,
                        GoalType.keep_in_buildings,
                        GoalType.keep_in_losses,
                        GoalType.do_not_build_this,
                };
                break;
            case multiple_enemy_bases:
                mainGoalTypes = new GoalType[]{
                        GoalType.destroy_all_enemies,
                        GoalType.destroy_faction,
                        GoalType.scout_area,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.kill_enemy_units,
                        GoalType.construct_buildings,
                        GoalType.upgrade_branch,
                        GoalType.keep_in_seconds,
                        GoalType.keep_in_losses,
                        GoalType.do_not_build_this,
                };
                break;
            case enemy_base:
                mainGoalTypes = new GoalType[]{
                        GoalType.destroy_all_enemies,
                        GoalType.destroy_faction,
                        GoalType.scout_area,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.kill_enemy_units,
                        GoalType.construct_buildings,
                        GoalType.upgrade_branch,
                        GoalType.steal_minerals,
                        GoalType.keep_in_seconds,
                        GoalType.keep_in_losses,
                        GoalType.do_not_build_this,
                };
                break;
            case enemy_base_and_active_barbarians:
                mainGoalTypes = new GoalType[]{
                        GoalType.destroy_faction,
                        GoalType.kill_enemy_units,
                        GoalType.survive_waves,
                        GoalType.survive_seconds,
                        GoalType.capture_bones,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.construct_buildings,
                        GoalType.upgrade_branch,
                        GoalType.scout_area,
                        GoalType.steal_minerals,
                        GoalType.do_not_build_this,
                };
                break;
            case enemy_base_and_passive_barbarians:
                mainGoalTypes = new GoalType[]{
                        GoalType.destroy_all_enemies,
                        GoalType.destroy_faction,
                        GoalType.kill_enemy_units,
                        GoalType.save_from_prison,
                        GoalType.save_from_prison,
                        GoalType.capture_bones,
                        GoalType.scout_area,
                };
                secondaryGoalTypes = new GoalType[]{
                        GoalType.construct_buildings,
                        GoalType.survive_seconds,
                        GoalType.upgrade_branch,
                        GoalType.steal_minerals,
                        GoalType.do_not_build_this,
                };
                break;
        }
    }


    private void updateLighting() {
        objectsLayer.lightingManager.randomizer.apply(random);
    }


    /**
     * Fog is always on for templates with passive barbarians. Other templates turn it off with 10%
     * chance.
     */
    private void decideFog() {
        objectsLayer.fogManager.enabled = true;

        if (templateType == AgwTemplateType.passive_barbarians) return;
        if (templateType == AgwTemplateType.enemy_base_and_passive_barbarians) return;

        double c = random.nextDouble();
        if (c < 0.1) {
            objectsLayer.fogManager.enabled = false;
        }
    }


    /**
     * Redraws up to 500 times until the template is allowed for the difficulty, and otherwise
     * keeps the last draw. When agwParameters fixes the template, every draw returns that same
     * template.
     */
    private void decideTemplate() {
        for (int i = 0; i < 500; i++) {
            templateType = getRandomTemplateType();
            if (!isCurrentTemplateTypeAllowed()) continue;
            break;
        }

        System.out.println("templateType = " + templateType);
        // The behavior must be set here, because handleMainGeneration, handleBarbarians and
        // getGoalValue all branch on it.
        objectsLayer.barbariansManager.setBehavior(getBarbarianBehaviorByTemplate());
    }


    /**
     * Only expert excludes a template, namely enemy_base_and_active_barbarians. Every other
     * difficulty accepts all templates.
     */
    boolean isCurrentTemplateTypeAllowed() {
        switch (difficulty) {
            default:
                return true;
            case expert:
                if (templateType == AgwTemplateType.enemy_base_and_active_barbarians) return false;
                break;
        }
        return true;
    }


    /**
     * Odds per call: enemy_base 40% (cases 0..3), enemy_base_and_passive_barbarians 20%, and 10%
     * each for the other four templates.
     */
    private AgwTemplateType getRandomTemplateType() {
        if (agwParameters != null) return agwParameters.template;
        switch (random.nextInt(10)) {
            default:
                return AgwTemplateType.enemy_base;
            case 4:
                return AgwTemplateType.multiple_enemy_bases;
            case 5:
                return AgwTemplateType.active_barbarians;
            case 6:
                return AgwTemplateType.passive_barbarians;
            case 7:
                return AgwTemplateType.enemy_base_and_active_barbarians;
            case 8:
            case 9:
                return AgwTemplateType.enemy_base_and_passive_barbarians;
        }
    }


    boolean doesTemplateHaveBarbarians() {
        switch (templateType) {
            default:
            case enemy_base:
            case multiple_enemy_bases:
                return false;
            case passive_barbarians:
            case active_barbarians:
            case enemy_base_and_passive_barbarians:
            case enemy_base_and_active_barbarians:
                return true;
        }
    }


    private void checkForDifficultyWarning() {
        if (difficulty == null) {
            System.out.println("AdventureGenerationWorker.apply: warning, difficulty is null");
        }
    }


    /**
     * Dispatches on the behavior chosen in decideTemplate. With none, no barbarians are set up.
     */
    private void handleBarbarians() {
        switch (objectsLayer.barbariansManager.behavior) {
            default:
                break;
            case passive:
                handlePassiveBarbarians();
                break;
            case active:
                handleActiveBarbarians();
                break;
        }
    }


    /**
     * The faction is set first so barbarian buildings get it. The average group size is updated
     * after both army size and hiding spots are known. Buildings come last because they are placed
     * around the hiding spots.
     */
    private void handlePassiveBarbarians() {
        updateBarbarianFaction();
        PassiveBarbariansWorker worker = getPassiveBarbariansWorker();
        worker.setOverallArmySize(decidePassiveBarbariansQuantity());
        worker.setWeaponType(getRandomWeaponType());
        worker.randomizeHidingSpots(random, decideHidingSpotsQuantity());
        worker.updateAverageGroupSize();
        handleBarbarianBuildings();
    }


    /**
     * Each iteration places at most one building near a random hiding spot, so the actual count
     * can be lower than quantity.
     */
    private void handleBarbarianBuildings() {
        int quantity = decideBarbarianBuildingsQuantity();
        if (quantity == 0) return;
        for (int i = 0; i < quantity; i++) {
            BarbarianHidingSpot hidingSpot = getRandomHidingSpot();
            handleSingleBarbarianBuilding(hidingSpot);
        }
    }


    /**
     * Collects active cells within 5 cell sizes of the hiding spot. It then tries up to 4 random
     * ones and places a building at the first that passes the placement check. If all 4 fail, no
     * building is added for this spot.
     */
    void handleSingleBarbarianBuilding(BarbarianHidingSpot hidingSpot) {
        updateNearbyCells(hidingSpot);
        int step2 = 4;
        for (int j = 0; j < step2; j++) {
            Cell cell = nearbyCells.get(random.nextInt(nearbyCells.size()));
            if (!isGoodPlaceForBarbarianBuilding(hidingSpot.cell, cell)) continue;
            addBarbarianBuilding(cell);
            break;
        }
    }


    private void updateNearbyCells(BarbarianHidingSpot hidingSpot) {
        nearbyCells.clear();
        rayActive.apply(hidingSpot.cell.position.center, 5 * objectsLayer.cellField.cellSize);
    }


    /**
     * The building type is drawn at random: first aid post 66%, bunker 34%.
     */
    void addBarbarianBuilding(Cell cell) {
        addBarbarianBuilding(cell, getBarbarianBuildingType());
    }


    /**
     * The anchor is the cell centre shifted by the cell radius on both axes. The new building
     * belongs to the barbarian faction.
     */
    void addBarbarianBuilding(Cell cell, BuildingType buildingType) {
        tempPoint.setBy(cell.position.center);
        tempPoint.x += cell.position.radius;
        tempPoint.y += cell.position.radius;
        objectsLayer.buildingsManager.addBuilding(
                tempPoint,
                2,
                buildingType,
                Direction.up,
                objectsLayer.barbariansManager.faction
        );
        // Reads the building back through cell.building, so addBuilding must have linked the new
        // building to this cell.
        onBarbarianBuildingAdded(cell.building);
    }


    /**
     * Bunkers are stocked with 4 extra rockets. Other barbarian buildings need no follow-up.
     */
    private void onBarbarianBuildingAdded(Building building) {
        switch (building.type) {
            default:
                break;
            case bunker:
                BbBunker behavior = (BbBunker) building.behavior;
                for (int i = 0; i < 4; i++) {
                    behavior.increaseRocketsQuantity();
                }
                break;
        }
    }


    BuildingType getBarbarianBuildingType() {
        if (random.nextDouble() < 0.66) {
            return BuildingType.first_aid_post;
        }
        return BuildingType.bunker;
    }


    /**
     * Checks whether the 2x2 footprint at cell can be built without cutting the map. First
     * waveTrue flags everything reachable from the hiding spot. The footprint cells are unflagged
     * and must not be obstacles or barbarian spawns. waveFalse then clears flags from the hiding
     * spot without crossing the footprint. Any active cell still flagged was reachable before but
     * not with the building, so the spot is rejected.
     */
    boolean isGoodPlaceForBarbarianBuilding(Cell hidingSpotCell, Cell cell) {
        resetFlags();

        waveTrue.apply(hidingSpotCell);

        updateTempOccupiedCells(cell);

        for (Cell c : tempOccupiedCells) {
            // Clearing the flag turns the footprint into a wall for waveFalse, which only enters
            // flagged cells.
            c.algoFlag = false;
            if (isObstacle(c)) return false;
        }

        for (Cell barbarianSpawn : objectsLayer.barbariansManager.spawnsWorker.spawns) {
            if (tempOccupiedCells.contains(barbarianSpawn)) return false;
        }

        waveFalse.apply(hidingSpotCell);

        for (Cell activeCell : objectsLayer.cellField.activeCells) {
            if (activeCell.algoFlag) return false;
        }

        return true;
    }


    /**
     * The footprint is cell, its up neighbour, its right neighbour, and the right neighbour's up
     * neighbour.
     */
    private void updateTempOccupiedCells(Cell cell) {
        tempOccupiedCells.clear();
        tempOccupiedCells.add(cell);
        tempOccupiedCells.add(cell.getAdjacentCell(Direction.up));
        Cell c = cell.getAdjacentCell(Direction.right);
        tempOccupiedCells.add(c);
        tempOccupiedCells.add(c.getAdjacentCell(Direction.up));
    }


    private void resetFlags() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
    }


    /**
     * Inactive cells and cells holding a building block both flood fills and building placement.
     */
    boolean isObstacle(Cell cell) {
        if (!cell.active) return true;
        if (cell.hasBuilding()) return true;
        return false;
    }


    BarbarianHidingSpot getRandomHidingSpot() {
        ArrayList<BarbarianHidingSpot> hidingSpots = getPassiveBarbariansWorker().hidingSpots;
        return hidingSpots.get(random.nextInt(hidingSpots.size()));
    }


    /**
     * 40% chance of no buildings. Otherwise the count is uniform in [0, floor(1.8 * spots)). For
     * example, 5 hiding spots give 0..8.
     */
    int decideBarbarianBuildingsQuantity() {
        if (random.nextDouble() < 0.4) return 0;
        double k = 1.8;
        return random.nextInt((int) (k * getPassiveBarbariansWorker().hidingSpots.size())); // random value [0, x)
    }


    private PassiveBarbariansWorker getPassiveBarbariansWorker() {
        return objectsLayer.barbariansManager.passiveBarbariansWorker;
    }


    /**
     * The base of 200 is scaled by level size and truncated, then scaled by difficulty. For
     * example, a size value of 1.5 on hard gives 300 * 0.85 = 255.
     */
    int decidePassiveBarbariansQuantity() {
        double v = 200;
        v = (int) (v * SizeManager.getSizeValue(objectsLayer.getLevelSize()));
        v *= getDifficultyMultiplier(difficulty);
        return (int) v;
    }


    /**
     * The base is 3, 5, 7 or 10 by level size (3 for small and any other size). It is then
     * decreased by one 25% of the time, increased by one 25% of the time, and left unchanged
     * otherwise.
     */
    int decideHidingSpotsQuantity() {
        int value = 3;
        switch (objectsLayer.getLevelSize()) {
            default:
                break;
            case average:
                value = 5;
                break;
            case big:
                value = 7;
                break;
            case giant:
                value = 10;
                break;
        }
        switch (random.nextInt(4)) {
            case 2:
                value--;
                break;
            case 3:
                value++;
                break;
        }
        return value;
    }


    /**
     * The faction is chosen before spawns and waves so the waves belong to a faction without a
     * base.
     */
    private void handleActiveBarbarians() {
        updateBarbarianFaction();
        objectsLayer.barbariansManager.randomlyPlaceSpawns(random);
        generateWaves();
    }


    /**
     * n is 6..11, so waves stop before 360..660. The first slot starts at 80..99, and slots are 20
     * apart, each shifted by 10..30. For example, endTime 360 and startTime 90 give slots 90, 110,
     * ..., 350, which is 14 waves. Every wave shares one weapon type.
     */
    public void generateWaves() {
        ArrayList<BarbarianWaveData> waves = objectsLayer.barbariansManager.activeBarbariansWorker.waves;
        waves.clear();

        int n = 6 + random.nextInt(7 - 1);
        int c = 60;

        int endTime = c * n;
        int startTime = 80 + random.nextInt(20);
        int startQuantity = 60;
        int endQuantity = 80;

        if (templateType == AgwTemplateType.enemy_base_and_active_barbarians) {
            startTime += 30;
            // Compound assignment on int truncates, so the quantities become 39 and 52.
            startQuantity *= 0.66;
            endQuantity *= 0.66;
        }

        WeaponType weaponType = getRandomWeaponType();

        for (int time = startTime; time < endTime; time += 20) {
            BarbarianWaveData wave = new BarbarianWaveData();
            wave.time = time + 10 + random.nextInt(21);
            wave.quantity = (int) (startQuantity + random.nextDouble() * (endQuantity - startQuantity));
            // Each multiplication truncates separately. For example, 70 on hard in an average
            // level gives 59, then 47.
            wave.quantity *= getDifficultyMultiplier(difficulty);
            wave.quantity *= getLevelSizeMultiplier();
            wave.weaponType = weaponType;
            waves.add(wave);
        }
    }


    /**
     * Reads the initial level size. Big and any unlisted size use 1, average uses 0.8 and small
     * uses 0.66.
     */
    double getLevelSizeMultiplier() {
        switch (objectsLayer.gameController.sizeManager.initialLevelSize) {
            default:
            case big:
                return 1;
            case small:
                return 0.66;
            case average:
                return 0.8;
        }
    }


    /**
     * Any difficulty not listed falls to 0.55, the smallest multiplier.
     */
    double getDifficultyMultiplier(Difficulty difficulty) {
        switch (difficulty) {
            default:
                return 0.55;
            case easy:
                return 0.7;
            case hard:
                return 0.85;
            case expert:
                return 0.9;
        }
    }


    /**
     * Each of the three weapons has a one-in-three chance.
     */
    WeaponType getRandomWeaponType() {
        switch (random.nextInt(3)) {
            default:
            case 0:
                return WeaponType.cigarette;
            case 1:
                return WeaponType.laser;
            case 2:
                return WeaponType.bazooka;
        }
    }


    BarbarianBehavior getBarbarianBehaviorByTemplate() {
        switch (templateType) {
            default:
                return BarbarianBehavior.none;
            case passive_barbarians:
            case enemy_base_and_passive_barbarians:
                return BarbarianBehavior.passive;
            case active_barbarians:
            case enemy_base_and_active_barbarians:
                return BarbarianBehavior.active;
        }
    }


    /**
     * Draws until it finds a faction that has no cyber brain, so barbarians never share a faction
     * with the human or an enemy base. This needs main generation done and at least one faction
     * left without a brain.
     */
    private void updateBarbarianFaction() {
        while (true) {
            Faction faction = getRandomFaction();
            if (objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction) != null) continue;
            objectsLayer.barbariansManager.setFaction(faction);
            break;
        }
    }


    private Faction getRandomFaction() {
        return Faction.values()[random.nextInt(Faction.values().length)];
    }


    /**
     * Focuses on the centre of the cell under the human cyber brain's centre, then clamps the
     * camera to the level bounds.
     */
    private void prepareCamera() {
        Building building = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, getHumanFaction());
        Cell cell = objectsLayer.cellField.getCellByPoint(building.position.center);
        CameraController cameraController = objectsLayer.gameController.cameraController;
        cameraController.focusOnPoint(cell.position.center);
        cameraController.applyBoundsToPosition();
    }


    /**
     * Enemy base templates pass 1 to 3 extra factions. Barbarian mode is set for any template with
     * barbarians, passive or active.
     */
    private void handleMainGeneration() {
        GenParameters genParameters = new GenParameters(random);
        genParameters.setFactions(generateFactionsArray());

        LayoutParameters layoutParameters = new LayoutParameters(random);
        genParameters.setLayoutParameters(layoutParameters);
        genParameters.setBarbarianMode(doesTemplateHaveBarbarians());

        objectsLayer.genMainWorker.apply(genParameters);
    }


    /**
     * Barbarian-only templates get just the human faction and single-base templates get one enemy.
     * multiple_enemy_bases gets two enemies with 66% chance, otherwise three.
     */
    private Faction[] generateFactionsArray() {
        switch (templateType) {
            default:
            case passive_barbarians:
            case active_barbarians:
                return generateFactionsArray(0);
            case enemy_base:
            case enemy_base_and_passive_barbarians:
            case enemy_base_and_active_barbarians:
                return generateFactionsArray(1);
            case multiple_enemy_bases:
                if (random.nextDouble() < 0.66) return generateFactionsArray(2);
                return generateFactionsArray(3);
        }
    }


    /**
     * The human faction sits at index 0, so decideHumanFaction must have run first. The remaining
     * slots are filled with distinct random factions.
     */
    private Faction[] generateFactionsArray(int additionalFactionsQuantity) {
        Faction[] factions = new Faction[1 + additionalFactionsQuantity];
        factions[0] = getHumanFaction();
        for (int i = 1; i < factions.length; i++) {
            factions[i] = getRandomEnemyFaction(factions);
        }
        return factions;
    }


    /**
     * Redraws until the faction is not yet in the array. Unfilled slots are null and never match,
     * so only already chosen factions are excluded.
     */
    private Faction getRandomEnemyFaction(Faction[] factions) {
        while (true) {
            Faction faction = Faction.values()[random.nextInt(Faction.values().length)];
            if (contains(factions, faction)) continue;
            return faction;
        }
    }


    boolean contains(Faction[] factions, Faction faction) {
        for (Faction f : factions) {
            if (f == faction) return true;
        }
        return false;
    }


    /**
     * A fixed human faction from agwParameters takes precedence over a uniform random pick.
     */
    private void decideHumanFaction() {
        if (agwParameters != null) {
            objectsLayer.factionsWorker.humanFaction = agwParameters.humanFaction;
        } else {
            objectsLayer.factionsWorker.humanFaction = Faction.values()[random.nextInt(Faction.values().length)];
        }
    }


    Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }
}
