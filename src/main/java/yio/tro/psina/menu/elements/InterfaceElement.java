/*
 * Abstract base for menu elements, with a fluent setup API: every setter returns the concrete
 * subclass through getThis(), so calls chain without casts. Setup setters write pixel values into
 * position and then call the onPositionChanged() hook. Each frame, moveElement() advances
 * appearFactor and derives viewPosition from it, and the subclass's onMove() then lays out its own
 * parts from viewPosition. appear() and destroy() drive appearFactor and call the onAppear() and
 * onDestroy() hooks. For touches, the caller sets currentTouch and calls the matching
 * onTouch...Internal method before touchDown(), touchDrag() or touchUp(), so that lastTouch,
 * touchDownTime and the click detector are up to date.
 */
package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.ClickDetector;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuParams;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Base of every menu element. Sizes and alignments are fractions of the ui frame (Yio.uiFrame, or
 * the whole screen while it is not set) and are applied at once to position (pixels), relative to
 * the parent's position when a parent is set. viewPosition is recomputed every frame from position,
 * the animation and appearFactor.
 */
public abstract class InterfaceElement<T extends InterfaceElement<T>> {

    public MenuControllerYio menuControllerYio;
    public RectangleYio position;
    public RectangleYio viewPosition;
    public FactorYio appearFactor;
    public PointYio currentTouch;
    public PointYio lastTouch;
    /**
     * Its position is read only when an align or center call runs, so moving the parent later does
     * not move this element.
     */
    protected InterfaceElement parent;
    protected AnimationYio animationType;
    protected MovementType appearMovementType;
    /**
     * destroy() runs the hide animation at 1.5 times this speed.
     */
    protected double appearSpeed;
    /**
     * Null means the element may always appear.
     */
    protected ConditionYio allowedToAppear;
    /**
     * -1 means no hotkey; acceptsKeycode() never matches while it stays -1.
     */
    protected int hotkeyKeycode;
    protected String key;
    protected boolean active;
    protected boolean captureTouch;
    protected boolean hoverIgnored;
    protected boolean resistantToAutoDestroy;
    /**
     * Milliseconds from System.currentTimeMillis(), taken in onTouchDownInternal().
     */
    protected long touchDownTime;
    protected ClickDetector clickDetector;
    // values stored by the default setters, subclasses read or override them
    protected String elementText;
    protected String elementTitle;
    protected BitmapFont elementFont;
    protected ColorYio elementAccentColor;
    /**
     * One shared rectangle that getFrame() rewrites on every call while Yio.uiFrame is null, so
     * callers should read it at once rather than keep it.
     */
    private static final RectangleYio tempFrame = new RectangleYio();


    public InterfaceElement(MenuControllerYio menuControllerYio) {
        this.menuControllerYio = menuControllerYio;
        position = new RectangleYio();
        viewPosition = new RectangleYio();
        appearFactor = new FactorYio();
        currentTouch = new PointYio();
        lastTouch = new PointYio();
        clickDetector = new ClickDetector();
        parent = null;
        animationType = MenuParams.DEF_ANIMATION_TYPE;
        appearMovementType = MenuParams.APPEAR_MOVEMENT;
        appearSpeed = MenuParams.ANIM_SPEED;
        allowedToAppear = null;
        hotkeyKeycode = -1;
        key = null;
        active = true;
        captureTouch = false;
        hoverIgnored = false;
        resistantToAutoDestroy = false;
    }


    public abstract void onMove();


    public abstract void onAppear();


    public abstract void onDestroy();


    public abstract RenderInterfaceElement getRenderSystem();


    public abstract boolean checkToPerformAction();


    public abstract boolean touchDown();


    public abstract boolean touchDrag();


    public abstract boolean touchUp();


    /**
     * Each subclass returns this, which lets the inherited setters return the subclass type.
     */
    protected abstract T getThis();


    /**
     * Called by the menu controller every frame, before onMove().
     */
    public void moveElement() {
        appearFactor.move();
        updateViewPosition();
    }


