/*
 * Keeps the user's settings as public fields on one lazily created instance and copies them to and
 * from a libGDX Preferences store named "psina.settings". loadValues fills every field and uses a
 * default that depends on platform or screen for any key not yet stored, then calls
 * onValuesChanged. saveValues writes all fields back and flushes them. resetValues wipes the store
 * and reloads, so each field returns to its default.
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.stuff.GraphicsYio;

public class SettingsManager {

    private static SettingsManager instance;
    public boolean soundEnabled, fullScreenMode, thinBezels, blood, sidePanel, lefty, autosave, coach, adaptiveDifficulty, startPaused, music;
    public boolean highQualityFont;
    public int graphicsQuality;


    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }


    /**
     * Clearing the instance means the next getInstance returns a new object whose fields hold Java
     * defaults (false, 0) until loadValues runs.
     */
    public static void initialize() {
        instance = null;
    }


    public void saveValues() {
        Preferences prefs = getPreferences();
        prefs.putBoolean("sound", soundEnabled);
        prefs.putBoolean("full_screen", fullScreenMode);
        prefs.putBoolean("thin_bezels", thinBezels);
        prefs.putInteger("quality", graphicsQuality);
        prefs.putBoolean("blood", blood);
        prefs.putBoolean("side_panel", sidePanel);
        prefs.putBoolean("lefty", lefty);
        prefs.putBoolean("autosave", autosave);
        prefs.putBoolean("coach", coach);
        prefs.putBoolean("adaptive_difficulty", adaptiveDifficulty);
        prefs.putBoolean("start_paused", startPaused);
        prefs.putBoolean("music", music);
        prefs.putBoolean("high_quality_font", highQualityFont);
        // Without flush, the put calls may stay in memory and never reach storage; saveValues does
        // not call onValuesChanged.
        prefs.flush();
    }


    public void loadValues() {
        Preferences prefs = getPreferences();
        soundEnabled = prefs.getBoolean("sound", getDefaultSoundValue());
        fullScreenMode = prefs.getBoolean("full_screen", true);
        thinBezels = prefs.getBoolean("thin_bezels", getDefaultThinBezelsValue());
        graphicsQuality = prefs.getInteger("quality", getDefaultGraphicsQuality());
        blood = prefs.getBoolean("blood", true);
        sidePanel = prefs.getBoolean("side_panel", false);
        lefty = prefs.getBoolean("lefty", false);
        autosave = prefs.getBoolean("autosave", false);
        coach = prefs.getBoolean("coach", false);
        adaptiveDifficulty = prefs.getBoolean("adaptive_difficulty", true);
        startPaused = prefs.getBoolean("start_paused", false);
        music = prefs.getBoolean("music", false);
        highQualityFont = prefs.getBoolean("high_quality_font", true);
        // Runs only after every field is assigned, so anything onMusicStatusChanged reads from
        // this object is already current.
        onValuesChanged();
    }


    boolean getDefaultSoundValue() {
        return LanguagesManager.xmlFileValid;
    }


    private int getDefaultGraphicsQuality() {
        // Platform types not named below, such as ios, fall through the default label to the
        // android branch and get 1.
        switch (YioGdxGame.platformType) {
            default:
            case android:
                return 1;
            case steam:
            case pc:
                return 2;
        }
    }


    boolean getDefaultThinBezelsValue() {
        boolean screenToBlame;
        // pc is not listed here, so it takes the android branch with the screen ratio test, while
        // steam is always true. Example: a ratio of 2.0 gives true and 1.6 gives false.
        switch (YioGdxGame.platformType) {
            default:
            case android:
                screenToBlame = GraphicsYio.screenRatio > 1.7f;
                break;
            case steam:
                screenToBlame = true;
                break;
        }
        return screenToBlame;
    }


    public void resetValues() {
        Preferences prefs = getPreferences();
        // Clearing and then reloading makes every getter fall back to its default, and loadValues
        // then calls onValuesChanged.
        prefs.clear();
        prefs.flush();
        loadValues();
    }


    public void onValuesChanged() {
        MusicManager.getInstance().onMusicStatusChanged();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("psina.settings");
    }

}
