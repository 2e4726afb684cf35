/*
 * One scripted action scales every active barbarian wave by 0.66 and halves the target of the
 * kill_enemy_units goal.
 */
package yio.tro.psina.game.general.scripts;

import yio.tro.psina.game.general.barbarians.BarbarianWaveData;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;

public class SmContainer15 extends AbstractScriptsContainer {


    @Override
    protected void create() {
        addAction(new SmAction() {
            @Override
            public void apply() {
                for (BarbarianWaveData barbarianWaveData : objectsLayer.barbariansManager.activeBarbariansWorker.waves) {
                    // The compound assignment casts back to the type of quantity, so for an
                    // integer field 30 becomes 19, because 19.8 is truncated.
                    barbarianWaveData.quantity *= 0.66;
                }
                Goal goal = objectsLayer.goalsManager.getGoal(GoalType.kill_enemy_units);
                // Expects a kill_enemy_units goal to exist; a value of 50 becomes 25.
                goal.value *= 0.5;
            }
        });
    }
}
