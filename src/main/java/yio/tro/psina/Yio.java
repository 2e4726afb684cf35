/*
 * Static helpers for math, formatting and debugging. The time helpers assume 60 frames per second,
 * and convertSecondsToUnderstandableString passes through convertMillisIntoFrames into
 * convertTimeToUnderstandableString.
 */
package yio.tro.psina;

import java.util.ArrayList;
import java.util.StringTokenizer;

import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class Yio {

    public static float ufRatio = 1;
    public static RectangleYio uiFrame;


    /**
     * Returns the direction from point 1 to point 2 in radians. Equal x values are handled first
     * to avoid dividing by zero. When x2 >= x1 the result lies in (-π/2, π/2), so (0,0) to (1,-1)
     * gives -π/4 and not 7π/4. Points to the left add π, so (0,0) to (-1,0) gives π.
     */
    public static double angle(double x1, double y1, double x2, double y2) {
        if (x1 == x2) {
            if (y2 > y1) return (Math.PI / 2);
            if (y2 < y1) return (3 * Math.PI / 2);
            return 0;
        }
        if (x2 >= x1) {
            return (Math.atan((y2 - y1) / (x2 - x1)));
        } else {
            return (Math.atan((y2 - y1) / (x2 - x1)) + Math.PI);
        }
    }


    public static double roundUp(double d) {
        return roundUp(d, 2);
    }


    public static double roundUp(double d, int val) {
        double t = Math.pow(10, val);
        // Adds 0.45 before truncating. With two digits, 1.2355 gives 124/100 = 1.24, while 1.234
        // gives 123.85, which truncates to 1.23. The int cast truncates toward zero.
        return ((int) (d * t + 0.45)) / t;
    }


    public static double roundUpDownwards(double d, int val) {
        double t = Math.pow(10, val);
        return ((int) (d * t)) / t;
    }


    public static double distance(double x1, double y1, double x2, double y2) {
        x2 -= x1;
        y2 -= y1;
        return (Math.sqrt(x2 * x2 + y2 * y2));
    }


    public static double distanceBetweenAngles(double a1, double a2) {
        // The difference is wrapped into [-π, π] before taking its absolute value, so the result
        // is the shorter arc, in [0, π]. Example: 0.1 and 6.2 differ by 6.1, which wraps to about
        // -0.18 and gives 0.18.
        double angleDiff = a2 - a1;
        while (angleDiff > Math.PI) {
            angleDiff -= 2 * Math.PI;
        }
        while (angleDiff < -Math.PI) {
            angleDiff += 2 * Math.PI;
        }
        return Math.abs(angleDiff);
    }


    public static void timeSay(String msg) {
        long elapsedTimeMillis = System.currentTimeMillis() - YioGdxGame.appLaunchTime;
        long millis = elapsedTimeMillis % 1000;
        long second = (elapsedTimeMillis / 1000) % 60;
        long minute = (elapsedTimeMillis / (1000 * 60)) % 60;
        String time = String.format("%02d:%02d:%03d", minute, second, millis);
        System.out.println(time + ": " + msg);
    }


    public static void printStackTrace() {
        try {
            // forceException throws a NullPointerException by writing through a null reference,
            // and catching it prints the current call stack without stopping the program.
            forceException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void forceException() {
        PointYio x = null;
        x.x = 0;
    }


    public static double getRandomAngle() {
        return 2 * Math.PI * YioGdxGame.random.nextDouble();
    }


    public static ArrayList<String> createArrayListFromString(String string) {
        ArrayList<String> result = new ArrayList<>();
        // StringTokenizer skips empty tokens, so "a##b#" gives [a, b] and an empty string gives an
        // empty list.
        StringTokenizer tokenizer = new StringTokenizer(string, "#");
        while (tokenizer.hasMoreTokens()) {
            result.add(tokenizer.nextToken());
        }
        return result;
    }


    public static float radianToDegree(double radian) {
        return (float) (radian * (180 / Math.PI));
    }


    public static String convertTime(long frames) {
        if (frames < 0) {
            frames = 0;
        }
        // Frames are divided whole into seconds: 4500 frames is 75 s, which gives "1:15", and 540
        // frames gives "0:09". Minutes have no cap.
        long t = frames / 60;
        int out1 = 0;
        while (t >= 60) {
            out1++;
            t -= 60;
        }

        return "" + out1 + ":" + ((t < 10) ? "0" : "") + t;
    }


    public static String convertSecondsToUnderstandableString(int seconds) {
        return convertTimeToUnderstandableString(convertMillisIntoFrames(seconds * 1000L));
    }


    /**
     * Example: 3725 seconds is 223500 frames, which is 3725 s, then 62 minutes and 5 seconds, then
     * 1 hour and 2 minutes, giving "1h 02m 05s". 125 seconds gives "2m 05s", because minutes are
     * padded only when hours are shown.
     */
    public static String convertTimeToUnderstandableString(long frames) {
        long t = frames / 60;
        int hours = 0;
        int minutes = 0;
        while (t >= 60) {
            minutes++;
            t -= 60;
        }
        while (minutes >= 60) {
            hours++;
            minutes -= 60;
        }
        String formatted, formattedMinutes, formattedSeconds;
        formattedSeconds = convertToTwoDigitString(t) + getTimeAbbreviation("seconds_abbreviation", "s");
        if (minutes > 0 || hours > 0) formattedMinutes = minutes + getTimeAbbreviation("minutes_abbreviation", "m") + " ";
        else formattedMinutes = "";
        if (hours > 0) {
            formatted = hours + getTimeAbbreviation("hours_abbreviation", "h") + " ";
            if (minutes > 0 || hours > 0)
                formattedMinutes = convertToTwoDigitString(minutes) + getTimeAbbreviation("minutes_abbreviation", "m") + " ";
        } else formatted = "";
        formatted += formattedMinutes + formattedSeconds;
        return formatted;
    }


    private static String getTimeAbbreviation(String key, String defaultString) {
        // The key is ignored and the default is always returned.
        return defaultString;
    }


    public static String convertToTwoDigitString(long value) {
        String answer;
        if (value < 10) {
            answer = "0" + value;
        } else answer = "" + value;
        return answer;
    }


    public static int convertMillisIntoFrames(long millis) {
        // Millis are divided whole by 1000 first, so 1999 gives 60 frames, the same as 1000.
        return (int) (millis / 1000 * 60);
    }


    public static boolean isNumeric(String str) {
        // Accepts an optional minus, digits and an optional fraction, so "+3", ".5" and "1." are
        // rejected.
        return str.matches("-?\\d+(\\.\\d+)?");
    }


    public static String getCompactValueString(int value) {
        String sign;
        if (value < 0) {
            sign = "-";
        } else sign = "";
        value = Math.abs(value);
        // Examples: 1000 gives "1.0k", 1234 gives "1.2k" because it truncates, 56789 gives "56k"
        // and 2345678 gives "2.3m". The sign is added separately.
        if (value < 1000) {
            return sign + value;
        } else if (value < 10000) {
            return sign + ((float) roundUpDownwards(value / 1000f, 1)) + "k";
        } else if (value < 1000000) {
            return sign + value / 1000 + "k";
        } else if (value < 10000000) {
            return sign + ((float) roundUpDownwards(value / 1000000f, 1)) + "m";
        } else {
            return sign + value / 1000000 + "m";
        }
    }


    public static int hashCode(String s) {
        int h = 0;
        for (int i = 0; i < s.length(); i++) {
            h += s.charAt(i) * (999331 + 182381 * i) * (i + 1);
        }
        // The sum wraps on int overflow, and the remainder lies in (-931831, 931831), so abs gives
        // a result in [0, 931830]. An empty string gives 0.
        return Math.abs(h % 931831);
    }


    public static String getCapitalizedString(String original) {
        // Needs at least one character, since substring(0, 1) throws on an empty string.
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }

}
