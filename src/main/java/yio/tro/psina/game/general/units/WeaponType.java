/*
 * Weapon kinds a unit can carry; none means the unit is unarmed.
 */
package yio.tro.psina.game.general.units;

public enum WeaponType {

    none,
    cigarette,
    laser,
    bazooka
    ;
}
