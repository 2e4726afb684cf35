/*
 * A tappable button with a centered icon. touchDown claims a touch near the view position, touchUp
 * turns a click into a sound and a ready flag, and the next checkToPerformAction runs the
 * reaction. The flag moves the reaction out of the touch callback, and clearing it makes each
 * click fire once. The reaction starts null, so setReaction must come before any click is handled.
 */
package yio.tro.psina.menu.elements;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.SelectionEngineYio;

public class StatisticsButtonElement extends InterfaceElement<StatisticsButtonElement> {

    public CircleYio iconPosition;
    public float cornerRadius;
    Reaction reaction;
    /**
     * This flag is true only between a touchDown that hit the button and the matching touchUp;
     * touchDrag and touchUp ignore touches that did not start here.
     */
    boolean touchedCurrently;
    boolean ready;
    public SelectionEngineYio selectionEngineYio;


    public StatisticsButtonElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        iconPosition = new CircleYio();
        cornerRadius = GraphicsYio.defCornerRadius;
        selectionEngineYio = new SelectionEngineYio();
        reaction = null;
    }


    @Override
    public void onMove() {
        updateIconPosition();
        moveSelection();
    }


    private void moveSelection() {
        // The selection highlight is held while the finger is down and only moves once it is
        // released.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateIconPosition() {
        iconPosition.center.x = viewPosition.x + viewPosition.width / 2;
        iconPosition.center.y = viewPosition.y + viewPosition.height / 2;
        // The icon radius is 35% of the button width. A width of 0.1 gives a radius of 0.035.
        iconPosition.radius = viewPosition.width * 0.35f;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        ready = false;
    }


    @Override
    public void onDestroy() {
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderStatisticsButtonElement;
    }


    @Override
    public boolean checkToPerformAction() {
        if (ready) {
            ready = false;
            reaction.perform(menuControllerYio);
            return true;
        }
        return false;
    }


    @Override
    public boolean touchDown() {
        // The hit area extends beyond the view by 5% of the UI frame width, which makes small
        // buttons easier to hit.
        touchedCurrently = viewPosition.isPointInside(currentTouch, Yio.uiFrame.width * 0.05f);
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
        // isClicked decides whether this release counts as a click. Any claimed touch still
        // returns true, even when no click results.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        SoundManager.playSound(SoundType.button);
        ready = true;
    }


    public StatisticsButtonElement setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    public StatisticsButtonElement setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        return this;
    }


    @Override
    protected StatisticsButtonElement getThis() {
        return this;
    }


}
