/*
 * Lists every GoalType as a tappable row, rebuilt each time the scene appears. Tapping a row
 * closes this list and opens SceneAddTask set to that type.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.customizable_list.SliReaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneEditorChooseGoalType extends ModalSceneYio{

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


    private void loadValues() {
        customizableListYio.clearItems();
        // One row per enum constant in declaration order, titled with the constant's string form.
        // Clearing the list first keeps the rows from piling up across appearances.
        for (final GoalType goalType : GoalType.values()) {
            ScrollListItem scrollListItem = new ScrollListItem();
            scrollListItem.setHeight(Yio.uiFrame.height*0.06f);
            scrollListItem.setTitle("" + goalType);
            scrollListItem.setClickReaction(getClickReaction(goalType));
            customizableListYio.addItem(scrollListItem);
        }
    }


    private SliReaction getClickReaction(final GoalType goalType) {
        return new SliReaction() {
            @Override
            public void apply(ScrollListItem item) {
                // This list is closed before the add-task scene opens. create() runs before
                // setGoalType, so the goal type is set on a scene that has already been built.
                destroy();
                SceneAddTask sceneAddTask = Scenes.addTask;
                sceneAddTask.create();
                sceneAddTask.setGoalType(goalType);
            }
        };
    }


    private void createList() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setSize(0.8, 0.575)
                .centerHorizontal()
                .alignBottom(0.16250000000000003);
    }
}
