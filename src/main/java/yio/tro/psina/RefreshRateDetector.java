package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;

import yio.tro.psina.game.debug.DebugFlags;

/**
 * Movement is tuned for 60 frames per second; multiplier scales per-frame steps so that other
 * refresh rates give the same speed in real time.
 */
public class RefreshRateDetector {

    private static final float DEFAULT_RATE = 60;
    private static RefreshRateDetector instance;
    public float refreshRate;
    public float multiplier;


    private RefreshRateDetector() {
        refreshRate = detectRefreshRate();
        updateMultiplier();
    }


    /**
     * Drops the cached instance; the next getInstance detects the rate again.
     */
    public static void initialize() {
        instance = null;
    }


    public static RefreshRateDetector getInstance() {
        if (instance == null) {
            instance = new RefreshRateDetector();
        }
        return instance;
    }


    private float detectRefreshRate() {
        // Before the backend has set up Gdx.graphics there is no display mode to read.
        if (Gdx.graphics == null) return DEFAULT_RATE;
        try {
            Graphics.DisplayMode displayMode = Gdx.graphics.getDisplayMode();
            // Unknown or implausible rates fall back to the default.
            if (displayMode == null || displayMode.refreshRate < 30) return DEFAULT_RATE;
            return displayMode.refreshRate;
        } catch (Exception e) {
            return DEFAULT_RATE;
        }
    }


    public void updateMultiplier() {
        // At 120 Hz this gives 60 / 120 = 0.5, so each frame moves half as far; at 60 Hz it is 1.
        multiplier = DEFAULT_RATE / refreshRate;
        // The slow-motion flag is read only here, so call updateMultiplier again after changing
        // it.
        if (DebugFlags.slowMo) {
            multiplier *= 0.2f;
        }
    }
}
