/*
 * Sends the unit to the task's target cell once, on the first apply after each onBegin.
 */
package yio.tro.psina.game.general.units;

public class TaskWalkToTarget extends AbstractTask {

    boolean ready;


    public TaskWalkToTarget(Unit unit) {
        super(unit);
    }


    @Override
    public void onBegin() {
        // Arms a single goTo; beginning the task again re-arms it.
        ready = true;
    }


    @Override
    public void apply() {
        if (!ready) return;
        unit.goTo(targetCell);
        // Cleared after issuing the walk, so later applies never call goTo again and never restart
        // the path.
        ready = false;
    }
}