    protected void updateViewPosition() {
        viewPosition.setBy(position);
        // f is the appear progress and s = 1 - f is how far the element still is from its final
        // place; at f = 1 viewPosition equals position for every type.
        float f = appearFactor.getValue();
        float s = 1 - f;
        switch (animationType) {
            // Unknown types fall through to none and show the element at its final place.
            default:
            case none:
                break;
            case up:
                // At f = 0 the bottom edge sits at the top of the screen; with position.y = 100,
                // screen height 800 and f = 0.5, y = 100 + 0.5 * 700 = 450.
                viewPosition.y += s * (GraphicsYio.height - position.y);
                break;
            case down:
                // At f = 0 the top edge sits at y = 0, so the element starts just below the
                // screen.
                viewPosition.y -= s * (position.y + position.height);
                break;
            case left:
                viewPosition.x -= s * (position.x + position.width);
                break;
            case right:
                viewPosition.x += s * (GraphicsYio.width - position.x);
                break;
            case center:
                // grows from its own center
                viewPosition.width = f * position.width;
                viewPosition.height = f * position.height;
                viewPosition.x = position.x + position.width / 2 - viewPosition.width / 2;
                viewPosition.y = position.y + position.height / 2 - viewPosition.height / 2;
                break;
            case def:
                // grows out of the screen center
                float cx = GraphicsYio.width / 2;
                float cy = GraphicsYio.height / 2;
                // At f = 0 the element shrinks to a point at the screen center, and both position
                // and size interpolate toward their final values.
                viewPosition.x = cx + f * (position.x - cx);
                viewPosition.y = cy + f * (position.y - cy);
                viewPosition.width = f * position.width;
                viewPosition.height = f * position.height;
                break;
            case nektarin:
                // rises slightly while fading in
                viewPosition.y -= s * 0.05f * GraphicsYio.height;
                break;
        }
    }


    /**
     * Starts the appear animation, unless the allowedToAppear condition says no.
     */
    public void appear() {
        if (allowedToAppear != null && !allowedToAppear.get()) {
            // When the condition refuses, an element that is still visible and not already leaving
            // is hidden, so calling appear() again after the condition flips takes it away;
            // onAppear() is not called in that case.
            if (appearFactor.getValue() > 0 && !appearFactor.isInDestroyState()) {
                destroy();
            }
            return;
        }
        appearFactor.appear(appearMovementType, appearSpeed);
        onAppear();
    }


    public void destroy() {
        // Skips when already leaving, or when fully hidden and not appearing; onDestroy()
        // therefore runs once per hide, not on every call.
        if (appearFactor.isInDestroyState()) return;
        if (appearFactor.getValue() == 0 && !appearFactor.isInAppearState()) return;
        appearFactor.destroy(MenuParams.DESTROY_MOVEMENT, 1.5 * appearSpeed);
        onDestroy();
    }


    public boolean isVisible() {
        return appearFactor.getValue() > 0;
    }


    public float getAlpha() {
        // Clamped to 0..1 because the factor value is not guaranteed to stay in that range.
        return Math.max(0, Math.min(1, appearFactor.getValue()));
    }


    /**
     * Alpha that lags behind: zero for the first half of the animation, then up to 1.
     */
    public double getSecondaryAlpha() {
        // Example: alpha 0.75 gives 2 * 0.75 - 1 = 0.5, and alpha 0.4 gives 0.
        return Math.max(0, 2 * getAlpha() - 1);
    }


    public FactorYio getFactor() {
        return appearFactor;
    }


    public RectangleYio getPosition() {
        return position;
    }


    public RectangleYio getViewPosition() {
        return viewPosition;
    }


    public InterfaceElement getParent() {
        return parent;
    }


    /**
     * The element starts at the parent's corner, inside it; align calls move it from there.
     */
    public T setParent(InterfaceElement parent) {
        this.parent = parent;
        position.x = parent.position.x;
        position.y = parent.position.y;
        onPositionChanged();
        return getThis();
    }


