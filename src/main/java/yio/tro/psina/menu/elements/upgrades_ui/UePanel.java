/*
 * Animates the upgrades panel from a start point to a target centre and sizes it around a moving
 * hook point. Each move() advances the size, horizontal, vertical and text factors, interpolates
 * the hook between origin and target, rebuilds the rectangle around it, then places the title and
 * gear-count text above it. The owning element must set origin and target and launch the factors
 * before moves give a sensible path. reset() clears the geometry and factors so a reused panel
 * starts from zero, and the gear count is refreshed through a repeat with period 60.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class UePanel implements ReusableYio{

    public RenderableTextYio title;
    UpgradesUiElement upgradesUiElement;
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    CircleYio target; // end point of trajectory
    CircleYio hook; // position along trajectory
    public RectangleYio position; // final position
    public float targetWidth;
    public float targetHeight;
    int maxValue;
    int currentValue;
    public FactorYio textFactor;
    public RenderableTextYio gearsText;
    RepeatYio<UePanel> repeatUpdateGears;


    public UePanel(UpgradesUiElement upgradesUiElement) {
        this.upgradesUiElement = upgradesUiElement;
        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        hook = new CircleYio();
        position = new RectangleYio();
        textFactor = new FactorYio();
        // The target size is fixed at construction to 80% of the UI frame width and 40% of its
        // height; rows split targetHeight evenly among themselves.
        targetWidth = 0.8f * Yio.uiFrame.width;
        targetHeight = 0.4f * Yio.uiFrame.height;
        currentValue = -1;
        gearsText = new RenderableTextYio();
        gearsText.setFont(Fonts.miniFont);
        initTitle();
        initRepeats();
    }


    private void initRepeats() {
        // Re-reads the gear count periodically while the panel moves, so storage changes appear
        // without any touch.
        repeatUpdateGears = new RepeatYio<UePanel>(this, 60) {
            @Override
            public void performAction() {
                parent.updateGearsText();
            }
        };
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setString(LanguagesManager.getInstance().getString("upgrades"));
        title.setFont(Fonts.miniFont);
        title.updateMetrics();
    }


    @Override
    public void reset() {
        sizeFactor.reset();
        horizontalFactor.reset();
        verticalFactor.reset();
        origin.reset();
        target.reset();
        hook.reset();
        position.reset();
        // Target size, title and gears text are left untouched, so they carry over when the panel
        // is reused.
        maxValue = 0;
        textFactor.reset();
    }


    void launchFactorsOnAppear() {
        // Vertical and horizontal factors run at different speeds (1.8 vs 1.5), so the hook's path
        // from origin to target is not a straight line; the slow text factor makes the labels
        // drift up after the panel has mostly arrived.
        verticalFactor.appear(MovementType.inertia, 1.8);
        horizontalFactor.appear(MovementType.inertia, 1.5);
        sizeFactor.appear(MovementType.approach, 2.5);
        textFactor.appear(MovementType.inertia, 0.66);
    }


    /**
     * Counts gears in the human faction's storages, and repositions the text at once because a new
     * number can change its width and so its centring.
     */
    public void updateGearsText() {
        Faction humanFaction = upgradesUiElement.getObjectsLayer().factionsWorker.humanFaction;
        int value = upgradesUiElement.getObjectsLayer().upgradesManager.countGearsInStorages(humanFaction);
        gearsText.setString("" + value);
        gearsText.updateMetrics();
        moveGearsText();
    }


    /**
     * Order matters: factors first, then the hook from them, then the rectangle from the hook,
     * then the texts from the rectangle; reordering would place things from the previous frame's
     * values.
     */
    void move() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        textFactor.move();
        updateHook();
        updatePosition();
        moveTitle();
        repeatUpdateGears.move();
        moveGearsText();
    }


    private void moveGearsText() {
        gearsText.position.x = position.x + position.width / 2 - gearsText.width / 2;

        // Grows with textFactor up to 2% of the frame width; with a frame width of 1000 the text
        // rises up to 20 above its resting offset.
        float forwardExtra = 0.02f * textFactor.getValue() * Yio.uiFrame.width;
        // Offset above the panel's top edge by the text's own height plus the extra.
        gearsText.position.y = position.y + position.height + forwardExtra + gearsText.height;

        gearsText.updateBounds();
    }


    private void moveTitle() {
        title.position.x = position.x + Yio.uiFrame.width*0.02f;

        float forwardExtra = 0.02f * textFactor.getValue() * Yio.uiFrame.width;
        title.position.y = position.y + position.height + forwardExtra + title.height;

        title.updateBounds();
    }


    void updatePosition() {
        float factor = sizeFactor.getValue();
        // While the whole element is being destroyed, its factor also scales the panel so it
        // shrinks away; for example sizeFactor 1 and element factor 0.5 give a width of 0.4 of the
        // frame width.
        if (upgradesUiElement.getFactor().isInDestroyState()) {
            factor *= upgradesUiElement.getFactor().getValue();
        }
        position.height = targetHeight * factor;
        position.width = targetWidth * factor;
        // Centres the rectangle on the hook.
        position.x = hook.center.x - position.width / 2;
        position.y = hook.center.y - position.height / 2;
    }


    private void updateHook() {
        // Linear interpolation: factor 0 gives origin, 1 gives target; origin x 100, target x 500,
        // factor 0.25 gives 200.
        hook.center.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        hook.center.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    public void applyTouch(PointYio touchPoint) {
        System.out.println("UePanel.applyTouch");
    }


    boolean isTouchedBy(PointYio touchPoint) {
        return position.isPointInside(touchPoint);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // Always false, so the panel is never dropped as finished.
        return false;
    }


    public float getCornerRadius() {
        // Caps the radius at 2% of frame width but never above half the width, so a tiny panel
        // early in the animation keeps a valid shape; width 10 with frame width 1000 gives min(5,
        // 20) = 5.
        return Math.min(position.width / 2, Yio.uiFrame.width * 0.02f);
    }
}
