/*
 * Makes a unit's weapon sprite follow the unit's view position, turned a quarter turn from the
 * view angle. It also switches holstered mode: holstering removes the unit's ball and its flag
 * membership, and unholstering adds a ball back through the balls manager.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.CircleYio;

public class WeaponComponent {

    Unit unit;
    public CircleYio fullPosition;
    public WeaponType weaponType;
    private double angleOffset;
    public boolean holsteredMode;
    public long conversionTick;


    public WeaponComponent(Unit unit) {
        this.unit = unit;
        fullPosition = new CircleYio();
        weaponType = WeaponType.none;
        // Subtracted from the view angle in move, turning the weapon by a quarter turn.
        angleOffset = Math.PI / 2;
        holsteredMode = false;
        conversionTick = -1;
    }


    void move() {
        // Unarmed units skip the update, so their geometry keeps its last values.
        if (weaponType == WeaponType.none) return;
        fullPosition.center.setBy(unit.viewPosition.center);
        fullPosition.angle = unit.viewPosition.angle - angleOffset;
    }


    void onSpawned() {
        // Must run after the view radius is set; the weapon is drawn at twice that radius.
        fullPosition.radius = 2 * unit.viewPosition.radius;
    }


    public void setHolsteredMode(boolean holsteredMode) {
        // The side effects run only on a real change, so repeated calls do not add or remove a
        // ball twice.
        if (this.holsteredMode == holsteredMode) return;
        this.holsteredMode = holsteredMode;
        onHolsteredModeChanged();
    }


    public void convert(WeaponType weaponType) {
        this.weaponType = weaponType;
        // The field is assigned directly, so onHolsteredModeChanged does not run and the ball and
        // flag are left as they are.
        holsteredMode = true;
    }


    private void onHolsteredModeChanged() {
        ObjectsLayer objectsLayer = unit.unitsManager.objectsLayer;
        if (holsteredMode) {
            objectsLayer.ballsManager.remove(unit.walkingComponent.ball);
            if (unit.flag != null) unit.flag.removeUnit(unit);
        } else {
            objectsLayer.ballsManager.add(unit);
        }
    }
}
