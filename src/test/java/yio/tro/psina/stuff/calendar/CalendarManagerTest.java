/*
 * Checks the calendar maths: month lengths with Gregorian leap years, and the first weekday
 * counted from Monday = 0. Month numbers outside 1 to 12 roll into the neighbouring year, and the
 * static difficulty depends on the weekday. The instance test replaces Gdx.app with a mock whose
 * preferences return an empty string, so CalendarManager.initialize() starts with no stored
 * progress.
 */
package yio.tro.psina.stuff.calendar;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.game.general.Difficulty;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

public class CalendarManagerTest {

    /**
     * The singleton is rebuilt and Gdx.app cleared, so neither the mock nor its state reaches
     * tests that run later in the same JVM.
     */
    @After
    public void tearDown() {
        CalendarManager.initialize();
        Gdx.app = null;
    }


    @Test
    public void monthLengthsFirstWeekdayAndRollover() {
        Application application = mock(Application.class);
        Preferences preferences = mock(Preferences.class);
        // Any preference key reads as empty, so stored data is always absent, whatever key
        // initialize() asks for.
        when(preferences.getString(anyString())).thenReturn("");
        when(application.getPreferences(anyString())).thenReturn(preferences);
        Gdx.app = application;
        CalendarManager.initialize();
        CalendarManager manager = CalendarManager.getInstance();

        assertEquals(29, manager.getMonth(2024, 2).daysCount);
        assertEquals(28, manager.getMonth(2023, 2).daysCount);
        // 1900 is divisible by 100 but not by 400, so it has no leap day. 2000 is divisible by
        // 400, so it does.
        assertEquals(28, manager.getMonth(1900, 2).daysCount);
        assertEquals(29, manager.getMonth(2000, 2).daysCount);
        assertEquals(30, manager.getMonth(2023, 4).daysCount);
        assertEquals(31, manager.getMonth(2023, 12).daysCount);

        // weekdays count from monday = 0: 1 January 2024 was a monday, 1 February 2024 a thursday,
        // 1 October 2023 a sunday
        CveMonth january = manager.getMonth(2024, 1);
        assertEquals(0, january.firstDayOfWeek);
        // January 2024 starts on Monday = 0, so day 7 is Sunday = 6 and day 8 wraps back to Monday
        // = 0.
        assertEquals(6, january.getDayOfWeek(7));
        assertEquals(0, january.getDayOfWeek(8));
        assertEquals(3, manager.getMonth(2024, 2).firstDayOfWeek);
        CveMonth october = manager.getMonth(2023, 10);
        assertEquals(6, october.firstDayOfWeek);

        // Month 13 normalises to January of the next year and month 0 to December of the previous
        // one.
        CveMonth next = manager.getMonth(2023, 13);
        assertEquals(2024, next.year);
        assertEquals(1, next.month);
        CveMonth previous = manager.getMonth(2024, 0);
        assertEquals(2023, previous.year);
        assertEquals(12, previous.month);
        assertEquals("december", previous.nameKey);
    }


    @Test
    public void difficultyGrowsThroughTheWeek() {
        // 1 to 7 January 2024 run from monday to sunday
        Difficulty[] expected = {
                Difficulty.easy, Difficulty.easy, Difficulty.normal, Difficulty.normal,
                Difficulty.hard, Difficulty.hard, Difficulty.expert
        };
        // getDifficulty is static and needs no Gdx setup. It goes up every second day, from easy
        // on Monday to expert on Sunday.
        for (int day = 1; day <= 7; day++) {
            assertEquals("day " + day, expected[day - 1], CalendarManager.getDifficulty(2024, 1, day));
        }
    }
}
