/*
 * Keeps one-time hint flags in a libGDX preferences store. The lazily created singleton loads them
 * on the first getInstance call; callers change the public field and then call save to flush it.
 * initialize drops the instance, so the next getInstance reads preferences again.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Flags for hints that are shown until the player has seen or used them once; kept in
 * preferences.
 */
public class OneTimeInfo {

    private static final String PREFS = "yio.tro.psina.oneTimeInfo";
    private static OneTimeInfo instance;
    public boolean buildHotkeyHint;


    private OneTimeInfo() {
        load();
    }


    public static void initialize() {
        instance = null;
    }


    public static OneTimeInfo getInstance() {
        if (instance == null) {
            instance = new OneTimeInfo();
        }
        return instance;
    }


    private void load() {
        Preferences preferences = getPreferences();
        // A key that was never stored reads as false.
        buildHotkeyHint = preferences.getBoolean("build_hotkey_hint", false);
    }


    public void save() {
        Preferences preferences = getPreferences();
        preferences.putBoolean("build_hotkey_hint", buildHotkeyHint);
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
