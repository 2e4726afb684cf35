/*
 * Builds the game's bitmap fonts from a TrueType file chosen by the current language, and decides
 * which glyphs each font must contain. init() must run after the language is known: it loads the
 * language first, then picks the font file and the character set from it. It derives one pixel
 * size from the UI frame height and a per-platform quality factor. It generates the button, game
 * and mini fonts (plus an optional mood font) from one generator, which it disposes at the end.
 * The fonts and FONT_SIZE are static fields that the rest of the program reads after init().
 */
package yio.tro.psina;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.LocaleWorker;
import yio.tro.psina.stuff.XmlDiagnostics;

public class Fonts {

    /**
     * Base glyph set that every generated font contains; getAllCharacters appends
     * language-specific characters to it.
     */
    public static final String FONT_CHARACTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789][_!$%#@|\\/?-+=()*&.;:,{}\"´`'<^>∞";
    /**
     * Pixel size before per-font multipliers; with q = 1 and a UI frame height of 1000 it is (int)
     * 41.
     */
    public static int FONT_SIZE; // UI font
    public static BitmapFont buttonFont;
    public static BitmapFont gameFont;
    public static BitmapFont miniFont;
    public static BitmapFont moodFont;


    public static void init() {
        // Must come first, because both the font file and the character set depend on the active
        // language.
        LocaleWorker.loadLanguage();
        FileHandle fileHandle = loadFontFile();
        FreeTypeFontGenerator freeTypeFontGenerator = new FreeTypeFontGenerator(fileHandle);
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        double q = getFontQuality();
        // The diagnostic check applies only off the pc platform, and shrinks the quality by 5%.
        if (XmlDiagnostics.getInstance().isActivated(2) && YioGdxGame.platformType != PlatformType.pc) {
            q *= 0.95;
        }
        // Example: q = 0.45 (android with a custom font file) and height 1000 gives (int) 18.45 =
        // 18, so glyphs are rasterized at a smaller pixel size.
        FONT_SIZE = (int) (q * 0.041 * Yio.uiFrame.height);
        // With FONT_SIZE 41 this is (int) 37.72 = 37; the game and mini fonts below get 30 and 26.
        parameter.size = (int)(FONT_SIZE * 0.92f);
        parameter.characters = getAllCharacters();
        parameter.flip = false;
        buttonFont = freeTypeFontGenerator.generateFont(parameter);
        buttonFont.setColor(Color.BLACK);
        BitmapFont.BitmapFontData data = buttonFont.getData();
        // Scaling by 1/q draws low-quality glyphs back at roughly full size: q = 0.45 gives a
        // scale of about 2.22.
        data.setScale((float)(1 / q));

        parameter.size = (int)(FONT_SIZE * 0.75f);
        gameFont = freeTypeFontGenerator.generateFont(parameter);
        gameFont.setColor(Color.BLACK);
        data = gameFont.getData();
        data.setScale((float)(1 / q));

        parameter.size = (int)(FONT_SIZE * 0.65);
        miniFont = freeTypeFontGenerator.generateFont(parameter);
        miniFont.setColor(Color.BLACK);
        data = miniFont.getData();
        data.setScale((float)(1 / q));

        // The mood font is only created under the debug flag; otherwise the field keeps its
        // previous value. It is not rescaled by 1/q.
        if (DebugFlags.showAiMoodOnCyberBrain) {
            parameter.size = (int)(FONT_SIZE * 1.5f);
            moodFont = freeTypeFontGenerator.generateFont(parameter);
            moodFont.setColor(Color.BLACK);
        }

        // Runs after miniFont exists, because it changes that font's line height.
        checkToAlterLineHeights();
        // The generator is released only after every font has been generated from it.
        freeTypeFontGenerator.dispose();
    }


    /**
     * Only the ar_EG language is adjusted, and only in miniFont; every other language keeps the
     * generated line heights.
     */
    private static void checkToAlterLineHeights() {
        String language = LanguagesManager.getInstance().getLanguage();
        switch (language) {
            case "ar_EG":
                double ratio = getAlterLineHeightRatio();
                miniFont.getData().setLineHeight((float)(ratio * miniFont.getLineHeight()));
                break;
        }
    }


    /**
     * The default label falls through to the pc value, so steam also gets 0.66. Example: a line
     * height of 30 on pc becomes 19.8.
     */
    private static double getAlterLineHeightRatio() {
        switch (YioGdxGame.platformType) {
            default:
            case pc:
                return 0.66;
            case ios:
                return 0.5;
            case android:
                return 0.27;
        }
    }


    /**
     * Quality sets the rasterization size in init. Steam falls to the default value of 1.0; iOS
     * depends on the highQualityFont setting, and android drops to 0.45 only for custom-font
     * languages.
     */
    private static double getFontQuality() {
        switch (YioGdxGame.platformType) {
            default:
            case pc:
                return 1.0;
            case ios:
                if (SettingsManager.getInstance().highQualityFont) return 1.0; else return 0.75;
            case android:
                if (isCustomFontFileRequired()) return 0.45; else return 1.0;
        }
    }


    private static FileHandle loadFontFile() {
        if (isCustomFontFileRequired()) {
            // The file name is the language code plus ".ttf", for example "zh_CN.ttf".
            return Gdx.files.internal(LanguagesManager.getInstance().getLanguage() + ".ttf");
        } else {
            return  Gdx.files.internal("font.ttf");
        }
    }


    /**
     * When collection applies, the lang_characters string is fetched but ignored, and the extra
     * glyphs come from scanning every language string instead.
     */
    public static String getAllCharacters() {
        String s = LanguagesManager.getInstance().getString("lang_characters");
        String extra = shouldCharactersBeCollected() ? collectAllCharactersFromLanguage() : s;
        return FONT_CHARACTERS + extra;
    }


    /**
     * iw_IL is excluded even though later rules might apply; lo_LO, ve_VE and si_SI collect
     * characters while still using the default font file. Any other language collects exactly when
     * it needs a custom font file.
     */
    private static boolean shouldCharactersBeCollected() {
        String language = LanguagesManager.getInstance().getLanguage();
        switch (language) {
            case "iw_IL": // hebrew
                return false;
            case "lo_LO": // lao
            case "ve_VE": // vietnamese
            case "si_SI": // sinhala
                return true;
        }
        return isCustomFontFileRequired();
    }


    /**
     * Only these five language codes load their own .ttf; this also lowers android quality and
     * changes which characters are collected.
     */
    public static boolean isCustomFontFileRequired() {
        String language = LanguagesManager.getInstance().getLanguage();
        switch (language) {
            case "zh_CN": // chinese
            case "ja_JP": // japanese
            case "ko_KR": // korean
            case "ar_EG": // arabic
            case "th_TH": // thai
                return true;
        }
        return false;
    }


    /**
     * The result keeps the order of first appearance and drops duplicates; for example, the values
     * "aé" and "éü" yield "éü". List.contains makes each check linear in the number collected so
     * far.
     */
    static String collectAllCharactersFromLanguage() {
        // gathers every character of the language strings that is missing from the base set
        ArrayList<String> chars = new ArrayList<>();
        for (String value : LanguagesManager.getInstance().getAllValues()) {
            int len = value.length();
            for (int i = 0; i < len; i++) {
                String ch = value.substring(i, i+1);
                if (FONT_CHARACTERS.contains(ch)) continue;
                if (chars.contains(ch)) continue;
                chars.add(ch);
            }
        }
        StringBuilder s = new StringBuilder();
        for (String ch : chars) {
            s.append(ch);
        }
        return s.toString();
    }


}
