/*
 * Wraps lines of text into pieces that fit a given pixel width for a BitmapFont, behind a lazily
 * created shared instance. parseText chooses between wrapping on spaces and wrapping character by
 * character for the languages flagged by doesLanguageHaveLongWords. The space-based path starts
 * each paragraph after the static horizontalOffset indent, which changes only through
 * resetHorizontalOffset and survives killInstance and initialize. A texture list is kept for
 * release in one batch by disposeAllTextures.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import java.util.ArrayList;

import yio.tro.psina.Fonts;
import yio.tro.psina.stuff.GraphicsYio;

public class TextFitParser {


    private static TextFitParser instance;
    ArrayList<Texture> texturesToDisposeInTheEnd;
    private static float horizontalOffset; // width already taken at the start of the first line of each paragraph


    private TextFitParser() {
        texturesToDisposeInTheEnd = new ArrayList<>();
    }


    /**
     * The indent is 30% of the font size, truncated to whole pixels; for example, a font size of
     * 30 gives an indent of 9.
     */
    private void resetHorizontalOffset(int fontSize) {
        horizontalOffset = (int) (fontSize * 0.3f);
    }


    public void resetHorizontalOffset() {
        resetHorizontalOffset(Fonts.FONT_SIZE);
    }


    public static void initialize() {
        instance = null;
    }


    public static TextFitParser getInstance() {
        if (instance == null) {
            instance = new TextFitParser();
        }

        return instance;
    }


    /**
     * Greedy word wrap: each word is measured together with its trailing space, and each resulting
     * line keeps that trailing space. A word wider than the limit is not split and sits on its own
     * line. If the first word of a paragraph already overflows, the still-empty builder is
     * flushed, which adds an empty line before that word.
     */
    public ArrayList<String> parseText(ArrayList<String> allLines, BitmapFont font, double maxWidthTotal, boolean singleLineSplit) {
        if (singleLineSplit) {
            resetHorizontalOffset();
        }
        if (doesLanguageHaveLongWords()) {
            return parseLongWordsText(allLines, font, maxWidthTotal);
        }
        double maxWidth = maxWidthTotal;
        ArrayList<String> result = new ArrayList<>();
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();
        for (String line : allLines) {
            double currentNumber = horizontalOffset;
            String[] words = line.split(" ");
            for (String word : words) {
                double wordWidth = GraphicsYio.getTextWidth(font, word + " ");
                // Worked example: with maxWidth 100, an indent of 9 and word widths of 40, 40 and
                // 30, the running total goes 49, then 89, then 119. At 119 the first two words are
                // flushed, and the third word starts the next line at 30.
                if (currentNumber + wordWidth > maxWidth) {
                    String newLine = sb.toString();
                    result.add(newLine);
                    sb = new com.badlogic.gdx.utils.StringBuilder();
                    // Only the first line of a paragraph gets the indent; continuation lines start
                    // at zero.
                    currentNumber = 0;
                }
                sb.append(word).append(" ");
                currentNumber += wordWidth;
            }
            String newLine = sb.toString();
            result.add(newLine);
            sb = new com.badlogic.gdx.utils.StringBuilder();
        }
        return result;
    }


    /**
     * Breaks at any character, and ignores horizontalOffset. Each step measures the whole pending
     * line plus the next character, so the cost grows quadratically with line length. An empty
     * input line yields an empty output line.
     */
    ArrayList<String> parseLongWordsText(ArrayList<String> allLines, BitmapFont font, double maxWidth) {
        ArrayList<String> result = new ArrayList<>();
        com.badlogic.gdx.utils.StringBuilder sb = new com.badlogic.gdx.utils.StringBuilder();

        for (String line : allLines) {
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                String oldSequence = sb.toString();
                String newSequence = oldSequence + ch;
                double currentWidth = GraphicsYio.getTextWidth(font, newSequence);
                // The character that overflows starts the new line. A single character wider than
                // maxWidth on an empty line produces an empty line before it.
                if (currentWidth > maxWidth) {
                    String newLine = sb.toString();
                    result.add(newLine);
                    sb.setLength(0);
                }
                sb.append(ch);
            }
            String newLine = sb.toString();
            result.add(newLine);
            sb.setLength(0);
        }

        return result;
    }


    /**
     * Japanese, Thai and Chinese text is normally written without spaces between words, so
     * splitting on spaces would find no break points.
     */
    boolean doesLanguageHaveLongWords() {
        switch (LanguagesManager.getInstance().getLanguage()) {
            case "ja_JP":
            case "th_TH":
            case "zh_CN":
                return true;
        }

        return false;
    }


    /**
     * Clearing the list after disposal means a repeated call disposes nothing twice.
     */
    public void disposeAllTextures() {
        for (Texture texture : texturesToDisposeInTheEnd) {
            texture.dispose();
        }

        texturesToDisposeInTheEnd.clear();
    }


    /**
     * Like initialize, this only drops the reference. The next getInstance builds a fresh object
     * with an empty texture list, while the static indent keeps its value.
     */
    public void killInstance() {
        instance = null;
    }
}
