/*
 * Menu element shown over a building with the upgrades panel and one row per UpgradeType. On
 * appear it takes the current touch point as the panel's origin, restarts the panel animation,
 * computes the panel's target centre and refreshes every row; each move advances the panel and
 * then the rows, which place themselves from it. Touch-down selects the row under the finger; a
 * click inside the panel launches research of that row's type for the human faction, while a click
 * that began outside the panel destroys the upgrades scene.
 */
package yio.tro.psina.menu.elements.upgrades_ui;

import java.util.ArrayList;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbCyberBrain;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;

public class UpgradesUiElement extends InterfaceElement<UpgradesUiElement> {

    public Building parentBuilding;
    public UePanel panel;
    PointYio origin;
    PointYio tempPoint;
    /**
     * True while the current gesture began on the panel; rows pause their selection engines
     * meanwhile.
     */
    boolean touchedCurrently;
    public ArrayList<UepRow> rows;


    public UpgradesUiElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        panel = new UePanel(this);
        origin = new PointYio();
        tempPoint = new PointYio();
        initRows();
    }


    private void initRows() {
        rows = new ArrayList<>();
        // Panel height split evenly, so a height of 400 with 4 types gives rows of 100.
        float step = panel.targetHeight / UpgradeType.values().length;
        int index = 0;

        for (UpgradeType upgradeType : UpgradeType.values()) {
            UepRow row = new UepRow(this);
            rows.add(row);
            row.setType(upgradeType);
            row.setTargetHeight(step);
            row.index = index;

            index++;
        }
    }


    @Override
    public void onMove() {
        // Panel first, because rows read its rectangle.
        panel.move();
        moveRows();
    }


    private void moveRows() {
        for (UepRow row : rows) {
            row.move();
        }
    }


    @Override
    public void onDestroy() {
        touchedCurrently = false;
    }


    @Override
    public void onAppear() {
        touchedCurrently = false;
        origin.setBy(menuControllerYio.currentTouchPoint);

        // Reset comes before setting origin, because reset clears origin.
        panel.reset();
        panel.origin.setBy(origin);
        panel.launchFactorsOnAppear();
        panel.updateGearsText();
        calculatePanelTargetPosition();
        notifyRowsAboutAppear();
    }


    private void notifyRowsAboutAppear() {
        for (UepRow row : rows) {
            row.onAppear();
        }
    }


    /**
     * The cast throws ClassCastException unless the parent building's behavior is a BbCyberBrain.
     */
    BbCyberBrain getParentBehavior() {
        return (BbCyberBrain) parentBuilding.behavior;
    }


    private void calculatePanelTargetPosition() {
        float marginHorizontal = 0.10f * Yio.uiFrame.width;

        tempPoint.setBy(origin);
        tempPoint.x = 0.50f * GraphicsYio.width;
        // Moves y halfway from the touch toward 40% of frame height; frame height 1000 and touch y
        // 800 give 800 + 0.5 * (400 - 800) = 600.
        tempPoint.y += 0.50f * (Yio.uiFrame.height * 0.40f - tempPoint.y);
        // Keeps the centre at least the margin plus half the panel height up, so the bottom edge
        // stays the margin clear of zero; margin 50 and target height 400 give a minimum centre of
        // 250.
        tempPoint.y = Math.max(tempPoint.y, marginHorizontal + panel.targetHeight / 2);

        panel.target.center.setBy(tempPoint);
    }


    public UepRow getRowTouchedBy(PointYio touchPoint) {
        for (UepRow row : rows) {
            if (row.isTouchedBy(touchPoint)) return row;
        }
        // Null when the touch hits no row.
        return null;
    }


    UepRow getCurrentlyTouchedRow() {
        return getRowTouchedBy(currentTouch);
    }


    @Override
    public boolean touchDrag() {
        // Drags are consumed but have no effect.
        return true;
    }


    @Override
    public boolean touchDown() {
        touchedCurrently = panel.isTouchedBy(currentTouch);
        checkToSelectRow();
        return true;
    }


    @Override
    public boolean checkToPerformAction() {
        // Actions are handled in touchUp instead.
        return false;
    }


    private void checkToSelectRow() {
        UepRow row = getCurrentlyTouchedRow();
        if (row == null) return;
        row.applySelection();
    }


    @Override
    public boolean touchUp() {
        // The gesture began outside the panel: a click there closes the scene and the touch is not
        // consumed.
        if (!touchedCurrently) {
            if (isClicked()) {
                Scenes.upgrades.destroy();
            }
            return false;
        }

        if (isClicked()) {
            onClick();
        }

        // Cleared so the rows' selection engines resume.
        touchedCurrently = false;
        return true;
    }


    private void onClick() {
        UepRow row = getCurrentlyTouchedRow();
        if (row == null) return;

        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        getObjectsLayer().upgradesManager.launchResearch(humanFaction, row.type);

        SoundManager.playSound(SoundType.tick);
        // Refreshes the row's bar and the gear count at once instead of waiting for their repeats.
        row.syncBarFactor();
        panel.updateGearsText();
    }


    @Override
    protected UpgradesUiElement getThis() {
        return this;
    }


    public void setParentBuilding(Building building) {
        parentBuilding = building;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderUpgradesUiElement;
    }
}