    /**
     * Rectangle that fractions of alignment are relative to: the parent's position or the ui frame.
     */
    protected RectangleYio getParentRect() {
        if (parent != null) return parent.position;
        return getFrame();
    }


    /**
     * Rectangle that size fractions are taken of.
     */
    public static RectangleYio getFrame() {
        // With a ui frame set, all size fractions refer to it even where the screen is larger.
        if (Yio.uiFrame != null) return Yio.uiFrame;
        tempFrame.set(0, 0, GraphicsYio.width, GraphicsYio.height);
        return tempFrame;
    }


    public T setSize(double width, double height) {
        // Each axis is scaled by the matching frame side, so setSize(0.5, 0.5) on a 1000 by 2000
        // frame gives 500 by 1000 pixels.
        position.width = (float) (width * getFrame().width);
        position.height = (float) (height * getFrame().height);
        onPositionChanged();
        return getThis();
    }


    public T setSize(double size) {
        // Square in pixels, with both sides taken from the frame width: size 0.1 on a 1000-wide
        // frame gives 100 by 100.
        position.width = (float) (size * getFrame().width);
        position.height = position.width;
        onPositionChanged();
        return getThis();
    }


    public T alignLeft(double offset) {
        // The offset is a fraction of the frame width, measured from the parent's left edge, or
        // from the frame's left edge when there is no parent.
        position.x = (float) (getParentRect().x + offset * getFrame().width);
        onPositionChanged();
        return getThis();
    }


    public T alignRight(double offset) {
        RectangleYio parentRect = getParentRect();
        // This reads position.width, so setSize must come first. Example: parent x 0 and width
        // 1000, element width 200, offset 0.05 with frame width 1000 give x = 1000 - 200 - 50 =
        // 750.
        position.x = (float) (parentRect.x + parentRect.width - position.width - offset * getFrame().width);
        onPositionChanged();
        return getThis();
    }


    /**
     * Places this element to the right of another one, with a gap.
     */
    public T alignRight(InterfaceElement element, double offset) {
        // Uses the other element's final position, not its animated viewPosition.
        position.x = (float) (element.position.x + element.position.width + offset * getFrame().width);
        onPositionChanged();
        return getThis();
    }


    public T alignBottom(double offset) {
        // The offset is a fraction of the frame height, measured up from the parent's bottom edge.
        position.y = (float) (getParentRect().y + offset * getFrame().height);
        onPositionChanged();
        return getThis();
    }


    public T alignTop(double offset) {
        RectangleYio parentRect = getParentRect();
        // Like alignRight, this depends on position.height, so the size must be set beforehand.
        position.y = (float) (parentRect.y + parentRect.height - position.height - offset * getFrame().height);
        onPositionChanged();
        return getThis();
    }


    public T alignAbove(InterfaceElement element, double offset) {
        position.y = (float) (element.position.y + element.position.height + offset * getFrame().height);
        onPositionChanged();
        return getThis();
    }


    public T alignUnder(InterfaceElement element, double offset) {
        // Example: other element at y 500, this height 100, offset 0.01 on a 2000-high frame give
        // y = 500 - 100 - 20 = 380.
        position.y = (float) (element.position.y - position.height - offset * getFrame().height);
        onPositionChanged();
        return getThis();
    }


    public T centerHorizontal() {
        RectangleYio parentRect = getParentRect();
        // Uses the current width, so a later setSize leaves the element off center.
        position.x = parentRect.x + parentRect.width / 2 - position.width / 2;
        onPositionChanged();
        return getThis();
    }


    public T centerVertical() {
        RectangleYio parentRect = getParentRect();
        position.y = parentRect.y + parentRect.height / 2 - position.height / 2;
        onPositionChanged();
        return getThis();
    }


    /**
     * Copies parent, size, position and animation settings from another element.
     */
    public T clone(InterfaceElement source) {
        // Only layout and animation are copied; key, hotkey, texts and the allowedToAppear
        // condition stay as they were.
        parent = source.parent;
        position.setBy(source.position);
        animationType = source.animationType;
        appearMovementType = source.appearMovementType;
        appearSpeed = source.appearSpeed;
        onPositionChanged();
        return getThis();
    }


