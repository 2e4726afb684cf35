/*
 * Builds the title of a scroll list row for one goal: the localized name of the goal type, then
 * the goal's value in brackets. The static helpers turn the raw integer value into readable text
 * based on the goal type, so other code can format a goal value without creating a row.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.LanguagesManager;

public class TaskListItem extends ScrollListItem {

    public Goal goal;


    public TaskListItem(Goal goal) {
        this.goal = goal;
        updateString();
    }


    /**
     * The title is built only here, so changes to goal.type or goal.value show only after this is
     * called again.
     */
    public void updateString() {
        setTitle(LanguagesManager.getInstance().getString("" + goal.type) + " [" + getValueString(goal) + "]");
    }


    public static String getValueString(Goal goal) {
        return getValueString(goal.type, goal.value);
    }


    /**
     * For some goal types the value is an ordinal into the UpgradeType, BuildingType or Faction
     * enum, and a value outside that enum's range throws. For the time goals it counts seconds:
     * for example, 90 becomes 90000 ms, which is converted to frames and then to a time string.
     */
    public static String getValueString(GoalType type, int value) {
        switch (type) {
            default:
                return "" + value;
            case upgrade_branch:
                return "" + UpgradeType.values()[value];
            case keep_in_seconds:
            case survive_seconds:
                return Yio.convertTime(Yio.convertMillisIntoFrames(1000L * value));
            case do_not_build_this:
                return "" + BuildingType.values()[value];
            case protect_faction:
            case destroy_faction:
                return "" + Faction.values()[value];
        }
    }
}
