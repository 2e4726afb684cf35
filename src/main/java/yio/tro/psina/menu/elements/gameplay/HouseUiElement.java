/*
 * Shows a single "demolish" button that flies from the touch point toward screen centre and, when
 * tapped, kills the attached building. onAppear stores the touch as origin and picks a target, and
 * each onMove interpolates the position before fitting the title, padded bounds and touch area
 * around it. touchDown records whether the button itself was hit, and touchUp passes a click to
 * onClick. Any click closes the scene, and the building is killed only when the button was hit.
 */
package yio.tro.psina.menu.elements.gameplay;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class HouseUiElement extends InterfaceElement<HouseUiElement> {

    /**
     * Grows incBounds around the title; it is the only factor that onDestroy shrinks, so position
     * holds while the box collapses.
     */
    public FactorYio sizeFactor;
    /**
     * Different speeds for the horizontal and vertical factors make the flight path curve.
     */
    public FactorYio horizontalFactor;
    public FactorYio verticalFactor;
    PointYio origin;
    CircleYio target;
    PointYio position;
    public RenderableTextYio title;
    public RectangleYio touchArea;
    public RectangleYio incBounds;
    public SelectionEngineYio selectionEngineYio;
    /**
     * Needs to be set through setParentBuilding before a button click, since onClick dereferences
     * it directly.
     */
    Building parentBuilding;
    /**
     * Set from touchDown until touchUp; it keeps the selection highlight from fading during a
     * press.
     */
    boolean touchedCurrently;
    /**
     * Remembered between touchDown and onClick to tell a button tap from a tap outside it.
     */
    boolean buttonTouched;


    public HouseUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);

        verticalFactor = new FactorYio();
        horizontalFactor = new FactorYio();
        sizeFactor = new FactorYio();
        origin = new PointYio();
        target = new CircleYio();
        position = new PointYio();
        touchArea = new RectangleYio();
        incBounds = new RectangleYio();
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
        // Skipping the engine's move during a press holds the highlight applied in touchDown.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        // A fixed margin of 2% of UI height makes the touch target larger than the drawn box.
        float increase = Yio.uiFrame.height * 0.02f;
        touchArea.increase(increase);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        float factor = sizeFactor.getValue();
        // The padding follows sizeFactor, so the box grows out of the title bounds on appear and
        // shrinks back on destroy.
        float increase = factor * 0.02f * Yio.uiFrame.height;
        incBounds.increase(increase);
    }


    private void updateTitlePosition() {
        title.position.x = position.x - title.width/2;
        // Adding half the height centres the text vertically, because title.position marks its top
        // edge.
        title.position.y = position.y + title.height/2;
        title.updateBounds();
    }


    private void updatePosition() {
        float hf = horizontalFactor.getValue();
        float vf = verticalFactor.getValue();
        // Per-axis linear interpolation, e.g. origin y 200, target y 600 and vf 0.25 give y 300.
        position.x = origin.x + hf * (target.center.x - origin.x);
        position.y = origin.y + vf * (target.center.y - origin.y);
    }


    public float getCornerRadius() {
        // Caps the corner radius at half the box height, so a short box renders as a pill.
        return Math.min(incBounds.height / 2, 0.025f * Yio.uiFrame.width);
    }


    @Override
    public void onDestroy() {
        sizeFactor.destroy(MovementType.lighty, 4);
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        // Reset before appear so each opening starts from the new touch point.
        verticalFactor.reset();
        horizontalFactor.reset();
        sizeFactor.reset();
        verticalFactor.appear(MovementType.inertia, 3);
        horizontalFactor.appear(MovementType.inertia, 2);
        sizeFactor.appear(MovementType.approach, 2);
        origin.setBy(menuControllerYio.currentTouchPoint);
        updateTarget();

        touchedCurrently = false;
    }


    private void updateTarget() {
        target.center.x = 0.5f * GraphicsYio.width;
        target.center.y = 0.5f * GraphicsYio.height;
        // Moves the target 40% toward the touch height, e.g. height 1000 and touch y 300 give 500
        // + 0.4 * (-200) = 420.
        target.center.y += 0.4f * (menuControllerYio.currentTouchPoint.y - target.center.y);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        buttonTouched = touchArea.isPointInside(currentTouch);
        if (buttonTouched) {
            selectionEngineYio.applySelection();
        }
        // All touches are consumed while the element is visible.
        return true;
    }


    @Override
    public boolean touchDrag() {
        return true;
    }


    @Override
    public boolean touchUp() {
        touchedCurrently = false;

        if (isClicked()) {
            onClick();
        }

        return true;
    }


    private void onClick() {
        if (!buttonTouched) {
            Scenes.houseUI.destroy();
            return;
        }

        // kill parent building

        if (parentBuilding.isAlive()) {
            // Guards against killing a building that already died while the menu was open.
            getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        }

        // close scene
        Scenes.houseUI.destroy();
    }


    public HouseUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderHouseUiElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected HouseUiElement getThis() {
        return this;
    }
}
