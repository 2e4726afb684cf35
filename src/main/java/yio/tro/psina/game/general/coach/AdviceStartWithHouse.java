/*
 * Nudges a new player toward a first house during the first 30 seconds of play, while the human
 * side has neither a house nor any construction plan.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;

public class AdviceStartWithHouse extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_start_with_house";
    }

    @Override
    boolean isDetected() {
        if (objectsLayer.statisticsData.secondsPlayed > 30) return false;

        int humanHouses = countHumanBuildings(BuildingType.house);
        if (humanHouses > 0) return false;

        int humanPlans = countHumanPlans();
        if (humanPlans > 0) return false;

        return true;
    }
}
