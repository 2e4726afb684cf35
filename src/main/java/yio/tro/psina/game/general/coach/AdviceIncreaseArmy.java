package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;

/**
 * Suggests a bigger army when armed units plus converter queues fall short of two thirds of the
 * living non-mimic human units. Further conditions are at least two converters counting plans, at
 * least one built, at least 25 human units and an active threat.
 */
public class AdviceIncreaseArmy extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_increase_army";
    }

    @Override
    boolean isDetected() {
        double armyPower = countArmySize() + measureQueuesToConverters();
        double aliveCount = countAliveUnits();
        // With 30 living units the bar is 19.8, so an army power of 20 suppresses the advice and
        // 19 lets it continue.
        if (armyPower > 0.66 * aliveCount) return false;

        if (countConverters() < 2) return false;
        if (countBuiltConverters() == 0) return false;
        // Uses the raw human unit list size, so mimics and units not alive count toward the 25
        // here.
        if (getFactionsWorker().getHumanUnits().size() < 25) return false;
        if (!isActiveThreatDetected()) return false;

        return true;
    }


    /**
     * Counts human converter buildings only, without plans, so planned converters cannot meet the
     * built-converter condition.
     */
    int countBuiltConverters() {
        int r = 0;
        for (Building building : getHumanBuildings()) {
            if (!building.isConverter()) continue;
            r++;
        }
        return r;
    }


    int countAliveUnits() {
        int r = 0;
        for (Unit unit : getFactionsWorker().getHumanUnits()) {
            if (!unit.alive) continue;
            if (unit.mimicComponent.enabled) continue;
            r++;
        }
        return r;
    }
}
