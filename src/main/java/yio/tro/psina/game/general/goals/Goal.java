/*
 * Holds one goal as a type plus an integer whose meaning depends on the type, such as a counter or
 * an enum index; GoalsManager changes and judges it, and encode writes it as the type name, a
 * space and the value.
 */
package yio.tro.psina.game.general.goals;

import yio.tro.psina.game.export.Encodeable;

public class Goal implements Encodeable{

    GoalsManager goalsManager;
    public GoalType type;
    public int value;


    public Goal(GoalsManager goalsManager) {
        this.goalsManager = goalsManager;

        type = null;
        value = -1;
    }


    /**
     * The five keep, protect and do-not-build types return false, so areAllGoalsCompleted only
     * checks them for failure.
     */
    public boolean isPositive() {
        switch (type) {
            case keep_in_buildings:
            case keep_in_losses:
            case keep_in_seconds:
            case protect_faction:
            case do_not_build_this:
                return false;
        }
        return true;
    }


    public void setType(GoalType goalType) {
        this.type = goalType;
    }


    public void setValue(int i) {
        this.value = i;
    }


    @Override
    public String encode() {
        return "" + type + " " + value;
    }


    @Override
    public String toString() {
        return "[Goal: " + type + " " + value + "]";
    }
}
