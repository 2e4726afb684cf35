/*
 * Suggests placing a flag once the human side has at least ten armed units and owns no flag at
 * all; the ownership check does not look at whether a flag is alive.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.flags.Flag;

public class AdvicePlaceFlag extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_place_flag";
    }

    @Override
    boolean isDetected() {
        int armySize = countArmySize();
        if (armySize < 10) return false;

        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction != getHumanFaction()) continue;
            return false;
        }

        return true;
    }
}
