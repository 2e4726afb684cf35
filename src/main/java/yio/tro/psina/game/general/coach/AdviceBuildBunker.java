/*
 * Suggests a bunker when the player has none, has at least ten houses and at least three
 * converters (planned ones included), and faces real pressure. The pressure test passes when armed
 * enemies reach half the unit limit or the barbarian waves are not yet survived, and an active
 * threat must also be present.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.units.Unit;

public class AdviceBuildBunker extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_build_bunker";
    }

    @Override
    boolean isDetected() {
        if (countHumanBuildings(BuildingType.bunker) > 0) return false;
        if (countHumanBuildings(BuildingType.house) < 10) return false;
        if (countConverters() < 3) return false;

        double enemyUnits = countEnemyUnits();
        double unitsLimit = objectsLayer.unitsManager.limit;
        // The check only fails when both conditions hold; with a limit of 100, 40 armed enemies
        // and waves survived it returns false, while 50 enemies would go on to the threat check.
        if (enemyUnits < 0.5 * unitsLimit && objectsLayer.barbariansManager.didPlayerSurviveWaves()) return false;

        if (!isActiveThreatDetected()) return false;

        return true;
    }


    /**
     * Counts every armed non-human unit on the map, not just those in the base area.
     */
    int countEnemyUnits() {
        int r = 0;
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (unit.faction == getHumanFaction()) continue;
            if (!unit.hasWeapon()) continue;
            r++;
        }
        return r;
    }
}
