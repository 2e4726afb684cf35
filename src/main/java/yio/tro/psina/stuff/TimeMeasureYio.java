/*
 * Measures elapsed wall-clock milliseconds from one static start time shared by every caller, so
 * overlapping measurements reset each other. begin sets the start, and apply prints and restarts
 * only once the elapsed time reaches the threshold.
 */
package yio.tro.psina.stuff;

public class TimeMeasureYio {

    static private long startTime;
    static private long minNoticeableTime;


    public static void begin() {
        startTime = System.currentTimeMillis();
    }


    public static void begin(long minNoticeableTime) {
        setMinNoticeableTime(minNoticeableTime);
        begin();
    }


    public static long apply(String tag) {
        long result = getCurrentResult();
        // Below the threshold the start is kept, so a later call still counts from the same start.
        if (result < minNoticeableTime) return result;
        System.out.println(tag + ": " + result);
        begin();
        return result;
    }


    public static long apply() {
        return apply("Time taken");
    }


    public static long getCurrentResult() {
        return System.currentTimeMillis() - startTime;
    }


    public static void setMinNoticeableTime(long minNoticeableTime) {
        TimeMeasureYio.minNoticeableTime = minNoticeableTime;
    }
}
