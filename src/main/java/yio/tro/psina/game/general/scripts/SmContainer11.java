/*
 * One scripted action makes the level easier: every active barbarian wave shrinks to three
 * quarters of its size and the kill_enemy_units goal target drops to 60 percent.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;

public class SmContainer11 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (BarbarianWaveData barbarianWaveData : objectsLayer.barbariansManager.activeBarbariansWorker.waves) {
                    // The compound assignment casts back to the type of quantity, so an integer
                    // quantity is truncated: 10 becomes 7.
                    barbarianWaveData.quantity *= 0.75;
                }
                Goal goal = objectsLayer.goalsManager.getGoal(GoalType.kill_enemy_units);
                // Expects the level to define a kill_enemy_units goal.
                goal.value *= 0.6;
            }
        });
    }
}
