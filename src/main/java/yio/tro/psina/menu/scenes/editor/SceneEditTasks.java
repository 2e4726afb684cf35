/*
 * Shows the level's goals as a scrollable list: a title row, an "add" row, then one row per goal
 * in goalsManager.goals. The list is rebuilt each time the scene appears and whenever
 * SceneEditSingleTask calls update() after an apply or a remove. Tapping a goal row opens
 * SceneEditSingleTask for that goal. Tapping the add row opens the goal type chooser, which leads
 * on to SceneAddTask.
 */
package yio.tro.psina.menu.scenes.editor;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.elements.customizable_list.TaskListItem;
import yio.tro.psina.menu.elements.customizable_list.TitleListItem;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditTasks extends ModalSceneYio{

    private CustomizableListYio customizableListYio;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createList();
    }


    @Override
    protected void onAppear() {
        super.onAppear();

        loadValues();
    }


    /**
     * Called by SceneEditSingleTask after a goal is changed or removed, so the rows match
     * goalsManager.goals again.
     */
    public void update() {
        loadValues();
        customizableListYio.moveElement();
        customizableListYio.moveElement();
    }


    private void loadValues() {
        // The list is cleared first so that repeated loads do not duplicate rows. Rows are then
        // added as the title, then the add entry, then the goals in list order.
        customizableListYio.clearItems();
        addTitle();
        addAdditionItem();
        ArrayList<Goal> goals = getObjectsLayer().goalsManager.goals;
        for (final Goal goal : goals) {
            TaskListItem taskListItem = new TaskListItem(goal);
            taskListItem.setHeight(Yio.uiFrame.height*0.065f);
            taskListItem.setClickReaction(getClickReaction(goal));
            customizableListYio.addItem(taskListItem);
        }
    }


    /**
     * create() has to come before setGoal, because setGoal writes to the switch that is built when
     * the dialog is created.
     */
    private SliReaction getClickReaction(final Goal goal) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.editSingleTask.create();
                Scenes.editSingleTask.setGoal(goal);
            }
        };
    }


    private void addAdditionItem() {
        ScrollListItem item = new ScrollListItem();
        item.setHeight(Yio.uiFrame.height*0.065f);
        // The localized "add" string is wrapped in brackets so this row stands apart from the goal
        // rows.
        item.setTitle("[ " + languagesManager.getString("add") + " ]");
        item.setClickReaction(getAdditionReaction());
        customizableListYio.addItem(item);
    }


    private SliReaction getAdditionReaction() {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                Scenes.editorChooseGoalType.create();
            }
        };
    }


    private void addTitle() {
        TitleListItem titleListItem = new TitleListItem();
        titleListItem.setTitle("tasks");
        titleListItem.setAccentColor(ColorYio.aqua);
        customizableListYio.addItem(titleListItem);
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.9, 0.5)
                .centerHorizontal()
                .alignBottom(0.2);
    }


}
