/*
 * One row of the upgrades list for a single UpgradeType, stacked by index down from the panel's
 * top edge. Each move() lays out the row from the panel, then the icon, level text, price and
 * selection, polls research state through a repeat and sizes the progress bar. Level and price
 * come from the human faction's upgrade container and manager when the row appears and again
 * whenever research of this type stops. The bar factor drives a crossfade in which the price fades
 * out as the progress bar fades in.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import yio.tro.psina.Fonts;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.general.upgrades.UpgradesContainer;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class UepRow {

    UpgradesUiElement upgradesUiElement;
    public RectangleYio position;
    int index;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Recomputed by updateValidity each time the row is selected.
     */
    public boolean validity;
    public UpgradeType type;
    public RenderableTextYio levelText;
    public RenderableTextYio priceText;
    public CircleYio iconPosition;
    public CircleYio mineralPosition;
    public FactorYio barFactor;
    public RectangleYio barBackgroundPosition;
    public RectangleYio barAccentPosition;
    /**
     * True when the manager reports a price of -1 for this type.
     */
    public boolean reachedMaxLevel;
    RepeatYio<UepRow> repeatSyncBarFactor;
    /**
     * Set by setTargetHeight as this row's share of the panel height.
     */
    float targetHeight;


    public UepRow(UpgradesUiElement upgradesUiElement) {
        this.upgradesUiElement = upgradesUiElement;
        position = new RectangleYio();
        index = 0;
        type = null;
        iconPosition = new CircleYio();
        levelText = new RenderableTextYio();
        levelText.setFont(Fonts.miniFont);
        mineralPosition = new CircleYio();
        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        barFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        barBackgroundPosition = new RectangleYio();
        barAccentPosition = new RectangleYio();
        initRepeats();
    }


    private void initRepeats() {
        // Period 30; research can finish without any UI input, so its state is polled here.
        repeatSyncBarFactor = new RepeatYio<UepRow>(this, 30) {
            @Override
            public void performAction() {
                parent.syncBarFactor();
            }
        };
    }


    void move() {
        barFactor.move();
        // Runs first because every later step reads position, and it reads the panel's rectangle,
        // so the panel must already have moved this frame.
        updatePosition();
        updateIconPosition();
        moveLevelText();
        movePrice();
        moveSelection();
        repeatSyncBarFactor.move();
        moveBar();
    }


    private void moveBar() {
        // While the bar is invisible its rectangles keep their last values.
        if (getBarAlpha() == 0) return;

        // The bar is half the row width and 10% of its height, centred in the row.
        barBackgroundPosition.height = position.height * 0.1f;
        barBackgroundPosition.width = position.width * 0.5f;

        barBackgroundPosition.x = position.x + position.width / 2 - barBackgroundPosition.width / 2;
        barBackgroundPosition.y = position.y + position.height / 2 - barBackgroundPosition.height / 2;

        barAccentPosition.setBy(barBackgroundPosition);
        // Scales the accent by the container's research progress; a 200-wide background at
        // progress 0.3 gives 60. The bar only shows for the type under research, since barFactor
        // appears only then.
        barAccentPosition.width *= getContainer().researchProgressValue;
    }


    private void moveSelection() {
        // The selection engine is frozen while the current gesture is on the panel.
        if (upgradesUiElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void movePrice() {
        // Centres mineral icon and price as one group; radius 5 and text width 30 give 40, so the
        // mineral centre sits 15 left of the row centre and the text starts 10 left of it.
        float linearWidth = mineralPosition.radius * 2 + priceText.width;

        mineralPosition.center.x = position.x + position.width / 2 - linearWidth / 2 + mineralPosition.radius;
        mineralPosition.center.y = position.y + position.height / 2;

        priceText.position.x = mineralPosition.center.x + mineralPosition.radius;
        priceText.centerVertical(position);
        priceText.updateBounds();
    }


    private void moveLevelText() {
        levelText.centerVertical(position);
        // Right-aligned with a margin of 40% of the row height.
        levelText.position.x = position.x + position.width - position.height*0.4f - levelText.width;
        levelText.updateBounds();
    }


    void onAppear() {
        // The bar starts hidden; syncBarFactor then makes it appear if this type is being
        // researched.
        barFactor.reset();
        loadLevel();
        loadPrice();
        syncBarFactor();
    }


    public double getPriceAlpha() {
        // 1 minus twice the bar value, clamped at 0; bar 0.25 gives 0.5, and from bar 0.5 on the
        // price is gone before the bar is fully shown.
        return Math.max(0, 1 - barFactor.getValue() * 2);
    }


    public double getBarAlpha() {
        return barFactor.getValue();
    }


    private void loadPrice() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        int price = getObjectsLayer().upgradesManager.getPrice(humanFaction, type);
        // The leading space separates the number from the mineral icon.
        priceText.setString(" " + price);
        priceText.updateMetrics();
        reachedMaxLevel = price == -1;
    }


    UpgradesContainer getContainer() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        return getObjectsLayer().upgradesManager.containers.get(humanFaction);
    }


    private void loadLevel() {
        UpgradesContainer container = getContainer();
        levelText.setString("" + container.levels.get(type));
        levelText.updateMetrics();
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    public void syncBarFactor() {
        UpgradesContainer container = getContainer();
        UpgradeType researchType = container.researchType;
        // True only when research is running and its type matches this row's.
        boolean researchingThisType = container.researching && researchType == type;
        // The state checks stop each poll from relaunching the factor and restarting its
        // animation.
        if (researchingThisType && !barFactor.isInAppearState()) {
            barFactor.appear(MovementType.approach, 1);
        }

        // When research of this type is not running the bar fades out, and level and price are
        // reloaded, since a finished research changes both; this reload happens only on the switch
        // into destroy state, not on every poll.
        if (!researchingThisType && !barFactor.isInDestroyState()) {
            barFactor.destroy(MovementType.approach, 1.5);
            loadLevel();
            loadPrice();
        }
    }


    private ObjectsLayer getObjectsLayer() {
        return upgradesUiElement.menuControllerYio.yioGdxGame.gameController.objectsLayer;
    }


    void applySelection() {
        selectionEngineYio.applySelection();
        updateValidity();
    }


    /**
     * The row whose type is under research stays valid; any other row asks the manager whether
     * research can be launched.
     */
    private void updateValidity() {
        validity = true;
        UpgradesContainer container = getContainer();
        if (container.researching && container.researchType == type) return;
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        validity = getObjectsLayer().upgradesManager.canResearchBeLaunched(humanFaction, type);
    }


    private void updateIconPosition() {
        // Two radii from the left edge, leaving a margin of one radius.
        iconPosition.center.x = position.x + iconPosition.radius * 2;
        iconPosition.center.y = position.y + position.height / 2;
    }


    private void updatePosition() {
        RectangleYio parentPosition = upgradesUiElement.panel.position;
        position.width = parentPosition.width;
        position.height = targetHeight;
        position.x = parentPosition.x;
        // Index 0 is at the top: panel y 100, height 400, row height 50 and index 2 give y = 100 +
        // 400 - 150 = 350.
        position.y = parentPosition.y + parentPosition.height - (index + 1) * position.height;
    }


    public void setType(UpgradeType type) {
        this.type = type;
    }


    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
        // Icon radius is 22% and mineral radius 10% of the row height.
        iconPosition.radius = targetHeight * 0.22f;
        mineralPosition.radius = targetHeight * 0.10f;
    }
}
