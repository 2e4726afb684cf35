/*
 * Base for debug tests run against a live game controller. perform stores the controller, then
 * prepare switches on testing mode and bug detection, records the start time and registers the
 * test as current, and finally the subclass's execute runs. Instant tests are ended right after
 * execute, which clears the flag and the registration. Non-instant tests stay registered as the
 * current test after perform returns.
 */
package yio.tro.psina.game.tests;

import yio.tro.psina.Yio;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.ObjectsLayer;

public abstract class AbstractTest {

    GameController gameController;
    long timeStart;


    /**
     * Order matters: prepare must run before execute so the flags, start time and current-test
     * registration are in place; end fires here only for instant tests.
     */
    public void perform(GameController gameController) {
        this.gameController = gameController;
        prepare();
        execute();
        if (isInstant()) {
            end();
        }
    }


    protected void end() {
        DebugFlags.testingModeEnabled = false;
        gameController.yioGdxGame.setCurrentTest(null);
        // Only non-instant tests print their elapsed time, because instant ones complete inside
        // the same perform call.
        if (!isInstant()) {
            System.out.println(getFinishMessage());
        }
    }


    protected void prepare() {
        DebugFlags.testingModeEnabled = true;
        timeStart = System.currentTimeMillis();
        gameController.yioGdxGame.setCurrentTest(this);
        DebugFlags.activeBugsDetection = true;
    }


    protected ObjectsLayer getObjectsLayer() {
        return gameController.objectsLayer;
    }


    protected String getFinishMessage() {
        long millis = System.currentTimeMillis() - timeStart;
        int frames = Yio.convertMillisIntoFrames(millis);
        return getClass().getSimpleName() + " finished in " + Yio.convertTime(frames);
    }


    public abstract boolean isInstant();


    protected abstract void execute();


    public abstract String getName();


    public void move() {

    }
}
