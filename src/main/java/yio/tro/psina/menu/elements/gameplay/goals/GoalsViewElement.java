/*
 * Lists the goals that are not yet completed as GveRow rows, rebuilt each time the element
 * appears. The rows slide in with the element's appear factor and highlight themselves once their
 * goal resolves. A periodic check then removes a completed row, or, for a failed row, clears every
 * other row so only the failure remains. Any touch closes the goals scene.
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

public class GoalsViewElement extends InterfaceElement<GoalsViewElement> {


    RepeatYio<GoalsViewElement> repeatRemove;
    public ArrayList<GveRow> rows;
    /**
     * Row height read by GveRow for its size and slot spacing: 6% of the frame height.
     */
    float rHeight;


    public GoalsViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        initMembers();
        initRepeats();
    }


    private void initRepeats() {
        repeatRemove = new RepeatYio<GoalsViewElement>(this, 10) {
            @Override
            public void performAction() {
                parent.checkToRemoveRows();
            }
        };
    }


    private void initMembers() {
        rows = new ArrayList<>();
        rHeight = Yio.uiFrame.height * 0.06f;
    }


    @Override
    public void onMove() {
        moveRows();
        repeatRemove.move();
    }


    void checkToRemoveRows() {
        for (int i = rows.size() - 1; i >= 0; i--) {
            GveRow gveRow = rows.get(i);
            // A row is handled only after its highlight is fully shown (value 1) and its deadline
            // from launchHighlight has passed.
            if (gveRow.highlightFactor.getValue() < 1) continue;
            if (System.currentTimeMillis() < gveRow.targetDeathTime) continue;
            // A failed goal collapses the list to this row. The method returns because the list it
            // was iterating has been replaced.
            if (!gveRow.positiveHighlight) {
                removeEverythingExcept(gveRow);
                updateIndexes();
                return;
            }
            // Removes a completed row and renumbers the rest, so the rows below ease up one slot.
            rows.remove(gveRow);
            updateIndexes();
        }
    }


    void removeEverythingExcept(GveRow gveRow) {
        rows.clear();
        rows.add(gveRow);
    }


    private void updateIndexes() {
        for (int i = 0; i < rows.size(); i++) {
            GveRow row = rows.get(i);
            row.setIndex(i);
        }
    }


    private void moveRows() {
        for (GveRow row : rows) {
            row.move();
        }
    }


    @Override
    public void onAppear() {
        loadValues();
    }


    private void loadValues() {
        rows.clear();
        GoalsManager goalsManager = getObjectsLayer().goalsManager;
        int k = 0;
        for (Goal goal : goalsManager.goals) {
            // Failed goals still get a row here, because only completed ones are skipped; the
            // row's own highlight check then marks the failure.
            if (goalsManager.isCompleted(goal)) continue;
            GveRow row = new GveRow(this);
            rows.add(row);
            row.setIndex(k);
            // k counts only the rows shown, so the slots have no gaps, and forceTarget places each
            // row in its slot at once.
            row.forceTarget();
            row.setGoal(goal);
            k++;
        }
    }


    @Override
    public boolean touchDown() {
        // Any touch closes the goals scene; returning false leaves the event unconsumed.
        Scenes.goals.destroy();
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
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderGoalsViewElement;
    }


    @Override
    public void onDestroy() {

    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected GoalsViewElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }
}
