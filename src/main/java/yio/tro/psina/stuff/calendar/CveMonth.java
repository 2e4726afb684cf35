package yio.tro.psina.stuff.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * One month of the calendar. month runs from 1 (january) to 12; days of the week run from 0
 * (monday) to 6 (sunday).
 */
public class CveMonth {

    private static final String[] NAME_KEYS = {
            "january", "february", "march", "april", "may", "june",
            "july", "august", "september", "october", "november", "december"
    };
    public int year;
    public int month;
    public String nameKey;
    public int daysCount;
    public int firstDayOfWeek;


    public CveMonth(int year, int month) {
        this.year = year;
        this.month = month;
        update();
    }


    private void update() {
        // A month outside 1..12 throws here.
        nameKey = NAME_KEYS[month - 1];
        GregorianCalendar calendar = new GregorianCalendar(year, month - 1, 1);
        daysCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        firstDayOfWeek = toMondayBased(calendar.get(Calendar.DAY_OF_WEEK));
    }


    static int toMondayBased(int calendarDayOfWeek) {
        // Calendar counts from sunday = 1
        return (calendarDayOfWeek + 5) % 7;
    }


    public int getDayOfWeek(int day) {
        // day starts at 1; in a month starting on wednesday (2) the 10th falls on (2 + 9) % 7 = 4,
        // friday.
        return (firstDayOfWeek + day - 1) % 7;
    }
}
