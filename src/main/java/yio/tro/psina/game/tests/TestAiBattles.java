/*
 * Runs up to 100 AI-versus-AI skirmishes back to back, stepping the objects layer by hand in a
 * loop. Each match loads with a fresh random seed and is simulated until fewer than two cyber
 * brains remain or bug detection trips. It then prints a summary: the winner, the average
 * unemployment per faction, the share of gear minerals left and the cumulative wins per faction.
 * The unemployment lists and the starting gear count are per-match state that onMatchStarted
 * resets. The whole run stops early and sets tactical pause if a match reaches 20 simulated
 * minutes or a bug is detected.
 */
package yio.tro.psina.game.tests;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.scenes.Scenes;

public class TestAiBattles extends AbstractTest {


    /**
     * Seed of the most recent match, stored in the same expression that passes it to the loader.
     */
    private long seed;
    int startingMineralsQuantity;
    /**
     * Win counts indexed by Faction ordinal, reallocated at each execute call.
     */
    int[] wins;
    /**
     * One sample per simulated tick for each faction, cleared when a match starts.
     */
    ArrayList<Double> greenUnemployment, redUnemployment;


    public TestAiBattles() {
        greenUnemployment = new ArrayList<>();
        redUnemployment = new ArrayList<>();
    }


    @Override
    public String getName() {
        return "AI Battles";
    }


    @Override
    protected void execute() {
        System.out.println();
        System.out.println("TestAiBattles.execute");
        long millisStart = System.currentTimeMillis();
        wins = new int[Faction.values().length];
        // A true result means the match ran too long or hit a bug; tactical pause is then set so
        // the game stays frozen on that match instead of starting the next one.
        for (int i = 0; i < 100; i++) {
            boolean isLongMatch = performSingleMatch(i);
            if (isLongMatch) {
                gameController.objectsLayer.tacticalPause = true;
                break;
            }
        }
        reportAboutFinish(millisStart);
    }


    private void reportAboutFinish(long millisStart) {
        String finishMessage = Yio.convertTimeToUnderstandableString(Yio.convertMillisIntoFrames(System.currentTimeMillis() - millisStart));
        System.out.println("TestAiBattles.execute: finished in " + finishMessage);
    }


    /**
     * Returns true when the whole run should stop, either on timeout or when bug detection has
     * fired.
     */
    private boolean performSingleMatch(int i) {
        launchMatch();
        onMatchStarted(i);
        int ticks = 0;
        while (shouldContinueSimulation()) {
            GameController.tick++;
            getObjectsLayer().move();
            collectUnemploymentValue();

            ticks++;
            // Every 3600 ticks prints a minute counter; at tick 72000 minutes reaches 20 and the
            // match is abandoned.
            if (ticks % 3600 == 0) {
                int minutes = ticks / 3600;
                System.out.print(minutes + " ");
                if (minutes == 20) {
                    System.out.println("Match time ran out  <-----------");
                    Scenes.notification.show("Suspiciously long match");
                    return true;
                }
            }
        }
        // Reached only when the loop ends normally; the result reports whether bug detection
        // fired, which also stops the outer loop.
        return onMatchFinished();
    }


    private boolean onMatchFinished() {
        System.out.println();
        // With one brain left, that brain's faction is the winner; if the loop stopped on a bug,
        // this is just the first brain in the building list.
        System.out.println("Winner: " + detectWinner());
        wins[detectWinner().ordinal()]++;

        // Averages are fractions scaled to percent and truncated, e.g. 0.257 becomes 25.
        int averageGreen = (int) (100 * calculateAverageUnemploymentValue(Faction.green));
        int averageRed = (int) (100 * calculateAverageUnemploymentValue(Faction.red));
        System.out.println("Average unemployment: " + averageGreen + "% " + averageRed + "%");

        // Live gears now divided by live gears at match start, e.g. 30 of 120 prints 25%.
        double mineralsLeft = (float) countGears() / (float) startingMineralsQuantity;
        System.out.println("Minerals left: " + ((int) (mineralsLeft * 100)) + "%");

        System.out.println("Statistics: " + generateWinsString());

        return getObjectsLayer().bugsDetectionWorker.detectedSomething;
    }


