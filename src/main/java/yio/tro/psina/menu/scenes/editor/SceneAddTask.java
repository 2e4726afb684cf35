/*
 * Modal dialog for choosing a numeric value for one goal and adding that goal to the level. The
 * caller opens it and then calls setGoalType, which fills the single switch with labels built from
 * that goal's allowed values. Pressing add maps the switch index back into the raw value array and
 * registers the goal with the goals manager. It then closes the dialog and asks the task editor
 * scene to update. The value table is a public static method.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneAddTask extends ModalSceneYio {

    private SwitchUiElement switchUiElement;
    GoalType goalType;
    /**
     * Raw values behind the switch labels; label i shown by the switch stands for
     * possibleValues[i], so the two are always rebuilt together in setGoalType.
     */
    private int[] possibleValues;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.18);
        createSwitch();
        createApplyButton();
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("add")
                .setReaction(getApplyReaction());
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


    /**
     * Needs initialize to have run, since switchUiElement is created there. The title is the goal
     * enum's string form, and the selection resets to the first value for every new goal type.
     */
    public void setGoalType(GoalType goalType) {
        this.goalType = goalType;

        switchUiElement.setTitle(goalType + "");
        updatePossibleValues();
        switchUiElement.setPossibleValues(processPossibleValues(possibleValues));
        switchUiElement.setValueIndex(0);
    }


    private void updatePossibleValues() {
        possibleValues = generatePossibleValues(goalType);
    }


    /**
     * Produces one label per value in the same order, formatted by TaskListItem.getValueString, so
     * switch index and array index stay aligned.
     */
    private String[] processPossibleValues(int[] possibleValues) {
        String[] answer = new String[possibleValues.length];

        for (int i = 0; i < answer.length; i++) {
            int value = possibleValues[i];
            answer[i] = TaskListItem.getValueString(goalType, value);
        }

        return answer;
    }


    /**
     * Goal types not listed below fall into the default branch and get {1, 2, 3}. For building,
     * upgrade and faction goals, the values are enum ordinals from generateSequence rather than
     * amounts.
     */
    public static int[] generatePossibleValues(GoalType goalType) {
        int[] possibleValues;

        switch (goalType) {
            default:
                possibleValues = new int[]{1, 2, 3};
                break;
            case keep_in_losses:
                possibleValues = new int[]{
                        250,
                        500,
                        750,
                        1000,
                        1250,
                        1500,
                        2000
                };
                break;
            case survive_seconds:
                possibleValues = new int[]{
                        300,
                        420,
                        600,
                        720,
                        900,
                        1200
                };
                break;
            case keep_in_seconds:
                possibleValues = new int[]{
                        900,
                        1200,
                        1500,
                        1800,
                        2700
                };
                break;
            case keep_in_buildings:
                possibleValues = new int[]{
                        40,
                        50,
                        60,
                        70,
                        80,
                        90,
                        100
                };
                break;
            case do_not_build_this:
                // Offers ordinals 0 up to count minus 2, so the last BuildingType is never
                // offered; with 10 building types this yields 0 through 8.
                possibleValues = generateSequence(BuildingType.values().length - 1);
                break;
            case steal_minerals:
                possibleValues = new int[]{
                        25,
                        50,
                        75,
                        100
                };
                break;
            case save_from_prison:
                possibleValues = new int[]{
                        5,
                        10,
                        20,
                        25,
                        33,
                        50
                };
                break;
            case kill_enemy_units:
                possibleValues = new int[]{
                        100,
                        200,
                        300,
                        400,
                        500
                };
                break;
            case upgrade_branch:
                possibleValues = generateSequence(UpgradeType.values().length);
                break;
            case capture_bones:
                possibleValues = new int[]{
                        50,
                        75,
                        100,
                        125,
                        150,
                        200
                };
                break;
            case construct_buildings:
                possibleValues = new int[]{
                        30,
                        40,
                        50,
                        60,
                        70
                };
                break;
            case destroy_faction:
                possibleValues = generateSequence(Faction.values().length);
                break;
            case scout_area:
                // Three zero entries, here and for destroy_all_enemies and survive_waves:
                // whichever index is chosen, the goal is stored with value 0.
                possibleValues = new int[]{
                        0, 0, 0
                };
                break;
            case destroy_all_enemies:
                possibleValues = new int[]{
                        0, 0, 0
                };
                break;
            case protect_faction:
                possibleValues = generateSequence(Faction.values().length);
                break;
            case survive_waves:
                possibleValues = new int[]{
                        0, 0, 0
                };
                break;
        }

        return possibleValues;
    }


    /**
     * Returns {0, 1, ..., length-1}; length 3 gives {0, 1, 2}, and length 0 gives an empty array.
     */
    private static int[] generateSequence(int length) {
        int[] sequence = new int[length];
        for (int i = 0; i < sequence.length; i++) {
            sequence[i] = i;
        }

        return sequence;
    }


    protected void onApplyButtonPressed() {
        destroy();
        // Example: for keep_in_losses with switch index 2, the goal is added with value 750.
        int value = possibleValues[switchUiElement.getValueIndex()];
        getObjectsLayer().goalsManager.addGoal(goalType, value);
        Scenes.editTasks.update();
    }


    @Override
    protected double getPanelWidth() {
        return 0.94;
    }
}
