/*
 * Keeps a short rolling record of campaign results, saved as text in libGDX preferences, and turns
 * it into a damage multiplier. A launch appends false and a completion appends true. Each append
 * is followed by a trim and a save, so the record survives restarts. The multiplier rises as the
 * share of false entries grows.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

public class AdaptivityManager {

    private static AdaptivityManager instance;
    public static final float MAX_VALUE = 2.5f;


    ArrayList<Boolean> history;


    public AdaptivityManager() {
        history = new ArrayList<>();

        loadValues();
    }


    /**
     * Drops the current instance, so the new one reloads its history from preferences instead of
     * keeping in-memory state.
     */
    public static void initialize() {
        instance = null;
        getInstance();
    }


    public static AdaptivityManager getInstance() {
        if (instance == null) {
            instance = new AdaptivityManager();
        }
        return instance;
    }


    private void loadValues() {
        decode(getPreferences().getString("code", "-"));
    }


    /**
     * Rebuilds history from the stored text. Input shorter than three characters, such as the "-"
     * marker for an empty list, leaves history empty. Boolean.valueOf turns any token other than
     * true (in any case) into false.
     */
    void decode(String code) {
        // space-separated boolean values, or "-" when empty
        history.clear();

        if (code.length() < 3) return;

        try {
            String[] split = code.split(" ");
            for (String value : split) {
                history.add(Boolean.valueOf(value));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * A launch is counted as a loss straight away, so a level that is started and then finished
     * adds one false and one true.
     */
    public void onCampaignLevelLaunched() {
        history.add(false);
        checkForTrim();
        saveValues();
    }


    public void onCampaignLevelCompleted() {
        history.add(true);
        checkForTrim();
        saveValues();
    }


    /**
     * With fewer than seven entries the multiplier stays at 1. Otherwise it is losses divided by
     * wins, clamped to 1..MAX_VALUE. Wins are raised to at least 1 so the division never fails.
     * For example, 4 wins and 9 losses give 2.25, while 2 wins and 12 losses give 6, which is cut
     * to 2.5.
     */
    public float getDamageMultiplier() {
        if (history.size() < 7) return 1;

        int wins = countWins();
        int losses = countLosses();

        wins = Math.max(1, wins);

        float value = (float) losses / ((float) wins);

        if (value < 1) return 1;
        if (value > MAX_VALUE) return MAX_VALUE;
        return value;
    }


    int countWins() {
        int result = 0;
        for (Boolean value : history) {
            if (value) result++;
        }

        return result;
    }


    int countLosses() {
        int result = 0;
        for (Boolean value : history) {
            if (value) continue;
            result++;
        }

        return result;
    }


    /**
     * Runs after every single append, so the list never grows past 14 entries: a fifteenth entry
     * pushes out the oldest.
     */
    private void checkForTrim() {
        if (history.size() < 15) return;

        history.remove(0);
    }


    /**
     * Each value is followed by a space, which leaves a trailing space; split drops the resulting
     * empty token when decoding.
     */
    String encode() {
        if (history.size() == 0) return "-";

        StringBuilder builder = new StringBuilder();
        for (Boolean value : history) {
            builder.append(value);
            builder.append(" ");
        }

        return builder.toString();
    }


    public void saveValues() {
        // The put is only written to storage once flush is called on the next line.
        getPreferences().putString("code", encode());
        getPreferences().flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("psina.adaptive_difficulty_data");
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("AdaptivityManager.showInConsole");
        System.out.println("History: " + encode());
        System.out.println("getDamageMultiplier() = " + getDamageMultiplier());
    }
}
