/*
 * Settings screen with a white panel that holds a three-value graphics quality switch and a column
 * of check buttons, one per key from getCheckKeys, with a language button below. onAppear copies
 * SettingsManager values into the controls. onDestroy copies them back, saves, notifies the
 * manager and updates the Steam fullscreen file. getValue and setValue map each key to its field,
 * and the key list depends on the platform, so keys absent on a platform are neither shown nor
 * written.
 */
package yio.tro.psina.menu.scenes.options;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * One control per setting. Values are read on appear and saved and applied when the scene closes.
 * Each check button's key is both its language key and the setting's preferences key.
 */
public class SceneSettings extends SceneYio {

    /**
     * Height of one check row, used to size the panel from the number of keys.
     */
    private static final double CHECK_HEIGHT = 0.06;
    /**
     * Insertion order follows getCheckKeys, so iteration runs in screen order, and the map keys
     * are the setting keys passed to getValue and setValue.
     */
    private LinkedHashMap<String, CheckButtonYio> checkButtons;
    private SwitchUiElement switchQuality;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));
        ArrayList<String> keys = getCheckKeys();
        // Panel height is 0.05 + CHECK_HEIGHT per key + 0.08: the eleven keys on Android give 0.05
        // + 0.66 + 0.08 = 0.79, and nine keys give 0.67.
        ButtonYio panel = uiFactory.getButton()
                .setSize(0.9, 0.05 + CHECK_HEIGHT * keys.size() + 0.08)
                .centerHorizontal()
                .alignTop(0.1)
                .setSilent(true)
                .setBackground(BackgroundYio.white);

        switchQuality = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignTop(0.02)
                .setTitle("graphics_quality")
                .setPossibleValues(new String[]{"low", "medium", "high"});

        checkButtons = new LinkedHashMap<>();
        // Each check goes under the previous control, starting under the switch, so the order of
        // getCheckKeys is the order on screen.
        InterfaceElement previous = switchQuality;
        for (String key : keys) {
            CheckButtonYio checkButtonYio = uiFactory.getCheckButton()
                    .setParent(panel)
                    .alignUnder(previous, 0)
                    .setName(key);
            checkButtons.put(key, checkButtonYio);
            previous = checkButtonYio;
        }

        uiFactory.getButton()
                .setSize(0.6, 0.06)
                .centerHorizontal()
                .alignBottom(0.03)
                .applyText("language")
                .setReaction(getOpenSceneReaction(Scenes.languages));
    }


    /**
     * Settings that do something on the current platform.
     */
    private ArrayList<String> getCheckKeys() {
        ArrayList<String> keys = new ArrayList<>();
        PlatformType platformType = YioGdxGame.platformType;
        keys.add("sound");
        keys.add("music");
        // full_screen appears only on Android and Steam, thin_bezels on Android and iOS, and
        // high_quality_font only on iOS. So Android and iOS show 11 checks, Steam 10, and any
        // other platform 9.
        if (platformType == PlatformType.android || platformType == PlatformType.steam) {
            keys.add("full_screen");
        }
        if (platformType == PlatformType.android || platformType == PlatformType.ios) {
            keys.add("thin_bezels");
        }
        if (platformType == PlatformType.ios) {
            keys.add("high_quality_font");
        }
        keys.add("blood");
        keys.add("side_panel");
        keys.add("lefty");
        keys.add("autosave");
        keys.add("coach");
        keys.add("adaptive_difficulty");
        keys.add("start_paused");
        return keys;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Controls are refreshed from the manager on every appearance, not only in initialize, so
        // they show the stored values each time the scene opens.
        switchQuality.setValueIndex(settingsManager.graphicsQuality);
        for (Map.Entry<String, CheckButtonYio> entry : checkButtons.entrySet()) {
            entry.getValue().setChecked(getValue(settingsManager, entry.getKey()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        SettingsManager settingsManager = SettingsManager.getInstance();
        // Values are written only when the scene is destroyed. Opening the language list, a
        // full-screen scene, destroys this one, so choices are saved before a language change
        // rebuilds the scenes.
        settingsManager.graphicsQuality = switchQuality.getValueIndex();
        for (Map.Entry<String, CheckButtonYio> entry : checkButtons.entrySet()) {
            setValue(settingsManager, entry.getKey(), entry.getValue().isChecked());
        }
        // Fields are updated first, then saved, then onValuesChanged is called, so the manager
        // applies the values that were just stored.
        settingsManager.saveValues();
        settingsManager.onValuesChanged();
        // Steam reads the window mode from a file at the next start.
        getGameController().steamSpecificsManager.updateFullscreenFile();
    }


    private boolean getValue(SettingsManager settingsManager, String key) {
        // Unknown keys read as false. A key needs a case here and in setValue, or its button
        // always loads unchecked and its change is dropped.
        switch (key) {
            default:
                return false;
            case "sound":
                return settingsManager.soundEnabled;
            case "music":
                return settingsManager.music;
            case "full_screen":
                return settingsManager.fullScreenMode;
            case "thin_bezels":
                return settingsManager.thinBezels;
            case "high_quality_font":
                return settingsManager.highQualityFont;
            case "blood":
                return settingsManager.blood;
            case "side_panel":
                return settingsManager.sidePanel;
            case "lefty":
                return settingsManager.lefty;
            case "autosave":
                return settingsManager.autosave;
            case "coach":
                return settingsManager.coach;
            case "adaptive_difficulty":
                return settingsManager.adaptiveDifficulty;
            case "start_paused":
                return settingsManager.startPaused;
        }
    }


    /**
     * Keys with no case are ignored without error, so a new setting needs a case here as well as
     * in getValue and getCheckKeys.
     */
    private void setValue(SettingsManager settingsManager, String key, boolean value) {
        switch (key) {
            case "sound":
                settingsManager.soundEnabled = value;
                break;
            case "music":
                settingsManager.music = value;
                break;
            case "full_screen":
                settingsManager.fullScreenMode = value;
                break;
            case "thin_bezels":
                settingsManager.thinBezels = value;
                break;
            case "high_quality_font":
                settingsManager.highQualityFont = value;
                break;
            case "blood":
                settingsManager.blood = value;
                break;
            case "side_panel":
                settingsManager.sidePanel = value;
                break;
            case "lefty":
                settingsManager.lefty = value;
                break;
            case "autosave":
                settingsManager.autosave = value;
                break;
            case "coach":
                settingsManager.coach = value;
                break;
            case "adaptive_difficulty":
                settingsManager.adaptiveDifficulty = value;
                break;
            case "start_paused":
                settingsManager.startPaused = value;
                break;
        }
    }
}
