/*
 * Warns about enemy scouting: it fires when a living non-human spider and at least two living
 * non-human mimics are all inside the human base area in the same check.
 */
package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.units.Unit;

public class AdviceEnemySpy extends AbstractCoachAdvice {

    @Override
    String getKey() {
        return "advice_enemy_spy";
    }

    @Override
    boolean isDetected() {
        boolean spiderPresent = false;
        int mimicCount = 0;
        for (Cell cell : getHumanBaseArea()) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (!unit.alive) continue;
                if (unit.faction == getHumanFaction()) continue;
                if (unit.spiderComponent.enabled) spiderPresent = true;
                if (unit.mimicComponent.enabled) mimicCount++;
            }
        }

        return spiderPresent && mimicCount >= 2;
    }
}
