/*
 * Adds one to the game's played-seconds statistic each time a repeat timer fires, and the timer is
 * advanced by move.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.stuff.RepeatYio;

public class StatsWorker {

    RepeatYio<StatsWorker> repeatCountSeconds;


    ObjectsLayer objectsLayer;


    public StatsWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        initRepeats();
    }


    private void initRepeats() {
        repeatCountSeconds = new RepeatYio<StatsWorker>(this, 60) {
            @Override
            public void performAction() {
                // Time spent in the editor is not counted toward played seconds.
                if (objectsLayer.gameController.gameMode == GameMode.editor) return;
                objectsLayer.statisticsData.secondsPlayed++;
            }
        };
    }


    public void move() {
        repeatCountSeconds.move();
    }
}
