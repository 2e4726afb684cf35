package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BuildingType;

/**
 * Asks for more converters while at least one exists (plans included) but fewer than the target
 * set by the house count, and an active threat is present.
 */
public class AdviceMoreConverters extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_more_converters";
    }


    @Override
    boolean isDetected() {
        int converters = countConverters();
        if (converters == 0) return false;
        if (converters >= getTargetQuantity()) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }


    int getTargetQuantity() {
        int humanHouses = countHumanBuildings(BuildingType.house);
        // Integer division gives one converter per five houses, capped at five; 17 houses gives a
        // target of 3, and 30 houses gives 5.
        return Math.min(5, humanHouses / 5);
    }
}
