/*
 * Suggests a first converter when none is built or planned and an active threat exists. Within the
 * first 60 seconds it stays quiet unless the player already has at least seven houses.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;

public class AdviceBuildConverter extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_build_converter";
    }

    @Override
    boolean isDetected() {
        if (countConverters() > 0) return false;

        int humanHouses = countHumanBuildings(BuildingType.house);
        if (objectsLayer.statisticsData.secondsPlayed < 60 && humanHouses < 7) return false;

        if (!isActiveThreatDetected()) return false;

        return true;
    }
}
