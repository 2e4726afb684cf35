package yio.tro.psina.game.general.coach;

import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Warns when any human converter has 25 or more queued entries, except while the converter
 * requests scene is on screen.
 */
public class AdviceQueueTooLong extends AbstractCoachAdvice {
    @Override
    String getKey() {
        return "advice_queue_too_long";
    }

    @Override
    boolean isDetected() {
        if (Scenes.converterRequests.isCurrentlyVisible()) return false;

        for (Building building : getHumanBuildings()) {
            if (!building.isConverter()) continue;
            BbConverter bbConverter = (BbConverter) building.behavior;
            if (bbConverter.queue.size() < 25) continue;
            return true;
        }
        return false;
    }
}
