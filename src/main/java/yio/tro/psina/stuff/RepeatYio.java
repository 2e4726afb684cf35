package yio.tro.psina.stuff;

import yio.tro.psina.RefreshRateDetector;

/**
 * Calls performAction() once every frequency calls of move(). By default the count follows the
 * refresh rate multiplier, so the period stays the same in real time; with ignoreRefreshRate it
 * counts plain calls.
 */
public abstract class RepeatYio<ProviderClass> {

    public ProviderClass parent;
    int frequency;
    float countDown;
    boolean ignoreRefreshRate;


    public RepeatYio(ProviderClass parent, int frequency) {
        this.parent = parent;
        this.frequency = frequency;
        ignoreRefreshRate = false;
        resetCountDown();
    }


    public abstract void performAction();


    public void move() {
        // e.g. frequency 60 with multiplier 2 fires every 30 calls.
        countDown -= ignoreRefreshRate ? 1 : RefreshRateDetector.getInstance().multiplier;
        if (countDown > 0) return;
        // The remainder carries over, so fractional steps keep the average period exact.
        countDown += frequency;
        // If one call used up more than a whole period, a full period restarts, so missed periods
        // are dropped rather than fired on later calls.
        if (countDown <= 0) {
            countDown = frequency;
        }
        performAction();
    }


    /**
     * Starts a full period from now.
     */
    public void resetCountDown() {
        countDown = frequency;
    }


    public void setFrequency(int frequency) {
        this.frequency = frequency;
        // Only shortens a pending wait; a longer frequency applies from the next period.
        if (countDown > frequency) {
            countDown = frequency;
        }
    }


    public void setIgnoreRefreshRate(boolean ignoreRefreshRate) {
        this.ignoreRefreshRate = ignoreRefreshRate;
    }
}
