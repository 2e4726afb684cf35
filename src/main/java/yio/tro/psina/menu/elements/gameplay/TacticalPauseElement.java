/*
 * Implements a button that toggles tactical pause on the objects layer. A press starts only when
 * touchDown lands inside touchPosition, which is the view enlarged by 3.5% of the UI frame height.
 * A release that counts as a click plays a sound and sets readyToApply. The toggle itself happens
 * later in checkToPerformAction, which consumes the flag. The selection highlight animates only
 * while no press is active.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class TacticalPauseElement extends InterfaceElement<TacticalPauseElement> {

    public SelectionEngineYio selectionEngineYio;
    /**
     * True from a touchDown inside touchPosition until the next touchUp; drags and releases of
     * touches that began elsewhere are ignored.
     */
    boolean touchedCurrently;
    public RectangleYio touchPosition;
    private float touchOffset;
    /**
     * Set by a click or pressArtificially; cleared when applied or when the element appears.
     */
    boolean readyToApply;


    public TacticalPauseElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        selectionEngineYio = new SelectionEngineYio();
        touchPosition = new RectangleYio();
        // Fixed at construction, so the margin does not follow later changes to the frame size.
        touchOffset = 0.035f * Yio.uiFrame.height;
    }


    @Override
    public void onMove() {
        moveSelection();
        updateTouchPosition();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        touchPosition.increase(touchOffset);
    }


    private void moveSelection() {
        // Freezes the selection animation while the finger is down, keeping the highlight from
        // applySelection visible.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        // Drops any click still pending from before the element was hidden, so it is not applied
        // when the element shows again.
        readyToApply = false;
    }


    @Override
    public boolean checkToPerformAction() {
        if (readyToApply) {
            readyToApply = false;
            // Reads the current state and sets its opposite, so each consumed click flips the
            // pause exactly once.
            getObjectsLayer().setTacticalPause(!getObjectsLayer().tacticalPause);
            return true;
        }

        return false;
    }


    @Override
    public boolean touchDown() {
        // Recomputed on every press, which clears a stale value from a touch that never received
        // touchUp.
        touchedCurrently = touchPosition.isPointInside(currentTouch);

        if (!touchedCurrently) return false;

        selectionEngineYio.applySelection();

        return true;
    }


    @Override
    public boolean touchDrag() {
        if (!touchedCurrently) return false;

        return true;
    }


    @Override
    public boolean touchUp() {
        if (!touchedCurrently) return false;
        touchedCurrently = false;

        // A release that does not count as a click only ends the press, leaving the pause state
        // unchanged.
        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        readyToApply = true;
    }


    @Override
    public void pressArtificially(int touchButton) {
        onClick();
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderTacticalPauseElement;
    }


    @Override
    protected TacticalPauseElement getThis() {
        return this;
    }
}
