/*
 * Shows a blinking marker over a cell when a unit or building of the human faction takes damage
 * outside the camera view. The damage callbacks turn the hit into a cell. checkToIndicate filters
 * it and applies the cooldown. setTargetCell then restarts appearFactor. Each move advances the
 * factor, fades it out after SHOW_TIME and keeps the marker circle sized to the current zoom.
 * startTime is shared by the cooldown, the show timer and the brightness pulse.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Marks the place where the player's units or buildings are attacked while the camera looks
 * elsewhere. The mark blinks for a few seconds, and a new one waits for a cooldown.
 */
public class DangerIndicationManager {

    /**
     * Milliseconds, counted from startTime, that the marker stays in its appear state before it
     * starts to fade.
     */
    private static final long SHOW_TIME = 3000;
    /**
     * Also counted from startTime, so a new marker can start at the earliest 7000 ms after the
     * previous one started.
     */
    private static final long COOLDOWN = 7000;

    ObjectsLayer objectsLayer;
    public FactorYio appearFactor;
    public Cell targetCell;
    public CircleYio viewPosition;
    /**
     * Starting at 0 lets the first damage pass the cooldown at once, because the current time
     * minus 0 is far above COOLDOWN.
     */
    long startTime;


    public DangerIndicationManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        appearFactor = new FactorYio();
        targetCell = null;
        viewPosition = new CircleYio();
        startTime = 0;
    }


    public void move() {
        appearFactor.move();
        // Until a first target is set there is no cell to place the circle on, but the factor
        // still moves.
        if (targetCell == null) return;
        checkToDisappear();
        updateViewPosition();
    }


    private void checkToDisappear() {
        if (!appearFactor.isInAppearState()) return;
        if (System.currentTimeMillis() - startTime < SHOW_TIME) return;
        appearFactor.destroy(MovementType.lighty, 1.5);
    }


    /**
     * Keeps roughly the same size on screen whatever the zoom, but never smaller than a cell.
     */
    private void updateViewPosition() {
        viewPosition.center.setBy(targetCell.position.center);
        float zoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;
        // Example: a UI width of 1000 at zoom 1 gives 50, which beats a cell radius of 30. At zoom
        // 0.5 it gives 25, so the cell radius of 30 is used.
        float radius = Math.max(targetCell.position.radius, 0.05f * Yio.uiFrame.width * zoomLevel);
        // The radius grows from 60% at alpha 0 to 100% at alpha 1, so the circle swells as it
        // appears and shrinks as it fades.
        viewPosition.setRadius(radius * (0.6f + 0.4f * getAlpha()));
    }


    public void onUnitReceivedDamage(Unit unit) {
        if (unit.faction != objectsLayer.factionsWorker.humanFaction) return;
        checkToIndicate(unit.cell);
    }


    public void onBuildingReceivedDamage(Building building) {
        if (building.faction != objectsLayer.factionsWorker.humanFaction) return;
        // A building may cover several cells; the marker goes on the cell under its center.
        checkToIndicate(objectsLayer.cellField.getCellByPoint(building.position.center));
    }


    private void checkToIndicate(Cell cell) {
        if (cell == null) return;
        // Games with no human faction show no markers.
        if (objectsLayer.factionsWorker.humanFaction == null) return;
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        // Damage within the cooldown is dropped, not queued for later.
        if (System.currentTimeMillis() - startTime < COOLDOWN) return;
        // A hit that is already visible on screen needs no marker.
        if (objectsLayer.gameController.cameraController.isCircleInViewFrame(cell.position)) return;
        setTargetCell(cell);
    }


    public void setTargetCell(Cell targetCell) {
        this.targetCell = targetCell;
        startTime = System.currentTimeMillis();
        // Resetting before appear restarts the animation from the beginning, even if the previous
        // marker is still showing.
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 1.5);
        // Null clears the target; move then skips the fade and positioning steps.
        if (targetCell != null) {
            updateViewPosition();
        }
    }


    public float getAlpha() {
        return Math.min(1, appearFactor.getValue());
    }


    /**
     * Pulses between 0.6 and 1, about twice a second.
     */
    public float getBrightness() {
        // The phase is 0 at startTime, so each marker starts at full brightness 1.0 and reaches
        // 0.6 after 250 ms.
        double phase = 2 * Math.PI * (System.currentTimeMillis() - startTime) / 500d;
        return (float) (0.8 + 0.2 * Math.cos(phase));
    }
}
