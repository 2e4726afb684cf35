/*
 * Moves a unit instantly to a cell, then keeps its drawn legs from trailing while its view
 * position catches up. teleport sets the real position and enables the component. Each move then
 * pulls stray legs toward the view center. Once the view center is within a quarter cell of the
 * real center, the component disables itself and puts the legs in a fixed spread.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.stuff.PointYio;

import static java.lang.Math.PI;

public class TeleportComponent {

    Unit unit;
    public boolean enabled;
    PointYio tempPoint;
    private float cutOffDistance; // distance when we can disable teleport control over leg positions


    public TeleportComponent(Unit unit) {
        this.unit = unit;
        enabled = false;
        tempPoint = new PointYio();
        cutOffDistance = unit.unitsManager.objectsLayer.cellField.cellSize * 0.25f;
    }


    void move() {
        // Does nothing unless teleport has enabled it.
        if (!enabled) return;

        checkToDisable();
        checkToPullLegs();
    }


    private void checkToPullLegs() {
        // Legs are not pulled while the unit holds a weapon, though fixLegs still pulls them when
        // the component disables itself.
        if (unit.hasWeapon()) return; // legs are left alone while unit has a weapon
        pullLegsCloser();
    }


    private void checkToDisable() {
        // fastDistanceTo is compared with cutOffDistance, a quarter of the cell size.
        if (unit.viewPosition.center.fastDistanceTo(unit.position.center) > cutOffDistance) return;
        enabled = false;
        fixLegs();
    }


    private void fixLegs() {
        pullLegsCloser();
        jumpToDefaultPositions();
    }


    /**
     * Places the four legs diagonally at 45, 135, 225 and 315 degrees, each 1.5 view radii from
     * the real center.
     */
    private void jumpToDefaultPositions() {
        double a = PI / 4;
        for (Leg leg : unit.legsComponent.legs) {
            tempPoint.setBy(unit.position.center);
            tempPoint.relocateRadial(unit.viewPosition.radius * 1.5, a);
            leg.jumpTo(tempPoint, 3.5);
            a += PI / 2;
        }
    }


    /**
     * Any leg farther than 1.8 view radii from the view center is moved toward it by 1.05 times
     * the excess. For example, with radius 10 a leg at 30 has excess 12 and moves 12.6, ending
     * 17.4 away, just inside the limit.
     */
    private void pullLegsCloser() {
        for (Leg leg : unit.legsComponent.legs) {
            double distanceTo = leg.viewPosition.distanceTo(unit.viewPosition.center);
            distanceTo -= unit.viewPosition.radius * 1.8f;
            if (distanceTo < 0) continue;
            double angle = leg.viewPosition.angleTo(unit.viewPosition.center);
            leg.viewPosition.relocateRadial(distanceTo * 1.05, angle);
        }
    }


    void teleport(Cell cell) {
        enabled = true;
        // Only the real position jumps; viewPosition keeps its old place, which is the gap that
        // move closes.
        unit.position.center.setBy(cell.position.center);
        unit.updateCell(true);
        unit.walkingComponent.stop();

        // doing this to jump weapon to new position
        if (unit.hasWeapon()) {
            // Toggling holstered on and then off lets the weapon jump to the new spot before the
            // previous mode is restored.
            boolean holsteredMode = unit.weaponComponent.holsteredMode;
            unit.weaponComponent.setHolsteredMode(true); // place weapon to default position
            unit.weaponComponent.setHolsteredMode(false); // allow weapon to jump to it's new position
            unit.weaponComponent.setHolsteredMode(holsteredMode); // bring back previous value
        }
    }
}
