/*
 * Models one round building button of the construction menu: its resting circle, an animated view
 * circle that is lowered and shrunk while the menu factor is below 1, the icon, a square touch
 * area, and a price label paired with a mineral icon. Each move recomputes these from the view
 * circle, so the icon, touch area and price follow the menu's appear animation. The price slides
 * in once the menu factor reaches this button's pCut, and applySelection grows the touch area.
 * initRadius switches on buildingType, so the type has to be set before it runs.
 */
package yio.tro.psina.menu.elements.gameplay.construction;

import yio.tro.psina.Fonts;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CmButton {

    ConstructionMenuElement constructionMenuElement;
    public CircleYio viewPosition;
    CircleYio position;
    public CircleYio iconPosition;
    public SelectionEngineYio selectionEngineYio;
    public BuildingType buildingType;
    public CircleYio touchPosition;
    public RenderableTextYio priceText;
    public CircleYio mineralPosition;
    public FactorYio priceFactor;
    public RectangleYio priceBounds;
    /**
     * Menu factor value at which this button's price label starts appearing.
     */
    private float pCut;
    /**
     * Gap between the mineral icon and the price text, 1% of the UI width.
     */
    private float pDelta;
    /**
     * Animates the extra touch radius after applySelection.
     */
    private FactorYio srFactor;
    float iconMultiplier;
    public boolean hidden;


    public CmButton(ConstructionMenuElement constructionMenuElement) {
        this.constructionMenuElement = constructionMenuElement;
        viewPosition = new CircleYio();
        position = new CircleYio();
        iconPosition = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        touchPosition = new CircleYio();
        priceText = new RenderableTextYio();
        priceText.setFont(Fonts.miniFont);
        mineralPosition = new CircleYio();
        priceFactor = new FactorYio();
        priceBounds = new RectangleYio();
        pDelta = Yio.uiFrame.width * 0.01f;
        srFactor = new FactorYio();
        hidden = false;
    }


    public void initIconAngle() {
        // Every construction type except bone sets the mineral icon angle to PI/6; bone leaves the
        // angle unchanged.
        switch (ConstructionPlan.getConstructionType(buildingType)) {
            case bone:
                break;
            default:
                mineralPosition.angle = Math.PI / 6;
                break;
        }
    }


    void move() {
        // The view circle comes first because the icon, touch area and price are all computed from
        // it.
        updateViewPosition();
        updateIconPosition();
        updateTouchPosition();
        moveSelection();
        priceFactor.move();
        updatePricePosition();
        checkToLaunchPriceFactor();
    }


    private void updatePriceBounds() {
        priceBounds.setBy(priceText.bounds);
        priceBounds.x -= mineralPosition.radius * 2 + pDelta;
        priceBounds.width += mineralPosition.radius * 2 + pDelta;
        priceBounds.increase(pDelta);
    }


    private void checkToLaunchPriceFactor() {
        // Launches the price factor once per appearance: once it is appearing this returns at
        // once, and onAppear resets it.
        if (priceFactor.isInAppearState()) return;
        if (constructionMenuElement.getFactor().getValue() < pCut) return;
        priceFactor.appear(MovementType.approach, 1);
    }


    private void updatePricePosition() {
        priceText.position.x = viewPosition.center.x - priceText.width / 2;
        priceText.position.y = viewPosition.center.y - viewPosition.radius * 0.93f;
        // While the price factor is below 1 the label sits higher by up to half the view radius; a
        // factor of 0.4 lifts it by 0.3 radius.
        if (priceFactor.getValue() < 1) {
            priceText.position.y += viewPosition.radius * 0.5f * (1 - priceFactor.getValue());
        }
        mineralPosition.radius = priceText.height * 0.48f;
        mineralPosition.center.y = priceText.position.y - priceText.height / 2;
        mineralPosition.center.x = priceText.position.x - pDelta - mineralPosition.radius;
        // Shifting both by the mineral radius plus half of pDelta centers the pair on the button:
        // the pair spans text width + 2r + pDelta, and its center started r + pDelta/2 left of the
        // view center.
        priceText.position.x += mineralPosition.radius + pDelta / 2;
        mineralPosition.center.x += mineralPosition.radius + pDelta / 2;
        priceText.updateBounds();
    }


    public void setPCut(float pCut) {
        this.pCut = pCut;
    }


    public void setPriceText(int quantity) {
        priceText.setString("" + quantity);
        priceText.updateMetrics();
    }


    private void updateTouchPosition() {
        touchPosition.setBy(viewPosition);
        // Uses the resting radius, not the animated view radius, scaled from 1.3 up to 1.5 by
        // srFactor; a radius of 80 gives 104 to 120.
        touchPosition.radius = position.radius;
        touchPosition.radius *= 1.3f + 0.2f * srFactor.getValue();
    }


    void onAppear() {
        selectionEngineYio.reset();
        priceFactor.reset();
    }


    private void moveSelection() {
        // Selection and touch-area growth are frozen while the menu is being touched.
        if (constructionMenuElement.touchedCurrently) return;
        selectionEngineYio.move();
        srFactor.move();
    }


    public void applySelection() {
        selectionEngineYio.applySelection();
        // Reset before appear so the touch area regrows from its base size on every selection.
        srFactor.reset();
        srFactor.appear(MovementType.approach, 3);
    }


    public boolean isTouchedBy(PointYio touchPoint) {
        if (hidden) return false;

        // Square hit test: a point within the radius on both axes counts, including the corners
        // outside the circle.
        if (Math.abs(touchPoint.x - touchPosition.center.x) > touchPosition.radius) return false;
        if (Math.abs(touchPoint.y - touchPosition.center.y) > touchPosition.radius) return false;
        return true;
    }


    void initRadius() {
        position.radius = Yio.uiFrame.width * 0.08f;
        // The icon radius fraction is half of getIconScale, e.g. 0.425 for a house.
        iconMultiplier = (float) (0.5 * getIconScale(buildingType));
    }


    public static double getIconScale(BuildingType buildingType) {
        double scale = 1;
        switch (buildingType) {
            default:
                break;
            case storage:
            case first_aid_post:
            case converter_scissors:
            case bunker:
                scale = 0.9;
                break;
            case house:
                scale = 0.85;
                break;
            case intelligence_service:
                scale = 1.2;
                break;
        }
        return scale;
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        iconPosition.radius *= iconMultiplier;
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        FactorYio factor = constructionMenuElement.getFactor();
        // At factor 1 the view circle equals the resting circle.
        if (factor.getValue() == 1) return;
        // Below 1 the button drops by 6*(1-f) radii and shrinks by up to half: at f = 0.5 it is 3
        // radii lower and 0.75 of its size.
        viewPosition.center.y -= 6 * (1 - factor.getValue()) * position.radius;
        viewPosition.radius *= 1 - 0.5f * (1 - factor.getValue());
    }
}
