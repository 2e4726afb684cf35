/*
 * Lays out one icon-and-title button inside a row owned by TmButtonsElement, which sets hook each
 * frame and then calls move. move derives everything in a fixed order: icon and title from hook,
 * then the padded bounds around them, then the larger touch area and the selection highlight, so
 * each step reads what the previous one computed. The selection animation advances only while the
 * parent reports no active touch.
 */
package yio.tro.psina.menu.elements.gameplay.tm_buttons;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.AtlasLoader;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.Storage3xTexture;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class TbeInnerButton {

    Reaction reaction;
    TmButtonsElement tmButtonsElement;
    public CircleYio iconPosition;
    public TextureRegion iconTexture;
    public RenderableTextYio title;
    public RectangleYio incBounds;
    /**
     * Gap between the icon and the title, and after the title; computed once in the constructor as
     * 2% of the UI frame width.
     */
    float innerOffset;
    /**
     * Centre point of the button, written by the parent's updateHooks before each move.
     */
    PointYio hook;
    public RectangleYio touchArea;
    public SelectionEngineYio selectionEngineYio;
    public RectangleYio selectionPosition;
    /**
     * Drives how far the selection highlight grows beyond incBounds.
     */
    private FactorYio srFactor;


    public TbeInnerButton(TmButtonsElement tmButtonsElement, String iconName, String titleKey, Reaction reaction) {
        this.tmButtonsElement = tmButtonsElement;
        this.reaction = reaction;
        iconPosition = new CircleYio();
        loadIconTexture(iconName);
        initTitle(titleKey);
        incBounds = new RectangleYio();
        hook = new PointYio();
        innerOffset = 0.02f * Yio.uiFrame.width;
        touchArea = new RectangleYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new RectangleYio();
        srFactor = new FactorYio();
    }


    /**
     * Only the normal variant of the texture storage is kept.
     */
    private void loadIconTexture(String srcTexture) {
        Storage3xTexture s3xTexture = new Storage3xTexture(getGameplayAtlas(), srcTexture);
        iconTexture = s3xTexture.getNormal();
    }


    private AtlasLoader getGameplayAtlas() {
        return tmButtonsElement.getGameController().yioGdxGame.menuViewYio.gameplayAtlas;
    }


    /**
     * Metrics are measured here so the title width is already known when getFullWidth is first
     * called for layout.
     */
    private void initTitle(String key) {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
    }


    void move() {
        updateTitleAndIconPositions();
        updateIncBounds();
        updateTouchPosition();
        moveSelection();
        updateSelectionPosition();
    }


    /**
     * The factor is reset before appearing so every new press replays the highlight growth from
     * the start.
     */
    public void applySelection() {
        selectionEngineYio.applySelection();
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    /**
     * The margin is (0.25 + 0.1 × factor) of the height, so with height 40 it is 10 at factor 0
     * and 14 at factor 1.
     */
    private void updateSelectionPosition() {
        selectionPosition.setBy(incBounds);
        selectionPosition.increase((srFactor.getValue() * 0.1f + 0.25f) * incBounds.height);
    }


    boolean isTouchedBy(PointYio currentTouch) {
        return touchArea.isPointInside(currentTouch);
    }


    /**
     * While the parent is being held the selection and its factor freeze; they resume after
     * touchUp clears touchedCurrently.
     */
    private void moveSelection() {
        if (tmButtonsElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    /**
     * Grows the visible bounds by 4% of frame width so taps just outside the box still hit the
     * button.
     */
    private void updateTouchPosition() {
        touchArea.setBy(incBounds);
        touchArea.increase(0.04f * Yio.uiFrame.width);
    }


    /**
     * Starts from the title bounds, extends left over the icon and gap, right by the gap, then
     * pads all round by 3% of frame width; relies on title.updateBounds having run first.
     */
    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        incBounds.increase(innerOffset + iconPosition.radius * 2, Direction.left);
        incBounds.increase(innerOffset, Direction.right);
        incBounds.increase(0.03f * Yio.uiFrame.width);
    }


    /**
     * The left edge is hook.x minus half the full width and the icon sits flush with it; its
     * radius is 40% of the parent height. The title y is half its height above hook.y so the text
     * is centred on hook.
     */
    private void updateTitleAndIconPositions() {
        float rLeft = hook.x - getFullWidth() / 2;
        iconPosition.radius = tmButtonsElement.getViewPosition().height * 0.4f;
        iconPosition.center.x = rLeft + iconPosition.radius;
        iconPosition.center.y = hook.y;

        title.position.x = iconPosition.center.x + iconPosition.radius + innerOffset;
        title.position.y = hook.y + title.height / 2;
        title.updateBounds();
    }


    /**
     * Icon diameter plus two gaps plus title width, e.g. radius 10, gap 5 and title 60 give 90.
     */
    float getFullWidth() {
        return iconPosition.radius * 2 + innerOffset * 2 + title.width;
    }
}
