/*
 * Replaces the goal list with the goals listed in the goals section.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.goals.GoalsManager;

public class IwGoals extends AbstractImportWorker{


    public IwGoals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "goals";
    }


    @Override
    protected void apply() {
        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        goalsManager.goals.clear();
        String[] entries = source.split(",");
        for (String token : entries) {
            // Entries are comma-separated 'type amount' pairs; a goal type name followed by ' 5'
            // adds that goal with 5. Tokens shorter than three characters are skipped.
            if (token.length() < 3) continue;
            String[] args = token.split(" ");
            goalsManager.addGoal(GoalType.valueOf(args[0]), Integer.valueOf(args[1]));
        }
    }
}
