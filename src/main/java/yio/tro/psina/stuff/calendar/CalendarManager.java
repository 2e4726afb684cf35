/*
 * Keeps one lazily built instance that records which daily levels were finished and starts their
 * loading. getInstance creates it on first use and reads the saved keys; initialize drops it, so
 * the next getInstance reloads from preferences. Dates pass through as year, 1-based month and
 * day. launchLevel hands them with the weekday difficulty to the loading manager, and
 * onLevelCompleted appends a key and writes the whole list back.
 */
package yio.tro.psina.stuff.calendar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;

/**
 * Daily levels: one level per date, generated from the date (ProcessCalendar), with a difficulty
 * that grows through the week. Months are numbered from 1. Completed days are kept in
 * preferences.
 */
public class CalendarManager {

    private static final String PREFS = "yio.tro.psina.calendar";
    private static CalendarManager instance;
    ArrayList<String> completedDays;


    private CalendarManager() {
        completedDays = new ArrayList<>();
    }


    public static void initialize() {
        instance = null;
    }


    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
            instance.loadValues();
        }
        return instance;
    }


    /**
     * Months outside 1..12 roll over into the neighbouring years, so month + 1 and month - 1 give
     * the next and previous months.
     */
    public CveMonth getMonth(int year, int month) {
        // Example: year 2023, month 0 gives index 24275, which maps to December 2022; month 13
        // gives 24288, which maps to January 2024. floorDiv and floorMod keep negative indices
        // correct, where plain division and % would not.
        int index = year * 12 + month - 1;
        return new CveMonth(Math.floorDiv(index, 12), Math.floorMod(index, 12) + 1);
    }


    public CveMonth getCurrentMonth() {
        GregorianCalendar today = new GregorianCalendar();
        // Calendar.MONTH counts from 0, so adding 1 gives the 1-based month used here.
        return getMonth(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
    }


    /**
     * Mondays and tuesdays are easy, wednesdays and thursdays normal, fridays and saturdays hard,
     * sundays expert.
     */
    public static Difficulty getDifficulty(int year, int month, int day) {
        // Back to Calendar's 0-based month.
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, day);
        int dayOfWeek = CveMonth.toMondayBased(calendar.get(Calendar.DAY_OF_WEEK));
        switch (dayOfWeek) {
            // Example: a sunday has DAY_OF_WEEK 1, which toMondayBased turns into (1 + 5) % 7 = 6,
            // so it is expert.
            default:
            case 0:
            case 1:
                return Difficulty.easy;
            case 2:
            case 3:
                return Difficulty.normal;
            case 4:
            case 5:
                return Difficulty.hard;
            case 6:
                return Difficulty.expert;
        }
    }


    /**
     * Days up to today can be played.
     */
    public boolean isDayAvailable(int year, int month, int day) {
        GregorianCalendar date = new GregorianCalendar(year, month - 1, day);
        // Today's date at midnight is not after the current moment, so today is available and any
        // later date is not.
        return !date.after(new GregorianCalendar());
    }


    public void launchLevel(YioGdxGame yioGdxGame, int year, int month, int day) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setYear(year);
        parameters.setMonth(month);
        parameters.setDay(day);
        parameters.setDifficulty(getDifficulty(year, month, day));
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.calendar, parameters);
    }


    public boolean isDayCompleted(int year, int month, int day) {
        return completedDays.contains(getKey(year, month, day));
    }


    public void onLevelCompleted(int year, int month, int day) {
        // Keeps one key per day and skips a needless write.
        if (isDayCompleted(year, month, day)) return;
        completedDays.add(getKey(year, month, day));
        saveValues();
    }


    private String getKey(int year, int month, int day) {
        // No spaces may appear here, because saveValues joins the keys with spaces.
        return year + "." + month + "." + day;
    }


    private void loadValues() {
        completedDays.clear();
        // Empty pieces, such as the one from an unset value, are skipped below.
        for (String key : getPreferences().getString("completed").split(" ")) {
            if (key.length() == 0) continue;
            completedDays.add(key);
        }
    }


    private void saveValues() {
        StringBuilder builder = new StringBuilder();
        for (String key : completedDays) {
            builder.append(key).append(" ");
        }
        Preferences preferences = getPreferences();
        preferences.putString("completed", builder.toString());
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
