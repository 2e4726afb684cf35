/*
 * Debug and test tools bound to one GameController: they reshape the running level (cells, units,
 * buildings, decorations, camera, fog) or print counts and statistics to the console. The
 * constructor keeps only the controller, and updateReferences then caches the game, menu, objects
 * layer and cell field that almost every other method reads, so it has to run before those methods
 * are used. Random picks all come from YioGdxGame.random, and most cell searches stop after a
 * fixed number of tries and return null rather than loop on. Several setups chain together: they
 * kill units without a ball, spawn new units, pick weapons and switch to the tmTestGravity touch
 * mode.
 */
package yio.tro.psina.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.CameraController;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.buildings.BbBunker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.combat.DamageWorker;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.crowds.GravityManager;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.particles.PaType;
import yio.tro.psina.game.general.particles.Particle;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.gameplay.goals.GveRow;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.calendar.CalendarManager;

public class DebugActionsController {

    /**
     * Cached by updateReferences from gameController, like the three fields below it.
     */
    private YioGdxGame yioGdxGame;
    private ObjectsLayer objectsLayer;
    private CellField cellField;
    private MenuControllerYio menuControllerYio;
    /**
     * Set once in the constructor and the only reference the class holds before updateReferences
     * runs.
     */
    GameController gameController;


    public DebugActionsController(GameController gameController) {
        this.gameController = gameController;
    }


    /**
     * Public entry for the debug action; at present it only creates the attraction scene.
     */
    public void debugActions() {
        Scenes.attraction.create();
    }


    private void doTestCp() {
        // Moves each construction plan's progressViewIndex through 0, 1, 2 and back to 0, so
        // repeated calls cycle every plan through its three progress views.
        for (ConstructionPlan plan : objectsLayer.constructionPlansManager.plans) {
            plan.progressViewIndex++;
            if (plan.progressViewIndex > 2) {
                plan.progressViewIndex = 0;
            }
        }
    }


    private void doLaunchSpecificCalendarLevel() {
        // Builds loading parameters for one fixed calendar day and takes the difficulty from
        // CalendarManager for that same day, then asks the loading manager for a calendar loading
        // scene.
        LoadingParameters parameters = new LoadingParameters();
        parameters.setYear(2022);
        parameters.setMonth(1);
        parameters.setDay(5);
        parameters.setDifficulty(CalendarManager.getDifficulty(2022, 1, 5));
        menuControllerYio.yioGdxGame.loadingManager.createLoadingScene(LoadingType.calendar, parameters);
    }


