/*
 * A "demolish" button attached to one building's UI. setParentBuilding has to be called before the
 * element appears, because onAppear switches on the building's type to choose the start point, the
 * resting point and the background alpha. Each move advances three animation factors and
 * interpolates the pixel position between origin and target. It then derives the title placement,
 * the padded bounds and a larger touch area, in that order, because each uses the one before. A
 * tap that starts and ends inside the touch area kills the building, if it is still alive, and
 * closes all building UIs.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class DemolishUiElement extends InterfaceElement<DemolishUiElement> {

    public RenderableTextYio title;
    public RectangleYio touchArea;
    public FactorYio sizeFactor;
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    /**
     * origin and target are set on appear, and position is recomputed from them on every move.
     */
    PointYio origin; // in pixels
    CircleYio target; // in pixels
    PointYio position; // in pixels
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    Building parentBuilding;
    public float backgroundAlpha;
    /**
     * Set by a touch down inside touchArea and cleared on touch up. While it is true, drag and up
     * events are consumed and the selection engine is not moved.
     */
    boolean touchedCurrently;


    public DemolishUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        sizeFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        verticalFactor = new FactorYio();

        origin = new PointYio();
        target = new CircleYio();
        position = new PointYio();

        touchArea = new RectangleYio();
        incBounds = new RectangleYio();
        touchedCurrently = false;
        selectionEngineYio = new SelectionEngineYio();

        initTitle();
    }


    private void initTitle() {
        title = new RenderableTextYio();
        title.setFont(Fonts.miniFont);
        title.setString(LanguagesManager.getInstance().getString("demolish"));
        title.updateMetrics();
    }


    @Override
    public void onAppear() {
        // Resetting first makes each appearance restart its animation, even if an earlier destroy
        // animation had not finished.
        verticalFactor.reset();
        horizontalFactor.reset();
        sizeFactor.reset();

        // The two axes get different arguments, so x and y may progress at different rates and the
        // path to the target need not be straight.
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);

        // Origin and target for storage use title.width and title.height, which were measured in
        // the constructor.
        updateOrigin();
        updateTarget();
        updateBackgroundAlpha();

        touchedCurrently = false;
    }


    private void updateBackgroundAlpha() {
        // Storage and house buildings get a more opaque background than other types.
        switch (parentBuilding.type) {
            default:
                backgroundAlpha = 0.4f;
                break;
            case storage:
                backgroundAlpha = 0.45f;
                break;
            case house:
                backgroundAlpha = 0.5f;
                break;
        }
    }


    @Override
    public void onMove() {
        sizeFactor.move();
        horizontalFactor.move();
        verticalFactor.move();
        updatePosition();
        updateTitlePosition();
        updateIncBounds();
        updateTouchArea();
        moveSelection();
    }


    private void moveSelection() {
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        touchArea.increase(0.02f * Yio.uiFrame.height);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        // The padding scales with sizeFactor, so the box grows while appearing and shrinks while
        // being destroyed. touchArea then adds a fixed margin on top of it.
        incBounds.increase(0.02f * Yio.uiFrame.height * sizeFactor.getValue());
    }


    private void updateTitlePosition() {
        title.position.x = position.x - title.width / 2;
        title.position.y = position.y + title.height / 2;
        title.updateBounds();
    }


    private void updatePosition() {
        // Each axis is interpolated on its own: for example, origin.x -72, target.x 108 and a
        // horizontal factor of 0.5 give 18.
        position.x = origin.x + horizontalFactor.getValue() * (target.center.x - origin.x);
        position.y = origin.y + verticalFactor.getValue() * (target.center.y - origin.y);
    }


    public float getCornerRadius() {
        // Half the padded height is the largest radius that fits the box, and the second term caps
        // the radius for taller boxes.
        return Math.min(incBounds.height / 2, Yio.uiFrame.width * 0.025f);
    }


    @Override
    public void onDestroy() {
        // Only sizeFactor is animated out; the position factors keep their values, so the button
        // shrinks in place.
        sizeFactor.destroy(MovementType.lighty, 4);
        touchedCurrently = false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderDemolishUiElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // The result is stored even when it is false, so a touch that began outside cannot trigger
        // a click on release.
        touchedCurrently = touchArea.isPointInside(currentTouch);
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
        // isClicked decides whether the down/up pair counts as a tap. Either way the event is
        // consumed, because the touch began inside.
        if (isClicked()) {
            onClick();
        }
        return true;
    }


    private void onClick() {
        // Skips the kill if the building died after this element appeared.
        if (!parentBuilding.isAlive()) return;
        getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        MenuSwitcher.getInstance().destroyAllBuildingsUIs();
    }


    @Override
    protected DemolishUiElement getThis() {
        return this;
    }


    @Override
    public boolean isHoverIgnored() {
        return true;
    }


    public DemolishUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    /**
     * Storage buttons rest in the top-left corner, inset by 3% of the screen height from the top
     * and left edges. Every other type rests at bottom center, 4% of the height up plus half the
     * text height.
     */
    private void updateTarget() {
        switch (parentBuilding.type) {
            default:
                target.center.x = GraphicsYio.width * 0.5f;
                target.center.y = GraphicsYio.height * 0.04f + title.height / 2;
                break;
            case storage:
                float delta = GraphicsYio.height * 0.03f;
                target.center.x = title.width / 2 + delta;
                target.center.y = GraphicsYio.height - delta - title.height / 2;
                break;
        }
    }


    private void updateOrigin() {
        switch (parentBuilding.type) {
            default:
                // The button starts off screen, below the bottom edge for most types and beyond
                // the top-left corner for storage, so it travels onto the screen.
                origin.set(GraphicsYio.width / 2, GraphicsYio.height * -0.1f);
                break;
            case storage:
                origin.set(Yio.uiFrame.width * -0.1f, GraphicsYio.height * 1.1f);
        }
    }
}
