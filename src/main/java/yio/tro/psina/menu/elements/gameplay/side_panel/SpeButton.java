/*
 * Holds the geometry and animation state of one side panel button. position follows the panel's
 * view position plus a fixed offset, and viewPosition swells with the highlight factor. The icon
 * circle is half of viewPosition and the selection circle is 1.6 times position. move updates
 * these in dependency order.
 */
package yio.tro.psina.menu.elements.gameplay.side_panel;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;

public class SpeButton {


    SidePanelElement sidePanelElement;
    public BuildingType buildingType;
    /**
     * Offset of the button center from the panel's view origin, assigned by
     * SidePanelElement.updateDeltas.
     */
    PointYio delta;
    public CircleYio iconPosition;
    public CircleYio position;
    public CircleYio viewPosition;
    public FactorYio highlightFactor;
    public SelectionEngineYio selectionEngineYio;
    public CircleYio selectionPosition;


    public SpeButton(SidePanelElement sidePanelElement) {
        this.sidePanelElement = sidePanelElement;
        buildingType = null;
        delta = new PointYio();
        iconPosition = new CircleYio();
        position = new CircleYio();
        viewPosition = new CircleYio();
        highlightFactor = new FactorYio();
        selectionEngineYio = new SelectionEngineYio();
        selectionPosition = new CircleYio();
    }


    void move() {
        // Each step reads the one before it (view from position, icon from view), so reordering
        // would leave them a frame behind.
        highlightFactor.move();
        updatePosition();
        updateViewPosition();
        updateIconPosition();
        moveSelection();
        updateSelectionPosition();
    }


    private void updateSelectionPosition() {
        selectionPosition.setBy(position);
        selectionPosition.radius *= 1.6f;
    }


    private void moveSelection() {
        // Freezes the selection animation while the finger is still down on the panel.
        if (sidePanelElement.touchedCurrently) return;
        selectionEngineYio.move();
    }


    private void updateViewPosition() {
        viewPosition.setBy(position);
        // A full highlight enlarges the drawn circle by 45%; radius 50 becomes 72.5.
        viewPosition.radius *= 1 + highlightFactor.getValue() * 0.45f;
    }


    /**
     * Uses a square box, not a circle, so corners count: with center (50, 50) and radius 50, a
     * touch at (95, 95) hits.
     */
    boolean isTouchedBy(PointYio po) {
        if (Math.abs(po.x - position.center.x) > position.radius) return false;
        if (Math.abs(po.y - position.center.y) > position.radius) return false;
        return true;
    }


    private void updateIconPosition() {
        iconPosition.setBy(viewPosition);
        iconPosition.radius *= 0.5f;
    }


    private void updatePosition() {
        position.center.x = sidePanelElement.getViewPosition().x + delta.x;
        position.center.y = sidePanelElement.getViewPosition().y + delta.y;
    }


    /**
     * With no highlight the button draws at 67% of the panel's alpha, and with full highlight at
     * 100%.
     */
    public float getAlpha() {
        return sidePanelElement.getAlpha()*(1 - (1-highlightFactor.getValue())*0.33f);
    }
}
