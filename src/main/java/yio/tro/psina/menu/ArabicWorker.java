/*
 * Reorders text for right-to-left display: parse reverses the whole string, then flips back each
 * run of ASCII letters and digits so Latin words and numbers still read left to right. A shared
 * instance comes from getInstance, and initialize drops it.
 */
package yio.tro.psina.menu;

public class ArabicWorker {

    private String mask = "1234567890qwertyuiopasdfghjklzxcvbnmQWERTYUIOPASDFGHJKLZXCVBNM";
    /**
     * Up to two of these may sit inside a run, but only when a mask character follows them.
     */
    private char skippableCharacters[] = {' ', '.', '@', '-', ':', '_'};
    private static ArabicWorker instance;


    public static void initialize() {
        instance = null;
    }


    public static ArabicWorker getInstance() {
        if (instance == null) {
            instance = new ArabicWorker();
        }

        return instance;
    }


    public String parse(String string) {
        // Example: "abc 12" reverses to "21 cba"; the run starting at '2' spans the space because
        // 'c' follows it, giving length 6, and flipping that run yields "abc 12" again.
        String arabicPart = new StringBuilder(string).reverse().toString();
        StringBuilder result = new StringBuilder();

        int sequenceLength;

        for (int i = 0; i < arabicPart.length(); i++) {
            if (maskContains(arabicPart, i)) {
                sequenceLength = getSequenceLength(arabicPart, i);
                for (int j = i + sequenceLength - 1; j >= i; j--) {
                    result.append(arabicPart.charAt(j));
                }
                // Skips the rest of the run; the loop's own increment then moves past its last
                // character.
                i += sequenceLength - 1;
            } else {
                result.append(arabicPart.charAt(i));
            }
        }

        return result.toString();
    }


    private boolean maskContains(String arabicPart, int i) {
        // Returning false past the end lets isInSequence look one or two characters ahead without
        // its own bounds checks.
        if (i >= arabicPart.length()) return false;
        return mask.contains("" + arabicPart.charAt(i));
    }


    private int getSequenceLength(String arabicPart, int i) {
        int length = 1;
        i++;
        while (i < arabicPart.length() && isInSequence(arabicPart, i)) {
            i++;
            length++;
        }
        return Math.max(1, length);
    }


    private boolean isInSequence(String arabicPart, int i) {
        if (maskContains(arabicPart, i)) return true;
        if (isSkippable(arabicPart.charAt(i)) && maskContains(arabicPart, i + 1)) return true;
        if (i + 1 < arabicPart.length() && isSkippable(arabicPart.charAt(i)) && isSkippable(arabicPart.charAt(i + 1)) && maskContains(arabicPart, i + 2)) return true;

        return false;
    }


    private boolean isSkippable(char c) {
        for (int i = 0; i < skippableCharacters.length; i++) {
            if (skippableCharacters[i] == c) return true;
        }

        return false;
    }


    /**
     * True for any character above 256 except three excluded code points.
     */
    public boolean isArabic(char c) {
        if (c == 8220) return false;
        if (c == 8221) return false;
        if (c == 8217) return false;
        return c > 256;
    }
}
