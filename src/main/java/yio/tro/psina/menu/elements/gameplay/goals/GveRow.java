/*
 * One row of the goals list, with the goal's name on the left and either an icon or a value text
 * on the right. setGoal picks an icon for goal types whose value is an ordinal of a building,
 * faction, upgrade or weapon enum; otherwise it formats the value. Each move() ticks two repeats,
 * one refreshing the value and one checking for a result, and eases the row toward its slot. It
 * then derives viewPosition from the owning element's appear factor and lays out zones, texts and
 * icon, in that order because each of them reads viewPosition. When the goal resolves,
 * launchHighlight starts highlightFactor and sets the deadline that GoalsViewElement checks before
 * removing the row.
 */
package yio.tro.psina.menu.elements.gameplay.goals;

import yio.tro.psina.Fonts;
import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.Goal;
import yio.tro.psina.game.general.goals.GoalsManager;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class GveRow {

    Goal goal;
    /**
     * True only when a positive goal was completed and false for a failure; GoalsViewElement
     * branches on it to remove this row or keep it alone.
     */
    public boolean positiveHighlight;
    RepeatYio<GveRow> repeatHighlight;
    RepeatYio<GveRow> repeatUpdateValue;
    /**
     * Stays 0 until launchHighlight sets it to the current time plus 1200 ms.
     */
    long targetDeathTime;
    GoalsViewElement goalsViewElement;
    public RectangleYio position, viewPosition;
    /**
     * Horizontal padding used by the text and icon placement: 3% of the frame width.
     */
    private float innerOffset;
    public int index;
    float targetY;
    public RectangleYio valueZone, nameZone;
    public RenderableTextYio nameText, valueText;
    public CircleYio iconPosition;
    public GveIconType iconType;
    public FactorYio highlightFactor;


    public GveRow(GoalsViewElement goalsViewElement) {
        this.goalsViewElement = goalsViewElement;
        position = new RectangleYio();
        position.height = goalsViewElement.rHeight;
        position.width = Yio.uiFrame.width * 0.95f;
        position.x = Yio.uiFrame.x + Yio.uiFrame.width / 2 - position.width / 2;
        viewPosition = new RectangleYio();
        innerOffset = Yio.uiFrame.width * 0.03f;
        index = 0;
        targetY = 0;
        valueZone = new RectangleYio();
        nameZone = new RectangleYio();
        nameText = new RenderableTextYio();
        nameText.setFont(Fonts.miniFont);
        valueText = new RenderableTextYio();
        valueText.setFont(Fonts.miniFont);
        iconPosition = new CircleYio();
        // The radius is a quarter of the row height, so the icon's diameter is half the row.
        iconPosition.radius = position.height * 0.25f;
        iconType = null;
        highlightFactor = new FactorYio();

        initRepeats();
    }


    private void initRepeats() {
        repeatUpdateValue = new RepeatYio<GveRow>(this, 60) {
            @Override
            public void performAction() {
                // Goal types whose value is fixed skip the periodic refresh; all other types
                // re-read their value, such as a time or a scouted percentage.
                if (!parent.shouldUpdateValueDynamically()) return;
                parent.updateValue();
            }
        };

        repeatHighlight = new RepeatYio<GveRow>(this, 60) {
            @Override
            public void performAction() {
                parent.checkToHighlight();
            }
        };
    }


    void move() {
        repeatUpdateValue.move();
        repeatHighlight.move();
        highlightFactor.move();
        moveToTarget();
        updateViewPosition();
        updateZones();
        updateTextPositions();
        updateIconPosition();
    }


    private void checkToHighlight() {
        // Once a highlight has started it is not relaunched, so the first result sticks and the
        // deadline is not pushed back.
        if (highlightFactor.isInAppearState()) return;

        // Completion is highlighted only for positive goals, while failure is highlighted for any
        // goal.
        if (goal.isPositive() && getGoalsManager().isCompleted(goal)) {
            launchHighlight(true);
            return;
        }

        if (getGoalsManager().isFailed(goal)) {
            launchHighlight(false);
        }
    }


    void launchHighlight(boolean positiveHighlight) {
        this.positiveHighlight = positiveHighlight;
        highlightFactor.appear(MovementType.approach, 1);
        // After 1200 ms, and once the highlight value reaches 1, checkToRemoveRows acts on this
        // row.
        targetDeathTime = System.currentTimeMillis() + 1200;
    }


    private void updateIconPosition() {
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The icon sits at the right end, inset by 0.6 × innerOffset from the row's right edge to
        // the icon's edge.
        iconPosition.center.x = viewPosition.x + viewPosition.width - innerOffset * 0.6f - iconPosition.radius;
    }


    private void updateTextPositions() {
        nameText.centerVertical(viewPosition);
        nameText.position.x = viewPosition.x + innerOffset;
        nameText.updateBounds();
        valueText.centerVertical(viewPosition);
        // Right-aligns the value: its right edge ends innerOffset from the row's right edge.
        valueText.position.x = viewPosition.x + viewPosition.width - innerOffset - valueText.width;
        valueText.updateBounds();
    }


    private void updateZones() {
        valueZone.setBy(viewPosition);
        // The value zone is a square-ish block 1.4 × the row height wide at the right end, and the
        // name zone takes the rest from the left.
        valueZone.width = viewPosition.height * 1.4f;
        valueZone.x = viewPosition.x + viewPosition.width - valueZone.width;
        nameZone.setBy(viewPosition);
        nameZone.width = viewPosition.width - valueZone.width;
    }


    private void moveToTarget() {
        // Each frame covers 20% of the remaining gap, scaled by the refresh multiplier.
        position.y += RefreshRateDetector.getInstance().multiplier * 0.2f * (targetY - position.y);
    }


    void forceTarget() {
        position.y = targetY;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        // Uses the element's factor rather than a per-row one, so all rows slide in and out
        // together.
        viewPosition.y += (1 - goalsViewElement.getFactor().getValue()) * (GraphicsYio.height * 1.01f - viewPosition.y);
    }


    public void setGoal(Goal goal) {
        this.goal = goal;
        // The goal type's name doubles as the language key.
        nameText.setString(LanguagesManager.getInstance().getString("" + goal.type));
        nameText.updateMetrics();
        // The icon must be chosen first, because updateValue returns early when an icon is set.
        checkToEnableIcon();
        updateValue();
    }


    boolean shouldUpdateValueDynamically() {
        switch (goal.type) {
            default:
                return true;
            case upgrade_branch:
            case destroy_all_enemies:
            case protect_faction:
            case destroy_faction:
            case do_not_build_this:
                // For these types the value is set only once, in setGoal.
                return false;
        }
    }


    private void updateValue() {
        // Rows that show an icon leave the value text untouched.
        if (iconType != null) return;

        // value format is chosen by the ordinal of the goal type
        switch (goal.type.ordinal()) {
            default:
                // Any other type shows goal.value in compact form.
                valueText.setString(Yio.getCompactValueString(goal.value));
                valueText.updateMetrics();
                break;
            case 0:
            case 3:
                // A single space leaves the value slot visually blank.
                valueText.setString(" ");
                valueText.updateMetrics();
                break;
            case 4:
            case 12:
                // goal.value is read as seconds: 90 becomes 90000 ms, which is converted to frames
                // and formatted as a time.
                int valueFrames = Yio.convertMillisIntoFrames(goal.value * 1000L);
                valueText.setString(Yio.convertTime(valueFrames));
                valueText.updateMetrics();
                break;
            case 9:
                ObjectsLayer objectsLayer = goalsViewElement.getObjectsLayer();
                // The share of active cells scouted, truncated: 37 of 120 gives 30.83, shown as
                // 30%; with 0 of 0 the float division gives NaN, which the int cast turns into 0.
                int percent = (int) ((float) objectsLayer.goalsManager.countScoutedActiveCells() / objectsLayer.cellField.activeCells.size() * 100f);
                valueText.setString(percent + "%");
                valueText.updateMetrics();
                break;
        }
    }


    private GoalsManager getGoalsManager() {
        return goalsViewElement.getObjectsLayer().goalsManager;
    }


    private void checkToEnableIcon() {
        // Types that are not listed leave iconType null, so the row falls back to value text.
        switch (goal.type) {
            case do_not_build_this:
                iconType = getIconByBuildingType();
                break;
            case destroy_faction:
            case protect_faction:
                iconType = getIconByFaction();
                break;
            case upgrade_branch:
                iconType = getIconByUpgradeType();
                break;
            case hint:
                iconType = getIconByWeaponType();
                break;
        }
    }


    GveIconType getIconByWeaponType() {
        // goal.value is taken as a WeaponType ordinal. Weapons other than these three return null
        // without a log, so the row shows value text instead.
        WeaponType weaponType = WeaponType.values()[goal.value];
        switch (weaponType) {
            default:
                return null;
            case cigarette:
                return GveIconType.cigarette;
            case laser:
                return GveIconType.laser;
            case bazooka:
                return GveIconType.bazooka;
        }
    }


    GveIconType getIconByUpgradeType() {
        // goal.value indexes UpgradeType by ordinal; an out-of-range value throws
        // ArrayIndexOutOfBoundsException.
        UpgradeType upgradeType = UpgradeType.values()[goal.value];
        switch (upgradeType) {
            default:
                // An unmatched type returns null, so updateValue formats the value once, since
                // upgrade_branch is never refreshed.
                System.out.println("GveRow.getIconByUpgradeType: problem");
                return null;
            case bunker:
                return GveIconType.bunker;
            case rock:
                return GveIconType.rock;
            case paper:
                return GveIconType.paper;
            case scissors:
                return GveIconType.scissors;
            case first_aid_post:
                return GveIconType.first_aid_post;
        }
    }


    GveIconType getIconByBuildingType() {
        BuildingType buildingType = BuildingType.values()[goal.value];
        switch (buildingType) {
            default:
                System.out.println("GveRow.getIconByBuildingType: problem");
                return null;
            case bunker:
                return GveIconType.bunker;
            case first_aid_post:
                return GveIconType.first_aid_post;
            case house:
                return GveIconType.house;
            case intelligence_service:
                return GveIconType.intelligence_service;
            case storage:
                return GveIconType.storage;
            // The three converter buildings reuse the rock, paper and scissors icons of the
            // upgrade branches.
            case converter_rock:
                return GveIconType.rock;
            case converter_paper:
                return GveIconType.paper;
            case converter_scissors:
                return GveIconType.scissors;
        }
    }


    GveIconType getIconByFaction() {
        // goal.value indexes Faction by ordinal, and each faction colour maps to the icon of the
        // same name.
        Faction faction = Faction.values()[goal.value];
        switch (faction) {
            default:
                System.out.println("GveRow.getIconByFaction: problem");
                return null;
            case red:
                return GveIconType.red;
            case green:
                return GveIconType.green;
            case blue:
                return GveIconType.blue;
            case yellow:
                return GveIconType.yellow;
        }
    }


    public void setIndex(int index) {
        this.index = index;
        // Rows start 10% below the top: index 0 gets 0.9·height − rHeight, and each further index
        // sits one row height lower.
        targetY = GraphicsYio.height * 0.9f - (index + 1) * goalsViewElement.rHeight;
    }

}
