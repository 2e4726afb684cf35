/*
 * Shows a single "self_detonation" button that flies from the touch point toward screen centre
 * and, when tapped, kills the attached building. onAppear records the touch as origin and computes
 * a target; each onMove then interpolates the position with two factors, places the title, and
 * grows incBounds and touchArea from the title's bounds. Touches are handled in order: touchDown
 * decides whether the button was hit, and touchUp routes a click to onClick. Any click closes the
 * scene, whether or not it hit the button.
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

public class FirstAidPostUiElement extends InterfaceElement<FirstAidPostUiElement> {

    /**
     * Grows incBounds around the title; it is the only factor that onDestroy shrinks.
     */
    public FactorYio sizeFactor;
    /**
     * Separate horizontal and vertical factors with different speeds let the path curve instead of
     * following a straight line.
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
     * Must be set through setParentBuilding before a button click arrives, because onClick uses it
     * without a null check.
     */
    Building parentBuilding;
    /**
     * True between touchDown and touchUp; it freezes the selection highlight while the finger is
     * down.
     */
    boolean touchedCurrently;
    /**
     * Hit result from touchDown, kept so onClick can tell a tap on the button from a tap
     * elsewhere.
     */
    boolean buttonTouched;


    public FirstAidPostUiElement(MenuControllerYio menuControllerYio) {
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
        title.setString(LanguagesManager.getInstance().getString("self_detonation"));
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
        // The selection engine is not advanced while pressed, so the highlight applied in
        // touchDown stays at full strength.
        if (touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateTouchArea() {
        touchArea.setBy(incBounds);
        // The touch area adds a fixed margin of 2% of UI height beyond the visible box, so
        // slightly missed taps still count.
        float increase = Yio.uiFrame.height * 0.02f;
        touchArea.increase(increase);
    }


    private void updateIncBounds() {
        incBounds.setBy(title.bounds);
        float factor = sizeFactor.getValue();
        // The padding scales with sizeFactor, so the box inflates from the bare title bounds as
        // the element appears and deflates on destroy.
        float increase = factor * 0.02f * Yio.uiFrame.height;
        incBounds.increase(increase);
    }


    private void updateTitlePosition() {
        // Centres the title on position; the y offset adds half the height because title.position
        // is the text's top edge.
        title.position.x = position.x - title.width/2;
        title.position.y = position.y + title.height/2;
        title.updateBounds();
    }


    private void updatePosition() {
        float hf = horizontalFactor.getValue();
        float vf = verticalFactor.getValue();
        // Linear interpolation per axis, e.g. origin x 100, target x 500 and hf 0.5 give x 300.
        position.x = origin.x + hf * (target.center.x - origin.x);
        position.y = origin.y + vf * (target.center.y - origin.y);
    }


    public float getCornerRadius() {
        // Rounded corners are capped at half the box height, so a thin box becomes a pill rather
        // than getting overlapping arcs.
        return Math.min(incBounds.height / 2, 0.025f * Yio.uiFrame.width);
    }


    @Override
    public void onDestroy() {
        sizeFactor.destroy(MovementType.lighty, 4);
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        // Resetting first makes each appearance start again from the touch point instead of from
        // the last position.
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
        // The target is pulled 40% of the way toward the touch height, e.g. screen height 1000 and
        // touch y 800 give 500 + 0.4 * 300 = 620.
        target.center.y += 0.4f * (menuControllerYio.currentTouchPoint.y - target.center.y);
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = true;
        buttonTouched = touchArea.isPointInside(currentTouch);
        if (buttonTouched) {
            selectionEngineYio.applySelection();
        }
        // Every touch is consumed while the element is shown, so nothing underneath reacts.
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
            Scenes.firstAidPostUI.destroy();
            return;
        }

        // kill parent building

        if (parentBuilding.isAlive()) {
            // The isAlive check skips a second kill if the building died while the menu was open.
            getObjectsLayer().buildingsManager.kill(parentBuilding, null);
        }

        // close scene
        Scenes.firstAidPostUI.destroy();
    }


    public FirstAidPostUiElement setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
        return this;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderFirstAidPostUiElement;
    }


    @Override
    public boolean checkToPerformAction() {
        return false;
    }


    @Override
    protected FirstAidPostUiElement getThis() {
        return this;
    }
}