    private void doShowWorkersUnemployment() {
        System.out.println();
        System.out.println("DebugActionsController.doShowWorkersUnemployment");
        // Without a human faction there are no workers to count, so nothing past the header is
        // printed.
        if (objectsLayer.factionsWorker.humanFaction == null) return;
        int totalWorkers = 0;
        int busyWorkers = 0;
        // Only human units with no weapon that are neither spiders nor mimics count as workers,
        // and a worker counts as busy when its current task is anything but TaskIdle.
        for (Unit unit : objectsLayer.factionsWorker.getHumanUnits()) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (unit.mimicComponent.enabled) continue;
            totalWorkers++;
            if (unit.brainComponent.currentTask instanceof TaskIdle) continue;
            busyWorkers++;
        }
        System.out.println("Busy workers: " + busyWorkers + " / " + totalWorkers);
    }


    private void doShowSoundStatistics() {
        System.out.println();
        System.out.println("DebugActionsController.doShowSoundStatistics");
        // Average number of sounds per second played, taken from the totals in
        // SoundManager.mapStatistics.
        float density = (float) countSounds() / objectsLayer.statisticsData.secondsPlayed;
        System.out.println("density = " + Yio.roundUp(density));
        // Share of shot sounds in all sounds, cut to an int; for example 30 shot sounds out of 120
        // gives 25.
        int shotsPercentage = (int) ((float) countAllShotSounds() / countSounds() * 100f);
        System.out.println("shotsPercentage = " + shotsPercentage + "%");
        // Works on a copy, so removing keys while printing leaves SoundManager.mapStatistics as it
        // was.
        HashMap<SoundType, Integer> hashMap = new HashMap<>(SoundManager.mapStatistics);
        // Prints the sound types from the highest count to the lowest by taking the largest entry
        // and removing it each round; once the largest left is zero, every remaining count is zero
        // too, so the loop stops.
        while (hashMap.size() > 0) {
            SoundType soundType = findBiggestValueKey(hashMap);
            if (hashMap.get(soundType) == 0) break;
            System.out.println(soundType + ": " + hashMap.get(soundType));
            hashMap.remove(soundType);
        }
    }


    /**
     * Adds up the statistic counts for each shot sound type that simulationSoundsWorker lists.
     */
    int countAllShotSounds() {
        int sum = 0;
        for (SoundType shotType : objectsLayer.simulationSoundsWorker.createAllShotTypesArray()) {
            sum += SoundManager.mapStatistics.get(shotType);
        }
        return sum;
    }


    /**
     * Linear scan for the key with the largest value. The first entry is taken whatever its value,
     * because the key starts as null, and later entries replace it only when strictly larger, so
     * on a tie the earlier one in iteration order is kept. An empty map gives null.
     */
    SoundType findBiggestValueKey(HashMap<SoundType, Integer> hashMap) {
        SoundType keyWithBiggestValue = null;
        int biggestValue = 0;
        for (Map.Entry<SoundType, Integer> entry : hashMap.entrySet()) {
            if (keyWithBiggestValue == null || entry.getValue() > biggestValue) {
                keyWithBiggestValue = entry.getKey();
                biggestValue = entry.getValue();
            }
        }
        return keyWithBiggestValue;
    }


    /**
     * Total of every count in SoundManager.mapStatistics, used as the denominator for the sound
     * statistics.
     */
    int countSounds() {
        int sum = 0;
        for (Integer amount : SoundManager.mapStatistics.values()) {
            sum += amount;
        }
        return sum;
    }


    private void doGenerateLabyrinth() {
        CellField cf = objectsLayer.cellField;
        // Turns off one cell in every three along each axis, starting at x 2 and y 1 and keeping
        // clear of the far edges. A field 10 wide uses columns 2, 5 and 8, which leaves a grid of
        // single-cell pillars.
        for (int x = 2; x < cf.width - 1; x += 3) {
            for (int y = 1; y < cf.height - 1; y += 3) {
                Cell cell = cf.getCellSafely(x, y);
                cell.active = false;
                // Clearing hole keeps the cell a plain inactive cell rather than a hole.
                cell.hole = false;
            }
        }
        // The active cell list and the render cache are rebuilt after the edits so that pathing
        // and drawing see the new layout.
        cf.updateActiveCells();
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doChangeWeaponTypes() {
        // One weapon type is drawn once and given to every living armed unit of any faction.
        WeaponType randomWeaponType = getRandomWeaponType();
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.alive) continue;
            if (!unit.hasWeapon()) continue;
            unit.weaponComponent.weaponType = randomWeaponType;
        }
    }


    private void doRandomizeDecorations() {
        DecorationsManager decorationsManager = objectsLayer.decorationsManager;
        // A strength of 1 is passed with a fresh unseeded Random, then the manager and the render
        // cache are refreshed so the new decorations appear.
        decorationsManager.randomize(new Random(), 1f);
        decorationsManager.update();
        objectsLayer.cacheManager.applyUpdate();
    }


    private void doShowWavesInConsole() {
        objectsLayer.barbariansManager.activeBarbariansWorker.showWavesInConsole();
    }


    private void doLookAtWholeLevel() {
        // Fog is switched off before the camera flies up, and fogManager.update is called
        // afterwards so the view reflects the disabled fog.
        doDisableFog();
        gameController.cameraController.flyUp(false);
        objectsLayer.fogManager.update();
    }


    private void doDisableFog() {
        objectsLayer.fogManager.enabled = false;
    }


    private void doSwapGoalRows() {
        ArrayList<GveRow> rows = Scenes.goals.goalsViewElement.rows;
        // Needs at least two goal rows; it swaps the index values of the first two rows, not their
        // places in the list.
        if (rows.size() < 2) return;
        GveRow row1 = rows.get(0);
        GveRow row2 = rows.get(1);
        int idx1 = row1.index;
        row1.setIndex(row2.index);
        row2.setIndex(idx1);
    }


    private void doShowGoalsInConsole() {
        objectsLayer.goalsManager.showInConsole();
    }


    private void doShowCombatUnitsQuantitiesForAI() {
        System.out.println();
        System.out.println("DebugActionsController.doShowCombatUnitsQuantitiesForAI");
        // Prints what each AI's current mood counts as combat units, which can be checked against
        // the cell-based count below.
        for (ArtificialIntelligence aiInstance : objectsLayer.aiManager.aiList) {
            int combatUnitsQuantity = aiInstance.aiArmy.currentMood.countCombatUnits();
            System.out.println(aiInstance.faction + ": " + combatUnitsQuantity);
        }
    }


    private void doShowCombatUnitsViaCellField() {
        System.out.println();
        System.out.println("DebugActionsController.doShowCombatUnitsViaCellField");
        // Prints a count for every faction value, including factions absent from the level, which
        // show 0.
        for (Faction targetFaction : Faction.values()) {
            System.out.println(targetFaction + ": " + countCombatUnitsViaCellField(targetFaction));
        }
    }


    /**
     * Counts armed units of the faction by walking each cell's localUnits instead of the unit
     * list.
     */
    int countCombatUnitsViaCellField(Faction targetFaction) {
        int result = 0;
        for (Cell cell : objectsLayer.cellField.cells) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction != targetFaction) continue;
                if (!unit.hasWeapon()) continue;
                result++;
            }
        }
        return result;
    }


    private void doForceBarbarianWave() {
        objectsLayer.barbariansManager.activeBarbariansWorker.forceTimeToClosestWave();
    }


    private void doTestDangerIndication() {
        // Points the danger indicator at an active cell that is preferably outside the camera
        // view.
        Cell targetCell = getRandomActiveCellOutsideOfCameraFrame();
        objectsLayer.dangerIndicationManager.setTargetCell(targetCell);
    }


    /**
     * Tries up to 500 random active cells and returns the first whose position is not inside the
     * view frame; if all tries fail it falls back to a random active cell without a building,
     * which may be on screen, or null.
     */
    Cell getRandomActiveCellOutsideOfCameraFrame() {
        ArrayList<Cell> activeCells = cellField.activeCells;
        int limit = 500;
        while (limit > 0) {
            limit--;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (gameController.cameraController.isCircleInViewFrame(cell.position)) continue;
            return cell;
        }
        return getRandomEmptyActiveCell();
    }


    private void doKillAllEnemies() {
        // The human cyber brain is the point from which every rocket below is fired.
        Building cyberBrain = getCyberBrain(objectsLayer.factionsWorker.humanFaction);
        // For each active cell that holds a non-human unit, one expensive rocket goes at the first
        // unit listed in that cell, at full strength 1.0 and with no shooter unit.
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!containsEnemyUnit(cell)) continue;
            objectsLayer.projectilesManager.fireAtUnit(null,
                    PrType.rocket_expensive,
                    cyberBrain.position.center,
                    cell.localUnits.get(0),
                    1.0);
        }
        ArrayList<Building> buildings = objectsLayer.buildingsManager.buildings;
        // Runs from the end of the list, which keeps the unvisited indexes valid if kill takes the
        // building out of the list. Cyber brains and human buildings are spared.
        for (int i = buildings.size() - 1; i >= 0; i--) {
            Building building = buildings.get(i);
            if (building.type == BuildingType.cyber_brain) continue;
            if (building.faction == objectsLayer.factionsWorker.humanFaction) continue;
            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    /**
     * Returns the faction's first building of type cyber_brain, or null if it has none.
     */
    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) {
                return building;
            }
        }
        return null;
    }


    /**
     * True as soon as any unit in the cell belongs to a faction other than the human one.
     */
    boolean containsEnemyUnit(Cell cell) {
        for (Unit unit : cell.localUnits) {
            if (unit.faction == objectsLayer.factionsWorker.humanFaction) continue;
            return true;
        }
        return false;
    }


    private void doTurnMineralsInStealAreasIntoMimics() {
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        ArrayList<Mineral> tempList = new ArrayList<>();
        // For each human storage, gathers the minerals on its listed cells that are not null and
        // have no building, then turns each into a mimic linked to that storage.
        for (Building building : objectsLayer.factionsWorker.getBuildings(humanFaction)) {
            if (building.isNot(BuildingType.storage)) continue;
            // Minerals are gathered first and converted afterwards, so the conversion never runs
            // while a cell's localMinerals is being iterated.
            tempList.clear();
            BbStorage bbStorage = (BbStorage) building.behavior;
            for (Cell stealCell : bbStorage.cells) {
                if (stealCell == null) continue;
                if (stealCell.hasBuilding()) continue;
                tempList.addAll(stealCell.localMinerals);
            }
            for (Mineral mineral : tempList) {
                objectsLayer.unitsManager.turnMineralIntoMimic(mineral, bbStorage);
            }
        }
    }


    private void doShowQueuesInConsole() {
        System.out.println();
        System.out.println("DebugActionsController.doShowQueuesInConsole");
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.isConverter()) continue;
            BbConverter converter = (BbConverter) building.behavior;
            // Converters with an empty queue are skipped, so only buildings with queued units are
            // printed.
            if (converter.queue.size() == 0) continue;
            System.out.println();
            System.out.println("" + building);
            for (Unit unit : converter.queue) {
                System.out.println("- " + unit);
            }
        }
    }


    private void doTestBunkerAnalyzer() {
        // Runs the landscape analyzer of the first AI in the list only.
        objectsLayer.aiManager.aiList.get(0).landscapeAnalyzer.apply();
    }


    private void doSwitchTacticalPause() {
        // XOR with true flips the flag, and the new state is shown as a notification.
        objectsLayer.tacticalPause ^= true;
        Scenes.notification.show("Tactical pause: " + objectsLayer.tacticalPause);
    }


    private void doSwitchUltraSpeed() {
        // Flips the global ultraSpeed debug flag.
        DebugFlags.ultraSpeed ^= true;
    }


    private void doSpawnSpy() {
        // Spawns a spy with the human faction and red as the two factions.
        Scenes.androidDebugActions.spawnSpy(objectsLayer.factionsWorker.humanFaction, Faction.red);
    }


    private void doSetUpOmaha() {
        // Places twelve red bunkers within the limited area, then drops 150 human combat units
        // near the cell at (8, 0).
        for (int i = 0; i < 12; i++) {
            doSpawnBunkerInLimits();
        }
        doSpawnHumanArmy(150);
    }


    /**
     * Picks a free active cell within two cell sizes of (8, 0), clears units that have no ball,
     * and spawns quantity human combat units there, each with its own random weapon, then zooms to
     * 1.4.
     */
    private void doSpawnHumanArmy(int quantity) {
        CellField cf = cellField;
        Cell armyCell = getRandomActiveCellCloseToReference(cf.getCellSafely(8, 0));
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        doKillAllUnlinkedUnits();
        for (int i = 0; i < quantity; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(armyCell, humanFaction, getRandomWeaponType());
        }
        gameController.cameraController.setTargetZoomLevel(1.4f);
    }


    /**
     * Makes up to 250 tries to place one red bunker. Each try needs a free start cell inside the
     * allowed columns and rows, and its 2x2 block (start, up, right, up-right) must be all active
     * with no building. The loop stops after the first bunker is placed.
     */
    public void doSpawnBunkerInLimits() {
        ArrayList<Cell> cells = new ArrayList<>();
        int limit = 250;
        while (limit > 0) {
            limit--;
            Cell startCell = getRandomEmptyActiveCell();
            if (!isCellValidForLimitedBunker(startCell)) continue;
            cells.clear();
            // 2x2 area covered by the bunker
            cells.add(startCell);
            cells.add(startCell.getAdjacentCell(Direction.up));
            cells.add(startCell.getAdjacentCell(Direction.right));
            cells.add(startCell.getAdjacentCell(Direction.right).getAdjacentCell(Direction.up));
            // ok stays true only if all four cells pass; one failed cell is enough to drop this
            // try.
            boolean ok = true;
            for (Cell cell : cells) {
                if (!cell.active) {
                    ok = false;
                    continue;
                }
                if (cell.hasBuilding()) {
                    ok = false;
                }
            }
            if (!ok) continue;
            // Starts from the start cell's center and moves one radius along each axis, toward the
            // corner that the four cells of the block share, which is where the size 2 bunker is
            // placed.
            PointYio spawnPosition = new PointYio();
            spawnPosition.setBy(startCell.position.center);
            spawnPosition.x += startCell.position.radius;
            spawnPosition.y += startCell.position.radius;
            objectsLayer.buildingsManager.addBuilding(spawnPosition,
                    2,
                    BuildingType.bunker,
                    Direction.up,
                    Faction.red);
            // The building just added is read back so that its bunker behavior can be given four
            // extra rockets.
            BbBunker bunker = (BbBunker) objectsLayer.buildingsManager.getLastAddedBuilding().behavior;
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            bunker.increaseRocketsQuantity();
            break;
        }
    }


    /**
     * Accepts rows 13 to 26 and only the column bands 3 to 4 and 13 to 14. For example (4, 20)
     * passes, while (8, 20) fails on the middle band and (4, 12) fails on the row limit.
     */
    private boolean isCellValidForLimitedBunker(Cell cell) {
        if (cell.y < 13) return false;
        if (cell.y > 26) return false;
        if (cell.x < 3) return false;
        if (cell.x > 14) return false;
        if (cell.x > 4 && cell.x < 13) return false;
        return true;
    }


    private void doTestBringRocketTask() {
        // Gives the first bunker found and a free human worker a bring_rocket task aimed at the
        // bunker's first occupied cell; it stops quietly if either one is missing.
        Building bunker = objectsLayer.buildingsManager.findBuilding(BuildingType.bunker);
        if (bunker == null) return;
        Unit unit = objectsLayer.unitsManager.getFreeWorker(objectsLayer.factionsWorker.humanFaction);
        if (unit == null) return;
        unit.brainComponent.setTask(TaskType.bring_rocket, bunker.occupiedCells[0]);
        Scenes.notification.show("Task assigned");
    }


    private void doSpawnBunker() {
        Scenes.androidDebugActions.doSpawnBunkerInRandomPlace();
    }


    /**
     * Every particle type is seeded with 0 first, so the increment below always finds a value;
     * only types with a non-zero count are printed.
     */
    public static void showParticlesFrequency(ArrayList<Particle> particles) {
        HashMap<PaType, Integer> freqs = new HashMap<>();
        for (PaType paType : PaType.values()) {
            freqs.put(paType, 0);
        }
        for (Particle particle : particles) {
            freqs.put(particle.type, freqs.get(particle.type) + 1);
        }
        System.out.println();
        System.out.println("DebugActionsController.showParticlesFrequency");
        for (Map.Entry<PaType, Integer> entry : freqs.entrySet()) {
            if (entry.getValue() == 0) continue;
            System.out.println(entry.getKey() + ": " + entry.getValue());
        }
    }


    private void doSwitchHolsteredModes() {
        // The current state is read from the first human unit, or taken as false when there are
        // none, so the first call holsters.
        ArrayList<Unit> units = objectsLayer.factionsWorker.getUnits(objectsLayer.factionsWorker.humanFaction);
        boolean holstered = false;
        if (units.size() > 0) {
            Unit unit = units.get(0);
            holstered = unit.weaponComponent.holsteredMode;
        }
        // Every unit of every faction gets the opposite state and is sent to a random active cell
        // without a building, so the change shows while they walk.
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.weaponComponent.setHolsteredMode(!holstered);
            unit.goTo(getRandomEmptyActiveCell());
        }
    }


    private void doTestFlags() {
        Scenes.androidDebugActions.doTestFlags();
    }


    private void doTestNotification() {
        // Shows a fixed text as a notification to check its rendering.
        Scenes.notification.show("Автосохранение...");
    }


    /**
     * Spawns quantity unarmed human units near (7, 15) after removing units with no ball, then
     * pulls all human units to that cell through a gravitational field and switches to the gravity
     * test mode.
     */
    private void doSpawnLargeCrowd(int quantity) {
        CellField cf = cellField;
        Cell armyCell = getRandomActiveCellCloseToReference(cf.getCellSafely(7, 15));
        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        doKillAllUnlinkedUnits();
        for (int i = 0; i < quantity; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(armyCell, humanFaction, WeaponType.none);
        }
        sendArmyToCell(humanFaction, armyCell);
        gameController.setTouchMode(TouchMode.tmTestGravity);
        gameController.cameraController.setTargetZoomLevel(1.4f);
    }


    private void doSetUpBattle() {
        Scenes.androidDebugActions.doSetUpBattle();
    }


    /**
     * Adds a field at the cell and takes the last field in the list as the one just added, updates
     * it, then attaches the ball of each human unit to it.
     */
    private void sendArmyToCell(Faction humanFaction, Cell armyCell) {
        GravityManager gravityManager = objectsLayer.gravityManager;
        gravityManager.add(armyCell);
        GravitationalField gravitationalField = gravityManager.fields.get(gravityManager.fields.size() - 1);
        gravityManager.update(gravitationalField);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != humanFaction) continue;
            unit.walkingComponent.ball.setGravitationalField(gravitationalField);
        }
    }


    /**
     * Every unit in this small army shares one weapon type that is drawn once.
     */
    private void spawnSmallArmy(Faction faction, Cell armyCell, int quantity) {
        WeaponType randomWeaponType = getRandomWeaponType();
        for (int i = 0; i < quantity; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(armyCell, faction, randomWeaponType);
        }
    }


    /**
     * Up to 500 tries for a building-free active cell whose center lies within two cell sizes of
     * the reference center; with a cell size of 10 that is within 20 units. Null is returned if no
     * try succeeds.
     */
    private Cell getRandomActiveCellCloseToReference(Cell reference) {
        int limit = 500;
        while (limit > 0) {
            limit--;
            Cell cell = getRandomEmptyActiveCell();
            double distance = reference.position.center.distanceTo(cell.position.center);
            if (distance > 2.0f * cellField.cellSize) continue;
            return cell;
        }
        return null;
    }


    /**
     * Empty here means only that the cell has no building; units and minerals may be there. Up to
     * 500 random tries, then null.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        int limit = 500;
        while (limit > 0) {
            limit--;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (cell.hasBuilding()) continue;
            return cell;
        }
        return null;
    }


    /**
     * Sets up a house-destruction test: red houses, a refill to 25 ball-linked units, one shared
     * random weapon and the gravity touch mode.
     */
    public void doTestBuildingDestruction() {
        doSpawnSomeHouses(Faction.red);
        doKillAllUnlinkedUnits();
        doSpawnUnitsLinkedToBalls(25);
        doSwitchWeaponsTypes(getRandomWeaponType());
        gameController.setTouchMode(TouchMode.tmTestGravity);
    }


    private void doFocusOnFirstBuilding() {
        // Sends every human unit at the first building in the list and centers the camera on it at
        // zoom 1 with bounds off.
        Building building = objectsLayer.buildingsManager.buildings.get(0);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != objectsLayer.factionsWorker.humanFaction) continue;
            unit.combatComponent.setTarget(building);
        }
        CameraController cc = gameController.cameraController;
        cc.focusOnPoint(building.position.center);
        cc.setTargetZoomLevel(1);
        cc.setBoundsEnabled(false);
    }


    /**
     * Each building has a 0.33 chance of losing a random amount from 0 up to 0.8 hp. Walking
     * backwards keeps the loop valid if a building leaves the list when its hp runs out.
     */
    private void doDealSomeSmallDamageToBuildings() {
        double chance = 0.33;
        ArrayList<Building> buildings = objectsLayer.buildingsManager.buildings;
        for (int i = buildings.size() - 1; i >= 0; i--) {
            Building building = buildings.get(i);
            if (YioGdxGame.random.nextDouble() > chance) continue;
            double decrement = YioGdxGame.random.nextDouble() * 0.8;
            building.decreaseHp(decrement);
        }
    }


    /**
     * Makes 15 tries to place houses for the faction. Each try adds a construction plan at a free
     * cell's corner point, turns the newest plan straight into a building and removes the plan, so
     * the house shows up already built.
     */
    private void doSpawnSomeHouses(Faction faction) {
        PointYio tempPoint = new PointYio();
        prepareFlagsForSpawningRandomHouses(faction);
        ConstructionPlansManager constructionPlansManager = objectsLayer.constructionPlansManager;
        int attemptsLeft = 15;
        while (attemptsLeft > 0) {
            attemptsLeft--;
            Cell cell = getRandomActiveNonFlaggedCell();
            if (cell == null) continue;
            tempPoint.setBy(cell.position.center);
            tempPoint.x += cell.position.radius;
            tempPoint.y += cell.position.radius;
            // A try whose plan is refused is skipped and still uses up one of the 15 attempts.
            if (!constructionPlansManager.addPlan(tempPoint, faction, BuildingType.house)) continue;
            ArrayList<ConstructionPlan> plans = constructionPlansManager.plans;
            ConstructionPlan lastPlan = plans.get(plans.size() - 1);
            objectsLayer.buildingsManager.addBuilding(lastPlan);
            constructionPlansManager.removePlan(lastPlan);
        }
    }


    /**
     * Clears algoFlag on every cell so that the non-flagged picker may choose any cell with no
     * building, and sets the faction's entry in mapCa to true on every cell.
     */
    private void prepareFlagsForSpawningRandomHouses(Faction faction) {
        for (Cell cell : cellField.cells) {
            cell.algoFlag = false;
            cell.mapCa.put(faction, true);
        }
    }


    private void doTestShooting() {
        // Acts as a toggle. In the gravity test mode it removes every unit and turns off the fog;
        // otherwise it sets up 10 ball-linked units with bazookas aimed at a red unit, with very
        // low base damage.
        if (gameController.touchMode == TouchMode.tmTestGravity) {
            doKillAllUnits();
            objectsLayer.fogManager.enabled = false;
            return;
        }
        doKillAllUnlinkedUnits();
        doSpawnUnitsLinkedToBalls(10);
        doSwitchWeaponsTypes(WeaponType.bazooka);
        doFocusOnRedUnit();
        // Changes the static base damage used by DamageWorker for the rest of the session.
        DamageWorker.BASE_DAMAGE = 0.002;
        gameController.setTouchMode(TouchMode.tmTestGravity);
    }


    private void doKillAllUnits() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        // Kills each unit with a random offset of up to one unit radius in a random direction,
        // walking backwards so that removals leave the unvisited indexes in place.
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            PointYio offset = new PointYio();
            offset.relocateRadial(YioGdxGame.random.nextDouble() * ((double) unit.position.radius), Yio.getRandomAngle());
            objectsLayer.unitsManager.kill(unit, offset, null);
        }
    }


    private void doTestCrowds() {
        // Under 25 units it builds a gravity test with new weapons; otherwise it lowers everyone's
        // hp, so calling it again moves on to the damage phase.
        if (objectsLayer.unitsManager.units.size() < 25) {
            doTestGravity();
            doRandomizeWeaponsTypes();
            return;
        }

        doDealSomeRandomSmallDamageToEveryone();
    }


    private void doFocusOnRedUnit() {
        // Takes the first red unit as the shared target for all human units and centers the camera
        // on its drawn position.
        ArrayList<Unit> redUnits = objectsLayer.factionsWorker.getUnits(Faction.red);
        Unit targetUnit = redUnits.get(0);
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction != objectsLayer.factionsWorker.humanFaction) continue;
            unit.combatComponent.setTarget(targetUnit);
        }
        CameraController cc = gameController.cameraController;
        cc.focusOnPoint(targetUnit.viewPosition.center);
        cc.setTargetZoomLevel(1);
        cc.setBoundsEnabled(false);
    }


    private void doDealSomeRandomSmallDamageToEveryone() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            // The new hp is drawn from 0.1 up to 0.35, and the min keeps units that are already
            // lower: hp 0.2 with a draw of 0.5 gives 0.225, so the unit stays at 0.2.
            double newHp = 0.1 + 0.25 * YioGdxGame.random.nextDouble();
            unit.setHp(Math.min(newHp, unit.hp));
        }
    }


    private void doSwitchWeaponsTypes(WeaponType targetType) {
        // Every unit of every faction gets the type, whether or not it is armed.
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.weaponComponent.weaponType = targetType;
        }
    }


    private void doRandomizeWeaponsTypes() {
        // Keeps drawing until the type differs from the first unit's, so the whole group visibly
        // changes weapon.
        WeaponType previousType = objectsLayer.unitsManager.units.get(0).weaponComponent.weaponType;
        WeaponType weaponType;
        while (true) {
            weaponType = getRandomWeaponType();
            if (weaponType != previousType) break;
        }
        doSwitchWeaponsTypes(weaponType);
    }


    /**
     * Only these three weapon types can be drawn, each with equal chance.
     */
    private WeaponType getRandomWeaponType() {
        WeaponType[] weaponTypes = {
                WeaponType.cigarette,
                WeaponType.laser,
                WeaponType.bazooka
        };
        return weaponTypes[YioGdxGame.random.nextInt(weaponTypes.length)];
    }


    private void doTestGravity() {
        // The mode is reset before it is set, so entering tmTestGravity runs its setup again even
        // if the mode is already active.
        gameController.resetTouchMode();
        gameController.setTouchMode(TouchMode.tmTestGravity);
    }


    /**
     * Called when the gravity test mode begins; it removes units that have no ball and tops the
     * level up to 200 units.
     */
    public void onTmTestGravityBegin() {
        doKillAllUnlinkedUnits();
        doSpawnUnitsLinkedToBalls(200);
    }


    private void doKillAllUnlinkedUnits() {
        ArrayList<Unit> units = objectsLayer.unitsManager.units;
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            // Only units with no ball are removed, so units already driven by balls survive
            // repeated setups.
            if (unit.walkingComponent.ball == null) {
                PointYio offset = new PointYio();
                offset.relocateRadial(YioGdxGame.random.nextDouble() * ((double) unit.position.radius), Yio.getRandomAngle());
                objectsLayer.unitsManager.kill(unit, offset, null);
            }
        }
    }


    /**
     * Marks the cells that already hold units so that spawns do not stack, then spawns enough
     * units to reach limit. With a limit of 200 and 150 units present, 50 are spawned: 49 human
     * units, each given a ball, and one red unit with no ball.
     */
    private void doSpawnUnitsLinkedToBalls(int limit) {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }
        for (Unit unit : objectsLayer.unitsManager.units) {
            unit.cell.algoFlag = true;
        }

        int unitsToSpawn = limit - objectsLayer.unitsManager.units.size();
        if (unitsToSpawn <= 0) return;

        Faction faction = objectsLayer.factionsWorker.humanFaction;
        for (int i = 0; i < unitsToSpawn; i++) {
            // the last spawned unit is an enemy
            if (i == unitsToSpawn - 1) faction = Faction.red;
            Cell cell = getRandomActiveNonFlaggedCell();
            Unit unit = objectsLayer.unitsManager.spawnUnit(cell, faction);
            // The task is set to nothing, so the unit's own behavior does not compete with the
            // ball that moves it.
            unit.brainComponent.setTask(TaskType.nothing);
            if (faction == objectsLayer.factionsWorker.humanFaction) {
                objectsLayer.ballsManager.add(unit);
            }
            // Flags the new cell so that later spawns in this loop pick other cells.
            cell.algoFlag = true;
        }
    }


    private Cell getRandomActiveNonFlaggedCell() {
        Cell cell;
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        // Draws random active cells until one has no building and no algoFlag; unlike the other
        // pickers it has no try limit.
        while (true) {
            cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (cell.hasBuilding()) continue;
            if (cell.algoFlag) continue;
            break;
        }
        return cell;
    }


    private void doSpawnSomeRandomBalls() {
        objectsLayer.fogManager.enabled = false;
        // Adds 15 balls at random active cells, with repeats and building cells allowed, after
        // turning off fog so they can be seen.
        for (int i = 0; i < 15; i++) {
            ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            objectsLayer.ballsManager.add(cell);
        }
    }


    private void doTestParticlesVsRefreshRate() {
        // Runs the particle refresh rate check at factors 1.0 and 0.5.
        objectsLayer.particlesManager.doTestRefreshRateCompatibility(1.0d);
        objectsLayer.particlesManager.doTestRefreshRateCompatibility(0.5d);
    }


    private void doForceCompletion() {
        objectsLayer.finishManager.doForceWinManually();
    }


    private void doForceBackgroundMovement() {
        // Moves the menu background 5000 steps at once to jump its animation ahead.
        for (int i = 0; i < 5000; i++) {
            yioGdxGame.uiBackgroundManager.move();
        }
    }


    private void doShowCameraPositionInConsole() {
        // Unlocks the camera before printing the controller's string form.
        gameController.cameraController.setLock(false);
        System.out.println("DebugActionsController.doShowCameraPositionInConsole: " + gameController.cameraController);
    }


    private void doShowKeyboard() {
        Scenes.keyboard.create();
        Scenes.keyboard.setHint("Write something");
        // The reaction shows whatever is typed, in square brackets, so empty or space-only input
        // can be seen.
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String source) {
                Scenes.notification.show("[" + source + "]");
            }
        });
    }


    private void doShowVisibleInterfaceElements() {
        menuControllerYio.showVisibleElementsInConsole();
    }


    /**
     * Must run before the do-methods, since they read these cached references. When the objects
     * layer is null, cellField keeps its previous value.
     */
    public void updateReferences() {
        yioGdxGame = gameController.yioGdxGame;
        menuControllerYio = yioGdxGame.menuControllerYio;
        objectsLayer = gameController.objectsLayer;
        if (objectsLayer == null) return;
        cellField = objectsLayer.cellField;
    }
}
