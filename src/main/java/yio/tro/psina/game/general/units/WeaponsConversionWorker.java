/*
 * Static lookups that link converter buildings, CreType values and weapons: rock goes to
 * converter_rock and bazooka, paper to converter_paper and cigarette, and scissors to
 * converter_scissors and laser. Unmatched inputs fall to the default branch and return null.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;

public class WeaponsConversionWorker {

    public static WeaponType convertToWeaponType(BuildingType buildingType) {
        // A null building gives none, but any other non-converter building gives null, so callers
        // must handle both results.
        if (buildingType == null) return WeaponType.none;
        switch (buildingType) {
            default:
                return null;
            case converter_rock:
                return WeaponType.bazooka;
            case converter_paper:
                return WeaponType.cigarette;
            case converter_scissors:
                return WeaponType.laser;
        }
    }


    public static WeaponType convertToWeaponType(CreType creType) {
        // Any type other than rock, paper or scissors maps to a null building and so to none; for
        // example, build gives null and then WeaponType.none.
        return convertToWeaponType(convertToBuildingType(creType));
    }


    public static BuildingType convertToBuildingType(CreType creType) {
        // A null argument throws NullPointerException, because a switch on an enum dereferences
        // its argument.
        switch (creType) {
            default:
                return null;
            case rock:
                return BuildingType.converter_rock;
            case paper:
                return BuildingType.converter_paper;
            case scissors:
                return BuildingType.converter_scissors;
        }
    }


    public static CreType convertToCreType(BuildingType buildingType) {
        switch (buildingType) {
            default:
                return null;
            case converter_rock:
                return CreType.rock;
            case converter_paper:
                return CreType.paper;
            case converter_scissors:
                return CreType.scissors;
        }
    }


    public static CreType convertToCreType(WeaponType weaponType) {
        // An unarmed unit maps to CreType.build, so this is the reverse of the CreType-to-weapon
        // lookup for all four values.
        switch (weaponType) {
            default:
                return null;
            case none:
                return CreType.build;
            case cigarette:
                return CreType.paper;
            case laser:
                return CreType.scissors;
            case bazooka:
                return CreType.rock;
        }
    }
}
