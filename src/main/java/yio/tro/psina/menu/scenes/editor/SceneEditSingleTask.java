/*
 * A modal dialog that edits the value of one goal, choosing from a fixed list of allowed values,
 * or removes the goal from the level. SceneEditTasks opens it by calling create() and then
 * setGoal. setGoal depends on the switch built during initialization: it fills the switch with
 * labels for the values allowed for the goal's type and preselects the current value. The apply
 * and remove buttons both close the dialog, change the goal or the goal list, and then rebuild the
 * task list scene.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditSingleTask extends ModalSceneYio{

    private SwitchUiElement switchUiElement;
    /**
     * Raw goal values that run parallel to the switch entries, so switch index i stands for
     * possibleValues[i]; setGoal regenerates it.
     */
    private int[] possibleValues;
    /**
     * Held by reference, so apply changes the goal object inside goalsManager.goals in place, and
     * remove can drop that same object from the list.
     */
    Goal goal;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        createSwitch();
        createButtons();
    }


    private void createButtons() {
        // With the 0.94 panel width this gives (0.94 - 0.09) / 2 = 0.425 per button. The 0.09
        // covers a 0.03 margin on the left, a 0.03 margin on the right and a 0.03 gap between the
        // buttons.
        double blockWidth = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(blockWidth, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(blockWidth, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignLeft(0.03)
                .applyText("remove")
                .setReaction(getRemoveReaction());
    }


    private Reaction getRemoveReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onRemoveButtonPressed();
            }
        };
    }


    /**
     * The dialog is destroyed before the list changes. ArrayList.remove drops the first entry
     * equal to goal and does nothing if none matches. update() then rebuilds the task rows from
     * the list.
     */
    void onRemoveButtonPressed() {
        destroy();
        getObjectsLayer().goalsManager.goals.remove(goal);
        Scenes.editTasks.update();
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    void createSwitch() {
        switchUiElement = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.02)
                .centerHorizontal();
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        switchUiElement.setTitle("" + goal.type);
        // Order matters: possibleValues must exist before it is turned into labels and before the
        // current index is searched.
        updatePossibleValues();
        switchUiElement.setPossibleValues(processPossibleValues(possibleValues));
        switchUiElement.setValueIndex(getCurrentValueIndex());
    }


    private void updatePossibleValues() {
        possibleValues = SceneAddTask.generatePossibleValues(goal.type);
    }


    /**
     * Turns each raw value into its display string for the goal's type, keeping the same order so
     * the switch indices still line up with possibleValues.
     */
    private String[] processPossibleValues(int[] data) {
        String[] res = new String[data.length];
        int n = res.length;
        for (int i = 0; i < n; i++) {
            res[i] = TaskListItem.getValueString(goal.type, data[i]);
        }
        return res;
    }


    /**
     * The switch index always falls inside possibleValues because the switch entries were built
     * from that same array.
     */
    protected void onApplyButtonPressed() {
        destroy();
        goal.setValue(possibleValues[switchUiElement.getValueIndex()]);
        Scenes.editTasks.update();
    }


    /**
     * Linear search for an exact match. If the goal's value is not among the choices, the result
     * falls back to index 0, so pressing apply without changing anything would replace the value
     * with the first choice.
     */
    private int getCurrentValueIndex() {
        for (int i = 0; i < possibleValues.length; i++) {
            if (goal.value == possibleValues[i]) return i;
        }
        return 0;
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }
}
