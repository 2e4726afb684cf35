/*
 * Drives the end-of-game check directly on small skirmishes, without playing frames. One game is
 * started for the whole class and shared by every test; each scenario loads a fresh layer, changes
 * it by removing a cyber brain, killing units or adding goals, then calls checkForFinish and reads
 * isInEndingPhase and simulationResults. The tests cover the human's losses, the human's victory
 * with and without goals, and a battle between AIs only.
 */
package yio.tro.psina.game.general;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.GameTestHelper;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FinishManagerTest {

    /**
     * Shared by all tests, so each scenario must load its own skirmish rather than rely on state
     * left by another.
     */
    private static YioGdxGame game;


    @BeforeClass
    public static void startGame() throws Exception {
        game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
    }


    @AfterClass
    public static void stopGame() {
        GdxTestSupport.stop();
    }


    private ObjectsLayer loadSkirmish(Faction humanFaction) {
        return GameTestHelper.loadSmallSkirmish(game, humanFaction);
    }


    private Faction getEnemy(ObjectsLayer layer) {
        // In a skirmish with a human faction, the first AI's faction is taken as the enemy.
        return layer.aiManager.aiList.get(0).faction;
    }


    /**
     * Without the explosion of a kill, which would also take the units standing next to it.
     */
    private void removeCyberBrain(ObjectsLayer layer, Faction faction) {
        // The assert after removal requires the faction to still count as present, since its units
        // stay; the enemy scenarios then need the units killed before the game ends.
        layer.buildingsManager.removeBuilding(layer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction));
        assertTrue(layer.factionsWorker.isPresent(faction));
    }


    private void killUnits(ObjectsLayer layer, Faction faction) {
        // Iterating over a copy keeps the loop apart from the faction's live unit list while units
        // are being killed.
        for (Unit unit : new ArrayList<>(layer.factionsWorker.getUnits(faction))) {
            layer.unitsManager.kill(unit, new PointYio(), null);
        }
    }


    @Test
    public void humanLosesWhenTheCyberBrainIsGoneOrAGoalHasFailed() {
        ObjectsLayer layer = loadSkirmish(Faction.green);
        // A freshly loaded skirmish must not already be ending, so the later change is what
        // triggers the finish.
        layer.finishManager.checkForFinish();
        assertFalse(layer.finishManager.isInEndingPhase());
        removeCyberBrain(layer, Faction.green);
        layer.finishManager.checkForFinish();
        assertTrue(layer.finishManager.isInEndingPhase());
        assertFalse(layer.finishManager.simulationResults.victory);

        layer = loadSkirmish(Faction.green);
        // A keep_in_seconds goal with value -1 must end the game as a loss at the next check, even
        // though the human cyber brain is still standing.
        layer.goalsManager.addGoal(GoalType.keep_in_seconds, -1);
        layer.finishManager.checkForFinish();
        assertTrue(layer.finishManager.isInEndingPhase());
        assertFalse(layer.finishManager.simulationResults.victory);
    }


    @Test
    public void humanWinsByDestroyingEveryEnemyWithoutGoalsAndOnlyByCompletingGoalsWithThem() {
        ObjectsLayer layer = loadSkirmish(Faction.green);
        Faction enemy = getEnemy(layer);
        // Without its cyber brain but with its units, the enemy still counts, so the game must not
        // end yet.
        removeCyberBrain(layer, enemy);
        layer.finishManager.checkForFinish();
        assertFalse(layer.finishManager.isInEndingPhase());
        killUnits(layer, enemy);
        layer.finishManager.checkForFinish();
        assertTrue(layer.finishManager.isInEndingPhase());
        assertTrue(layer.finishManager.simulationResults.victory);
        assertFalse(layer.finishManager.simulationResults.aiBattle);

        layer = loadSkirmish(Faction.green);
        // With a construct_buildings goal of 1, wiping out the enemy is not enough; the game ends
        // in victory only after the goal's value is set to 0 below.
        layer.goalsManager.addGoal(GoalType.construct_buildings, 1);
        enemy = getEnemy(layer);
        removeCyberBrain(layer, enemy);
        killUnits(layer, enemy);
        layer.finishManager.checkForFinish();
        assertFalse(layer.finishManager.isInEndingPhase());
        layer.goalsManager.getGoal(GoalType.construct_buildings).value = 0;
        layer.finishManager.checkForFinish();
        assertTrue(layer.finishManager.isInEndingPhase());
        assertTrue(layer.finishManager.simulationResults.victory);
    }


    @Test
    public void aiBattleEndsWhenOneFactionIsLeft() {
        // A null human faction loads a skirmish with AIs only, and the results must then be
        // flagged as an AI battle.
        ObjectsLayer layer = loadSkirmish(null);
        // The first AI is the one eliminated; with two factions loaded, one faction is left once
        // its units are killed.
        Faction loser = layer.aiManager.aiList.get(0).faction;
        removeCyberBrain(layer, loser);
        layer.finishManager.checkForFinish();
        assertFalse(layer.finishManager.isInEndingPhase());
        killUnits(layer, loser);
        layer.finishManager.checkForFinish();
        assertTrue(layer.finishManager.isInEndingPhase());
        assertTrue(layer.finishManager.simulationResults.aiBattle);
    }
}
