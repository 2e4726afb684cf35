/*
 * Watches the goals that were still open when the element appeared, and pops a GaeItem alert as
 * each one becomes completed or failed. A repeat periodically runs the goal check and prunes items
 * that have fully faded out, while every frame moves all items. The items stack down from the top
 * of the screen by index. updateIndexes hands consecutive slots only to items that are not being
 * destroyed.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class GoalAlertsElement extends InterfaceElement<GoalAlertsElement> {


    RepeatYio<GoalAlertsElement> repeatProcess;
    public ArrayList<GaeItem> items;
    /**
     * Slot height shared with GaeItem, which uses it as its own height and as the spacing between
     * slots: 8% of the frame height.
     */
    float iHeight;
    /**
     * Goals still being watched; each one leaves the list when it is reported.
     */
    ArrayList<Goal> goals;


    public GoalAlertsElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        initMembers();
        initRepeats();
    }


    private void initRepeats() {
        repeatProcess = new RepeatYio<GoalAlertsElement>(this, 6) {
            @Override
            public void performAction() {
                // Checks goals before pruning, so items created in the same pass are never pruned,
                // because they are not in destroy state.
                parent.checkToProcess();
                parent.checkToRemove();
            }
        };
    }


    private void initMembers() {
        items = new ArrayList<>();
        iHeight = Yio.uiFrame.height * 0.08f;
        goals = new ArrayList<>();
    }


    @Override
    public void onMove() {
        repeatProcess.move();
        moveItems();
    }


    void checkToRemove() {
        // Iterates backward so that a removal does not shift an unvisited element into the current
        // index.
        for (int i = items.size() - 1; i >= 0; i--) {
            GaeItem item = items.get(i);
            if (!item.appearFactor.isInDestroyState()) continue;
            // An item is removed only once it is destroying and its fade has reached 0, so the
            // renderer shows the whole fade-out.
            if (item.appearFactor.getValue() > 0) continue;
            items.remove(item);
        }
    }


    void checkToProcess() {
        // Iterates backward because goals are removed inside the loop.
        for (int i = goals.size() - 1; i >= 0; i--) {
            Goal goal = goals.get(i);
            if (getObjectsLayer().goalsManager.isCompleted(goal)) {
                goals.remove(goal);
                notifyAboutGoal(goal, true);
            }
            // The failure check is independent of the completion check above; removing a goal that
            // is already gone leaves the list unchanged.
            if (getObjectsLayer().goalsManager.isFailed(goal)) {
                goals.remove(goal);
                notifyAboutGoal(goal, false);
            }
        }
    }


    void updateIndexes() {
        int k = 0;
        for (GaeItem gaeItem : items) {
            // Fading items keep their last target and take no slot, so k counts only live alerts.
            if (gaeItem.appearFactor.isInDestroyState()) continue;
            gaeItem.setIndex(k);
            k++;
        }
    }


    void notifyAboutGoal(Goal goal, boolean success) {
        // While the goals scene is shown, no alert is made; the caller has already dropped the
        // goal, so it is never reported later.
        if (Scenes.goals.isCurrentlyVisible()) return;
        GaeItem gaeItem = new GaeItem(this);
        gaeItem.success = success;
        gaeItem.setGoal(goal);
        items.add(gaeItem);
        updateIndexes();
        // forceTarget comes after updateIndexes, so the new item starts at its assigned slot and
        // its only motion is the drop-in from appearFactor.
        gaeItem.forceTarget();
    }


    private void moveItems() {
        for (GaeItem gaeItem : items) {
            gaeItem.move();
        }
    }


    @Override
    public void onDestroy() {
        // Items start fading here but stay in the list until checkToRemove finds their fade at 0.
        destroyAllItems();
    }


    private void destroyAllItems() {
        for (GaeItem gaeItem : items) {
            gaeItem.destroy();
        }
    }


    @Override
    public void onAppear() {
        loadGoals();
    }


    private void loadGoals() {
        goals.clear();
        // Without a human faction the watch list stays empty, so no alerts appear.
        if (getObjectsLayer().factionsWorker.humanFaction == null) return;
        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        // Goals that are already resolved are skipped, so appearing never reports old results.
        for (Goal goal : goalsManager.goals) {
            if (goalsManager.isCompleted(goal)) continue;
            if (goalsManager.isFailed(goal)) continue;
            goals.add(goal);
        }
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalAlertsElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected GoalAlertsElement getThis() {
        return this;
    }


    /**
     * All touch handlers return false, so the element never consumes input.
     */
    @Override
    public boolean touchDown() {
        return false;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }
}
