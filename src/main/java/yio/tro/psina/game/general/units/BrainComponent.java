/*
 * Holds a unit's current task and runs it. Every task type has one instance created with the unit.
 * setTask switches between them: it calls onEnd on the old task and stops walking, then calls
 * onBegin on the new one. move feeds a RepeatYio whose action calls apply, which runs the current
 * task until the task marks itself completed, then falls back to idle. A null task type leaves the
 * unit with no task, and apply then does nothing.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.RepeatYio;

public class BrainComponent {

    public Unit unit;
    public AbstractTask currentTask;
    RepeatYio<BrainComponent> repeatApply;
    TaskIdle taskIdle;
    TaskBringToCenter taskBringToCenter;
    TaskBringMineral taskBringMineral;
    TaskWalkToTarget taskWalkToTarget;
    TaskBuild taskBuild;
    TaskNothing taskNothing;
    TaskBringRocket taskBringRocket;
    TaskSpy taskSpy;
    TaskBringToStorage taskBringToStorage;
    TaskBeMimic taskBeMimic;
    TaskGoTouch taskGoTouch;


    public BrainComponent(Unit unit) {
        this.unit = unit;
        // Each task object is made once and reused on every switch, so state a task keeps is still
        // there the next time it is chosen unless its onBegin resets it.
        taskIdle = new TaskIdle(unit);
        taskBringToCenter = new TaskBringToCenter(unit);
        taskBringMineral = new TaskBringMineral(unit);
        taskWalkToTarget = new TaskWalkToTarget(unit);
        taskBuild = new TaskBuild(unit);
        taskNothing = new TaskNothing(unit);
        taskBringRocket = new TaskBringRocket(unit);
        taskSpy = new TaskSpy(unit);
        taskBringToStorage = new TaskBringToStorage(unit);
        taskBeMimic = new TaskBeMimic(unit);
        taskGoTouch = new TaskGoTouch(unit);
        currentTask = null;
        initRepeats();
    }


    AbstractTask getTask(TaskType taskType) {
        switch (taskType) {
            case idle:
                return taskIdle;
            case bring_to_center:
                return taskBringToCenter;
            case bring_mineral:
                return taskBringMineral;
            case walk_to_target:
                return taskWalkToTarget;
            case build:
                return taskBuild;
            case nothing:
                return taskNothing;
            case bring_rocket:
                return taskBringRocket;
            case spy:
                return taskSpy;
            case bring_to_storage:
                return taskBringToStorage;
            case be_mimic:
                return taskBeMimic;
            case go_touch:
                return taskGoTouch;
            default:
                System.out.println("BrainComponent.getTask: problem");
                return null;
        }
    }


    public void onDeath() {
        if (currentTask == null) return;
        currentTask.onDeath();
    }


    public void setTask(TaskType taskType) {
        setTask(taskType, null);
    }


    /**
     * The old task ends and walking stops even when the new type is the same one, so setting the
     * same task again restarts it through onBegin.
     */
    public void setTask(TaskType taskType, Cell targetCell) {
        // turn off previous task
        if (currentTask != null) {
            currentTask.onEnd();
            unit.walkingComponent.stop();
        }

        if (taskType == null) {
            currentTask = null;
            return;
        }

        // turn on new task
        currentTask = getTask(taskType);
        currentTask.setTargetCell(targetCell);
        currentTask.onBegin();
        // Cleared after onBegin so that a reused instance which finished earlier is not treated as
        // done again.
        currentTask.completed = false;
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<BrainComponent>(this, 5) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void move() {
        repeatApply.move();
    }


    /**
     * Both checks read completed, so a task that completes during this apply is replaced by idle
     * in the same call. An idle task that completes restarts itself.
     */
    void apply() {
        if (currentTask == null) return;

        if (!currentTask.completed) {
            currentTask.apply();
        }
        if (currentTask.completed) {
            setTask(TaskType.idle);
        }
    }
}
