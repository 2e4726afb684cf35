/*
 * Suggests building houses when no human plan is pending, no armed enemy is in the base area, at
 * least ten gear minerals are in the base area, and non-mimic human units are within 90% of the
 * unit limit; with a limit of 100, 91 units suppresses it.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.minerals.MType;

public class AdviceBuildNewHouses extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_build_new_houses";
    }

    @Override
    boolean isDetected() {
        if (countHumanPlans() > 0) return false;
        if (countEnemiesInHumanBaseArea() > 0) return false;
        if (countMineralsInHumanBaseArea(MType.gear) < 10) return false;

        double humanUnits = countHumanUnits();
        double unitsLimit = objectsLayer.unitsManager.limit;
        if (humanUnits > 0.9 * unitsLimit) return false;

        return true;
    }

}
