/*
 * Each frame, onMove fits renderPosition inside viewPosition: the circle is centered there, with a
 * radius of half the smaller side. The hit test compares a point's distance from that center with
 * the radius plus touchOffset. A touch down inside the circle captures the gesture and lights the
 * selection. On release the button fires only if the base class reports a click and the release
 * point is still inside. It then plays a sound unless silent and sets readyToApply, and the
 * reaction runs on a later checkToPerformAction pass.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;

/**
 * Round icon button: the texture fills the circle inscribed in the view position.
 */
public class CircleButtonYio extends InterfaceElement<CircleButtonYio> {

    public CircleYio renderPosition;
    public SelectionEngineYio selectionEngineYio;
    public TextureRegion texture;
    Reaction reaction;
    /**
     * Held in pixels and added to the drawn radius, so the hit circle can be larger than the drawn
     * one.
     */
    float touchOffset;
    boolean silent;
    boolean touchedCurrently;
    boolean readyToApply;


    public CircleButtonYio(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        renderPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        texture = null;
        reaction = null;
        touchOffset = 0;
        silent = false;
    }


    public CircleButtonYio setTexture(TextureRegion texture) {
        this.texture = texture;
        return this;
    }


    public CircleButtonYio setReaction(Reaction reaction) {
        this.reaction = reaction;
        return this;
    }


    /**
     * The offset is a fraction of the screen width added to the touch radius.
     */
    public CircleButtonYio setTouchOffset(double touchOffset) {
        // Example: 0.02 on a frame 1080 pixels wide gives 21.6 pixels.
        this.touchOffset = (float) (touchOffset * getFrame().width);
        return this;
    }


    public CircleButtonYio setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }


    @Override
    public void onMove() {
        if (!touchedCurrently) {
            // Moved only while the button is not held, so the highlight set on touch down stays
            // until release.
            selectionEngineYio.move();
        }
        renderPosition.center.set(
                viewPosition.x + viewPosition.width / 2,
                viewPosition.y + viewPosition.height / 2
        );
        // Example: a 100x80 view gives a radius of 40, centered in the view.
        renderPosition.setRadius(Math.min(viewPosition.width, viewPosition.height) / 2);
    }


    @Override
    public boolean isTouchedBy(PointYio touchPoint) {
        // The test is a strict less-than, so a point exactly on the edge of the enlarged circle
        // misses.
        return renderPosition.center.distanceTo(touchPoint) < renderPosition.radius + touchOffset;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        readyToApply = false;
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderCircleButton;
    }


    @Override
    public boolean checkToPerformAction() {
        if (!readyToApply) return false;
        readyToApply = false;
        // The flag is cleared even without a reaction; returning false lets another element act
        // this frame.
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
        // Both a short movement and a release on the button are needed, so sliding off the button
        // cancels the press. The release is still claimed either way.
        if (isClicked() && isTouchedBy(currentTouch)) {
            if (!silent) SoundManager.playSound(SoundType.button);
            readyToApply = true;
        }
        return true;
    }


    @Override
    protected CircleButtonYio getThis() {
        return this;
    }
}
