/*
 * Task whose apply does nothing, so a unit holding it gets no orders from its task.
 */
package yio.tro.psina.game.general.units;

public class TaskNothing extends AbstractTask {

    public TaskNothing(Unit unit) {
        super(unit);
    }

    @Override
    public void apply() {

    }
}
