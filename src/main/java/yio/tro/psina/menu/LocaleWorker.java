/*
 * Decides which language to load at startup. loadLanguage reads the "auto" preference, true when
 * absent: with it set, detectAutomatically picks a name from the device locale, and any result
 * other than "en_UK" is saved as a manual choice, so later launches load the stored lang_name
 * directly.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleWorker {


    public static final String prefs = "psina.language";
    private static boolean autoDetect;
    private static String langName;

    
    public static void loadLanguage() {
        Preferences preferences = Gdx.app.getPreferences(prefs);
        autoDetect = preferences.getBoolean("auto", true);

        if (autoDetect) {
            LanguagesManager.getInstance().load(detectAutomatically());
            checkToDisableAutoDetect();
        } else {
            langName = preferences.getString("lang_name");
            LanguagesManager.getInstance().load(langName);
        }
    }


    private static void checkToDisableAutoDetect() {
        String language = LanguagesManager.getInstance().getLanguage();
        // Leaving auto-detect on for "en_UK" lets a later launch try detection again.
        if (language.equals("en_UK")) return;

        setManuallyChosenLanguage(language);
    }


    /**
     * First looks for a listed language with the same language part, unless that part is "en";
     * then, for countries other than UK and US, for one with the same country part. Example:
     * "pt_BR" picks the first "pt_" entry, and "en_CA" looks for a "_CA" entry. Any exception,
     * such as a locale with no country part and no language match, ends in "en_UK".
     */
    public static String detectAutomatically() {
        if (!LanguagesManager.isXmlExtensionValid()) return "en_UK";

        String device = Locale.getDefault().toString().toLowerCase();
        if (device.contains("ar_")) return "en_UK";

        try {
            ArrayList<LanguageChooseItem> listItems = LanguagesManager.getInstance().getChooseListItems();
            String[] split = Locale.getDefault().toString().split("_");
            String langLanguageType = split[0];

            if (!langLanguageType.equals("en")) {
                for (LanguageChooseItem item : listItems) {
                    if (!item.name.split("_")[0].equals(langLanguageType)) continue;

                    return item.name;
                }
            }

            String languageCountry = split[1];
            if (languageCountry.equals("UK") || languageCountry.equals("US")) return "en_UK";

            for (LanguageChooseItem item : listItems) {
                if (!item.name.split("_")[1].equals(languageCountry)) continue;

                return item.name;
            }
        } catch (Exception e) {
            System.out.println("LocaleWorker.detectAutomatically: caught exception");
            e.printStackTrace();
        }

        return "en_UK";
    }


    public static void setManuallyChosenLanguage(String langName) {
        Preferences preferences = Gdx.app.getPreferences(prefs);
        preferences.putBoolean("auto", false);
        preferences.putString("lang_name", langName);
        // flush writes the preferences to storage now, so the choice survives a restart.
        preferences.flush();
    }

}
