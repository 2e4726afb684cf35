/*
 * Shows one alert banner saying that a single goal was completed or failed. GoalAlertsElement
 * creates it, sets success and the goal, and assigns a slot index. Each move() eases position
 * toward the slot's target y and derives viewPosition from it, so the banner drops in from above
 * the screen as appearFactor grows. The status and name text are then laid out from viewPosition.
 * About 2.5 s after creation the item starts its own fade-out and asks the owner to re-slot the
 * alerts that are still live.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class GaeItem {


    GoalAlertsElement goalAlertsElement;
    public RectangleYio position, viewPosition;
    public int index;
    float targetY;
    Goal goal;
    public boolean success;
    public FactorYio appearFactor;
    public RenderableTextYio statusText, nameText;
    /**
     * Absolute wall-clock time in milliseconds after which checkToDie starts the fade-out.
     */
    long targetDeathTime;


    public GaeItem(GoalAlertsElement goalAlertsElement) {
        this.goalAlertsElement = goalAlertsElement;
        position = new RectangleYio();
        position.height = goalAlertsElement.iHeight;
        position.width = Yio.uiFrame.width;
        // The width equals the frame width, so this centering puts x at uiFrame.x.
        position.x = Yio.uiFrame.x + Yio.uiFrame.width / 2 - position.width / 2;
        viewPosition = new RectangleYio();
        index = 0;
        targetY = 0;
        goal = null;
        success = false;
        appearFactor = new FactorYio();
        // The appear animation starts at construction, so a new alert slides in on its first
        // frame.
        appearFactor.appear(MovementType.approach, 2);
        statusText = new RenderableTextYio();
        statusText.setFont(Fonts.miniFont);
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.gameFont);
        targetDeathTime = System.currentTimeMillis() + 2500;
    }


    void move() {
        appearFactor.move();
        moveToTarget();
        updateViewPosition();
        updateStatusPosition();
        checkToDie();
    }


    private void checkToDie() {
        // An item that is already fading is skipped, so destroy and the reindex run only once per
        // item instead of on every frame after the deadline.
        if (appearFactor.isInDestroyState()) return;
        if (System.currentTimeMillis() < targetDeathTime) return;
        destroy();
        // updateIndexes skips items in destroy state, so the live alerts below this one take
        // consecutive slots and glide up to close the gap.
        goalAlertsElement.updateIndexes();
    }


    private void updateStatusPosition() {
        statusText.position.x = viewPosition.x + Yio.uiFrame.width * 0.04f;
        statusText.position.y = viewPosition.y + viewPosition.height - Yio.uiFrame.height * 0.012f;
        statusText.updateBounds();
        nameText.position.x = statusText.position.x;
        // The name line sits under the status line, offset by the status text height plus a gap of
        // 1.5% of the frame height.
        nameText.position.y = statusText.position.y - statusText.height - Yio.uiFrame.height * 0.015f;
        nameText.updateBounds();
    }


    private void moveToTarget() {
        // Eases toward the slot by covering 15% of the remaining gap per frame, scaled by the
        // refresh multiplier; with a multiplier of 1 and a 100 px gap it moves 15 px, then 12.75
        // px.
        position.y += RefreshRateDetector.getInstance().multiplier * 0.15f * (targetY - position.y);
    }


    public void destroy() {
        appearFactor.destroy(MovementType.lighty, 4);
    }


    void forceTarget() {
        // Called right after the first setIndex, so a new alert starts in its slot rather than
        // sliding from y = 0.
        position.y = targetY;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        // This interpolates between just above the screen and the real position: at factor 0 the
        // view y is 1.01 × screen height, and at factor 1 it equals position.y.
        viewPosition.y += (1 - appearFactor.getValue()) * (GraphicsYio.height * 1.01f - viewPosition.y);
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        // The status key depends on success, so success must be set before this call.
        statusText.setString(LanguagesManager.getInstance().getString(getStatusKey()));
        statusText.updateMetrics();
        nameText.setString(LanguagesManager.getInstance().getString("" + goal.type));
        nameText.updateMetrics();
    }


    String getStatusKey() {
        if (success) return "task_completed";
        return "task_failed";
    }


    public void setIndex(int index) {
        this.index = index;
        // Slots stack down from the top edge: index 0 gives height − iHeight, and index 2 gives
        // height − 3·iHeight.
        targetY = GraphicsYio.height - (index + 1) * goalAlertsElement.iHeight;
    }


}
