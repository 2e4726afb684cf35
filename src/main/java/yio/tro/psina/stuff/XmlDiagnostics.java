/*
 * Keeps at least fifteen boolean flags, read by index through a lazily created singleton. The
 * flags stay false unless LanguagesManager.isXmlExtensionValid() returns false. In that case the
 * constructor sets flags 0 to 7, and initialize reloads the flags from a space-separated string in
 * libGDX preferences, waits 200 ms if flag 4 is on, then writes them back. Each flag is stored as
 * its Boolean text followed by a space.
 */
package yio.tro.psina.stuff;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;

import yio.tro.psina.menu.LanguagesManager;

public class XmlDiagnostics {

    private static XmlDiagnostics instance;

    private ArrayList<Boolean> measures;
    public static final int QUANTITY = 15;
    public boolean pauseDetected;


    public XmlDiagnostics() {
        measures = new ArrayList<>();
        pauseDetected = false;
        ensureQuantity();
        activateMeasures();
    }


    private void activateMeasures() {
        if (LanguagesManager.isXmlExtensionValid()) return;

        measures.set(0, true);
        measures.set(1, true);
        measures.set(2, true);
        measures.set(3, true);
        measures.set(4, true);

        measures.set(5, true);
        measures.set(6, true);
        measures.set(7, true);
    }


    public static void initialize() {
        // Dropping the instance forces a fresh construction, so the flags are rebuilt from the
        // current check before loading.
        instance = null;
        getInstance().loadValues();
        getInstance().saveValues();
    }


    public static XmlDiagnostics getInstance() {
        if (instance == null) {
            instance = new XmlDiagnostics();
        }

        return instance;
    }


    public boolean isActivated(int index) {
        return measures.get(index);
    }


    public void onAppPause() {
        pauseDetected = true;
    }


    private void loadValues() {
        if (LanguagesManager.isXmlExtensionValid()) return;

        decode(getPreferences().getString("code"));
        // Decoding can yield fewer than fifteen flags, so the list is padded with false again
        // before isActivated indexes into it.
        ensureQuantity();
        holdOn();
    }


    private void holdOn() {
        if (!this.isActivated(4)) return;

        try {
            Thread.sleep(200);
        } catch (Exception e) {}
    }


    private void ensureQuantity() {
        while (measures.size() < QUANTITY) {
            measures.add(false);
        }
    }


    private void decode(String code) {
        // A stored code shorter than three characters leaves the constructor's flags as they are.
        if (code.length() < 3) return;

        measures.clear();

        String[] parts = code.split(" ");
        for (String part : parts) {
            // Skips empty fragments from repeated spaces. Boolean.valueOf returns true only for
            // "true" in any case, so any other fragment adds false.
            if (part.length() < 3) continue;

            measures.add(Boolean.valueOf(part));
        }
    }


    private void saveValues() {
        if (LanguagesManager.isXmlExtensionValid()) return;

        Preferences preferences = getPreferences();
        String code = encode();
        preferences.putString("code", code);
        preferences.flush();
    }


    private String encode() {
        StringBuilder builder = new StringBuilder();
        for (Boolean bool : measures) {
            builder.append(bool);
            builder.append(" ");
        }
        return builder.toString();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences("yio.tro.psina.diagnostics");
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("XmlDiagnostics.showInConsole");

        String code = encode();
        System.out.println("Measures: " + code);
    }
}