    /**
     * Hook that runs after every change made by the setup setters; empty here.
     */
    public void onPositionChanged() {

    }


    public T setAnimation(AnimationYio animationType) {
        this.animationType = animationType;
        return getThis();
    }


    public T setAppearParameters(MovementType movementType, double speed) {
        appearMovementType = movementType;
        appearSpeed = speed;
        return getThis();
    }


    public T setAllowedToAppear(ConditionYio allowedToAppear) {
        this.allowedToAppear = allowedToAppear;
        return getThis();
    }


    public T setHotkeyKeycode(int hotkeyKeycode) {
        this.hotkeyKeycode = hotkeyKeycode;
        return getThis();
    }


    public boolean acceptsKeycode(int keycode) {
        return hotkeyKeycode != -1 && keycode == hotkeyKeycode;
    }


    /**
     * Default reaction to a hotkey: a click in the middle of the element.
     */
    public void pressArtificially(int keycode) {
        // The simulated touch goes to the center of the animated viewPosition, and the calls
        // follow the same order the controller uses for a real touch.
        currentTouch.set(viewPosition.x + viewPosition.width / 2, viewPosition.y + viewPosition.height / 2);
        onTouchDownInternal();
        touchDown();
        // No drag happens between down and up, so the click detector sees the finger stay in
        // place.
        onTouchUpInternal();
        touchUp();
    }


    public String getKey() {
        return key;
    }


    public T setText(String text) {
        // These four setters only store their values; subclasses override the ones they use in
        // order to apply them.
        elementText = text;
        return getThis();
    }


    public T setTitle(String title) {
        elementTitle = title;
        return getThis();
    }


    public T setFont(BitmapFont font) {
        elementFont = font;
        return getThis();
    }


    public T setAccentColor(ColorYio accentColor) {
        elementAccentColor = accentColor;
        return getThis();
    }


    public void activate() {
        active = true;
    }


    public void deactivate() {
        active = false;
    }


    public boolean isActive() {
        return active;
    }


    public boolean isTouchable() {
        return true;
    }


    /**
     * When true, a touch down inside the element is swallowed even if the element is not touchable
     * or its touchDown() returned false.
     */
    public boolean isCaptureTouch() {
        return captureTouch;
    }


    public boolean isHoverIgnored() {
        return hoverIgnored;
    }


    public boolean isResistantToAutoDestroy() {
        return resistantToAutoDestroy;
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        // Hit tests use the animated viewPosition, so they follow the element while it moves in.
        return viewPosition.isPointInside(touchPoint);
    }


    /**
     * False by default; elements that need a drag for themselves override this.
     */
    public boolean isConflictingWithScrollableArea(PointYio touchPoint) {
        return false;
    }


    /**
     * Called by the menu controller before touchDown(): currentTouch is already set.
     */
    public void onTouchDownInternal() {
        // Setting lastTouch to the down point makes the first drag delta start there.
        lastTouch.setBy(currentTouch);
        touchDownTime = System.currentTimeMillis();
        clickDetector.onTouchDown(currentTouch);
    }


    /**
     * Called by the menu controller before touchDrag(): lastTouch is the previous touch point.
     */
    public void onTouchDragInternal(PointYio touchPoint) {
        // lastTouch must be saved before currentTouch is overwritten, otherwise the drag delta
        // would always be zero.
        lastTouch.setBy(currentTouch);
        currentTouch.setBy(touchPoint);
        clickDetector.onTouchDrag(currentTouch);
    }


    public void onTouchUpInternal() {
        clickDetector.onTouchUp(currentTouch);
    }


    /**
     * True on touch up when the touch stayed near the point where it went down.
     */
    public boolean isClicked() {
        return clickDetector.isClicked();
    }


    public long getTouchDownTime() {
        return touchDownTime;
    }


    public GameController getGameController() {
        return menuControllerYio.yioGdxGame.gameController;
    }


    public ObjectsLayer getObjectsLayer() {
        return getGameController().objectsLayer;
    }
}
