package yio.tro.psina.menu.elements;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public abstract class InterfaceElement<T extends InterfaceElement<T>> {

    public FactorYio appearFactor;

    public PointYio currentTouch;

    public PointYio lastTouch;

    public MenuControllerYio menuControllerYio;

    public RectangleYio position;

    public RectangleYio viewPosition;


    public InterfaceElement(MenuControllerYio arg0) {
    }

    public abstract boolean checkToPerformAction();

    public abstract RenderInterfaceElement getRenderSystem();

    protected abstract T getThis();

    public abstract void onAppear();

    public abstract void onDestroy();

    public abstract void onMove();

    public abstract boolean touchDown();

    public abstract boolean touchDrag();

    public abstract boolean touchUp();

    public boolean acceptsKeycode(int arg0) {
        return false;
    }

    public void activate() {
    }

    public T alignAbove(InterfaceElement arg0, double arg1) {
        return getThis();
    }

    public T alignBottom(double arg0) {
        return getThis();
    }

    public T alignLeft(double arg0) {
        return getThis();
    }

    public T alignTop(double arg0) {
        return getThis();
    }

    public T alignUnder(InterfaceElement arg0, double arg1) {
        return getThis();
    }

    public T centerHorizontal() {
        return getThis();
    }

    public T centerVertical() {
        return getThis();
    }

    public T clone(InterfaceElement arg0) {
        return getThis();
    }

    public void deactivate() {
    }

    public void destroy() {
    }

    public float getAlpha() {
        return 0;
    }

    public FactorYio getFactor() {
        return null;
    }

    public GameController getGameController() {
        return null;
    }

    public String getKey() {
        return null;
    }

    public ObjectsLayer getObjectsLayer() {
        return null;
    }

    public InterfaceElement getParent() {
        return this;
    }

    public RectangleYio getPosition() {
        return null;
    }

    public double getSecondaryAlpha() {
        return 0;
    }

    public float getTouchDownTime() {
        return 0;
    }

    public RectangleYio getViewPosition() {
        return null;
    }

    public boolean isActive() {
        return false;
    }

    public boolean isCaptureTouch() {
        return false;
    }

    public boolean isClicked() {
        return false;
    }

    public boolean isConflictingWithScrollableArea(PointYio arg0) {
        return false;
    }

    public boolean isHoverIgnored() {
        return false;
    }

    public boolean isResistantToAutoDestroy() {
        return false;
    }

    public boolean isTouchable() {
        return false;
    }

    public boolean isTouchedBy(PointYio arg0) {
        return false;
    }

    public boolean isVisible() {
        return false;
    }

    public void onPositionChanged() {
    }

    public void pressArtificially(int arg0) {
    }

    public T setAccentColor(ColorYio arg0) {
        return getThis();
    }

    public T setAllowedToAppear(ConditionYio arg0) {
        return getThis();
    }

    public T setAnimation(AnimationYio arg0) {
        return getThis();
    }

    public T setAppearParameters(MovementType arg0, double arg1) {
        return getThis();
    }

    public T setFont(BitmapFont arg0) {
        return getThis();
    }

    public T setHotkeyKeycode(int arg0) {
        return getThis();
    }

    public T setParent(InterfaceElement arg0) {
        return getThis();
    }

    public T setSize(double arg0, double arg1) {
        return getThis();
    }

    public T setSize(double arg0) {
        return getThis();
    }

    public T setText(String arg0) {
        return getThis();
    }

    public T setTitle(String arg0) {
        return getThis();
    }
}
