/*
 * A click on the row, judged on release by the base class's isClicked, flips checked, animates
 * checkFactor, plays a sound and sets readyToApply. On a later checkToPerformAction pass the
 * reaction runs once. setChecked instead sets the state and factor at once, with no animation and
 * no reaction. Each frame onMove lays out the title on the left, the square on the right and the
 * fill centered in the square, with the fill's size scaled by checkFactor.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.Fonts;
import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * A row with a name on the left and a check box on the right; a click toggles it.
 */
public class CheckButtonYio extends InterfaceElement<CheckButtonYio> {

    public RenderableTextYio title;
    public RectangleYio checkSquare;
    public RectangleYio checkFill;
    /**
     * Goes from 0 when unchecked to 1 when checked, and sets the fill's size.
     */
    public FactorYio checkFactor;
    /**
     * Lit on touch down and moved only while the row is not held, so the highlight stays under the
     * finger.
     */
    public SelectionEngineYio selectionEngineYio;
    boolean checked;
    boolean touchedCurrently;
    /**
     * Set by a click, consumed by checkToPerformAction, and cleared when the row appears.
     */
    boolean readyToApply;
    Reaction reaction;
    float hOffset;


    public CheckButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        title = new RenderableTextYio();
        title.setFont(Fonts.gameFont);
        title.setString("");
        title.updateMetrics();
        checkSquare = new RectangleYio();
        checkFill = new RectangleYio();
        checkFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        checked = false;
        reaction = null;
        hOffset = 0.05f * getFrame().width;
    }


    /**
     * Takes the parent's full width with a fixed height.
     */
    @Override
    public CheckButtonYio setParent(InterfaceElement parent) {
        super.setParent(parent);
        // setSize takes fractions of the frame. The width is the parent's width over the frame
        // width, e.g. a 540-pixel parent on a 1080-pixel frame gives 0.5.
        setSize(parent.getPosition().width / getFrame().width, 0.06);
        alignLeft(0);
        return this;
    }


    public boolean isChecked() {
        return checked;
    }


    public void setChecked(boolean checked) {
        this.checked = checked;
        if (checked) {
            checkFactor.setValue(1);
        } else {
            checkFactor.setValue(0);
        }
        // Stopping the factor keeps it at the new value instead of continuing an animation in
        // progress.
        checkFactor.stop();
    }


    public CheckButtonYio setName(String key) {
        title.setString(LanguagesManager.getInstance().getString(key));
        title.updateMetrics();
        return this;
    }


    public CheckButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    @Override
    public void onMove() {
        checkFactor.move();
        if (!touchedCurrently) {
            selectionEngineYio.move();
        }
        updateTitlePosition();
        updateCheckSquare();
        updateCheckFill();
    }


    private void updateTitlePosition() {
        title.position.x = viewPosition.x + hOffset;
        // The title's y is its top edge, so adding half its height centers the text vertically in
        // the row.
        title.position.y = viewPosition.y + viewPosition.height / 2 + title.height / 2;
        title.updateBounds();
    }


    private void updateCheckSquare() {
        // The square is 45% of the row height, with its right edge hOffset in from the row's right
        // edge. Example: a 60-pixel row gives a 27-pixel square.
        float side = 0.45f * viewPosition.height;
        checkSquare.set(
                viewPosition.x + viewPosition.width - hOffset - side,
                viewPosition.y + viewPosition.height / 2 - side / 2,
                side,
                side
        );
    }


    private void updateCheckFill() {
        // The fill is 60% of the square's side times checkFactor. Example: a 27-pixel square at
        // factor 0.5 gives 8.1 pixels; the fill shrinks to 0 when unchecked.
        float side = 0.6f * checkSquare.width * checkFactor.getValue();
        checkFill.set(
                checkSquare.x + checkSquare.width / 2 - side / 2,
                checkSquare.y + checkSquare.height / 2 - side / 2,
                side,
                side
        );
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // A pending action is dropped when the row appears again.
        readyToApply = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCheckButton;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToApply) return false;
        readyToApply = false;
        // The flag is cleared even without a reaction, and false is returned so another element
        // may act this frame.
        if (reaction == null) return false;
        reaction.perform(menuControllerYio);
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = isTouchedBy(currentTouch);
        if (!touchedCurrently) return false;
        selectionEngineYio.applySelection();
        return true;
    }


    @Override
    public boolean touchDrag() {
        return touchedCurrently;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;
        // The release is claimed even when it is not a click (for example after a long drag), but
        // only a click toggles the box.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        checked = !checked;
        if (checked) {
            // Animates the fill, where setChecked would jump straight to the end value.
            checkFactor.appear(MovementType.approach, 5);
        } else {
            checkFactor.destroy(MovementType.lighty, 5);
        }
        readyToApply = true;
    }


    @Override
    protected CheckButtonYio getThis() {
        return this;
    }
}