    /**
     * Lists wins in ordinal order, e.g. counts 3 and 5 give "[3, 5]".
     */
    String generateWinsString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        for (int i = 0; i < wins.length; i++) {
            builder.append(wins[i]);
            if (i < wins.length - 1) {
                builder.append(", ");
            }
        }
        builder.append("]");
        return builder.toString();
    }


    private int countGears() {
        int result = 0;
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (mineral.type != MType.gear) continue;
            if (!mineral.alive) continue;
            result++;
        }
        return result;
    }


    private void onMatchStarted(int matchIndex) {
        System.out.println();
        System.out.println("Match " + (matchIndex + 1) + " started");
        getObjectsLayer().tacticalPause = false;

        greenUnemployment.clear();
        redUnemployment.clear();

        // Counted right after loading, so it measures the new map's initial live gears.
        startingMineralsQuantity = countGears();
    }


    /**
     * Stops when fewer than two cyber brains remain or when bug detection has flagged something.
     */
    boolean shouldContinueSimulation() {
        int brainsCount = countCyberBrains();
        if (brainsCount < 2) return false; // normal match end
        if (getObjectsLayer().bugsDetectionWorker.detectedSomething) return false;

        return true;
    }


    /**
     * Arithmetic mean of the per-tick samples; an empty list yields NaN from 0.0/0.
     */
    double calculateAverageUnemploymentValue(Faction faction) {
        ArrayList<Double> unemployment = getUnemployment(faction);
        double result = 0;
        for (double value : unemployment) {
            result += value;
        }
        return result / unemployment.size();
    }


    /**
     * Only green and red keep sample lists; any other faction gets null.
     */
    ArrayList<Double> getUnemployment(Faction faction) {
        switch (faction) {
            case green:
                return greenUnemployment;
            case red:
                return redUnemployment;
        }
        return null;
    }


    private void collectUnemploymentValue() {
        double greenValue = getCurrentUnemploymentValue(Faction.green);
        double redValue = getCurrentUnemploymentValue(Faction.red);
        greenUnemployment.add(greenValue);
        redUnemployment.add(redValue);
    }


    /**
     * Ratio of idle workers to all workers, passed through Yio.roundUp; zero workers gives 0
     * instead of dividing by zero. E.g. 3 idle of 12 gives 0.25 before rounding.
     */
    double getCurrentUnemploymentValue(Faction faction) {
        int idlers = countIdlers(faction);
        int workers = countWorkers(faction);
        if (workers == 0) return 0;
        double value = (double) idlers / (double) workers;
        return Yio.roundUp(value);
    }


    /**
     * Counts the same units as countWorkers, narrowed to those whose current task is a TaskIdle.
     */
    int countIdlers(Faction faction) {
        int count = 0;
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            if (!(unit.brainComponent.currentTask instanceof TaskIdle)) continue;
            count++;
        }
        return count;
    }


    /**
     * Workers are units with no weapon and no enabled spider component, so the idler count can
     * never exceed this one.
     */
    int countWorkers(Faction faction) {
        int count = 0;
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            count++;
        }
        return count;
    }


    /**
     * Returns the faction of the first cyber brain in the building list, or null when none exists.
     */
    Faction detectWinner() {
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;
            return building.faction;
        }
        return null;
    }


    int countCyberBrains() {
        int buildingsCount = 0;
        for (Building building : getObjectsLayer().buildingsManager.buildings) {
            if (building.isNot(BuildingType.cyber_brain)) continue;
            buildingsCount++;
        }
        return buildingsCount;
    }


    /**
     * Big expert skirmish in green-red mode, with no fog and no human faction, loaded through
     * startInstantly before onMatchStarted counts the new level's gears.
     */
    private void launchMatch() {
        LoadingParameters params = new LoadingParameters();
        params.setLevelSize(LevelSize.big);
        params.setSeed(seed = YioGdxGame.random.nextLong());
        params.setFog(false);
        params.setHumanFaction(null);
        params.setDifficulty(Difficulty.expert);
        params.setGreenRedMode(true);
        gameController.yioGdxGame.loadingManager.startInstantly(LoadingType.skirmish, params);
    }


    /**
     * Instant, so the base class ends the test as soon as all matches have run.
     */
    @Override
    public boolean isInstant() {
        return true;
    }


}
