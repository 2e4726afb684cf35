/*
 * Covers settings persistence, the language chooser and localization coverage. The first test
 * flips three check boxes and one switch, closes the screen, then rebuilds SettingsManager and
 * loads from stored preferences, so the values checked can only come from storage. The second test
 * compares the language list with the sorted choose items and picks en_UK. It then waits on the
 * application thread for the scenes to be rebuilt and checks the stored language preferences. The
 * third test depends on getString returning unknown keys unchanged, which the second test shows
 * with "no_such_key".
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ai.MoodType;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.game.loading.loading_processes.AgwTemplateType;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.ScrollListItem;
import yio.tro.psina.menu.elements.progress_import.EcbType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.key;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapButton;

/**
 * Job 8: settings changed in the settings screen persist; the language list and choice; the keys
 * looked up by name have values.
 */
public class SettingsTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void settingsChangedOnTheScreenPersistAfterReload() throws Exception {
        YioGdxGame game = startGame();
        tapButton(game, "settings");
        frames(game, 40);
        // Each tap flips one box; the values checked after reload are the flipped states.
        tap(game, findCheckButton(game, "blood"));
        tap(game, findCheckButton(game, "autosave"));
        tap(game, findCheckButton(game, "start_paused"));
        findVisible(game, SwitchUiElement.class).setValueIndex(0);
        key(game, Input.Keys.ESCAPE); // back: the screen saves when it closes
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());

        // Replaces the singleton, so the old in-memory values are gone and only loadValues can
        // bring the saved ones back.
        SettingsManager.initialize();
        SettingsManager settings = SettingsManager.getInstance();
        assertFalse(settings.autosave); // a fresh instance before loading
        settings.loadValues();
        assertFalse(settings.blood);
        assertTrue(settings.autosave);
        assertTrue(settings.startPaused);
        assertEquals(0, settings.graphicsQuality);
        // Lefty and adaptive difficulty were not touched, so they are checked for their expected
        // values after the reload.
        assertFalse(settings.lefty);
        assertTrue(settings.adaptiveDifficulty);

        // Reopening the screen must show the stored states on the boxes again.
        tapButton(game, "settings");
        frames(game, 40);
        assertFalse(findCheckButton(game, "blood").isChecked());
        assertTrue(findCheckButton(game, "autosave").isChecked());
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void languageListComesFromLanguagesFileAndChoiceIsStored() throws Exception {
        YioGdxGame game = startGame();
        tapButton(game, "settings");
        tapButton(game, "language");
        frames(game, 40);
        ArrayList<LanguageChooseItem> languages = LanguagesManager.getInstance().getChooseListItems();
        // The screen's list is expected in the items' natural sort order, so the reference list is
        // sorted before comparing by index.
        Collections.sort(languages);
        CustomizableListYio list = findVisible(game, CustomizableListYio.class);
        assertEquals(languages.size(), list.items.size());
        for (int i = 0; i < languages.size(); i++) {
            assertEquals(languages.get(i).title, ((ScrollListItem) list.items.get(i)).title.string);
        }

        // Linear search by name; an item list without en_UK runs past the end and throws.
        int english = 0;
        while (!languages.get(english).name.equals("en_UK")) english++;
        // Kept to show that choosing a language creates a new settings scene object.
        SceneYio oldSettings = Scenes.settings;
        tap(game, list.items.get(english));
        // the choice rebuilds the scenes in a runnable of the application's thread
        CountDownLatch applied = new CountDownLatch(1);
        // libGDX runs posted runnables in the order they were posted, so when this one counts down
        // the rebuild posted by the tap has already run; await gives up after 30 seconds.
        Gdx.app.postRunnable(applied::countDown);
        assertTrue(applied.await(30, TimeUnit.SECONDS));
        frames(game, 40);

        assertNotSame(oldSettings, Scenes.settings);
        assertTrue(Scenes.settings.isCurrentlyVisible());
        assertEquals("en_UK", LanguagesManager.getInstance().getLanguage());
        assertEquals("Play", LanguagesManager.getInstance().getString("play"));
        Preferences languagePrefs = Gdx.app.getPreferences(LocaleWorker.prefs);
        // The default passed is true, so the assertion only passes if false was actually stored
        // under "auto".
        assertFalse(languagePrefs.getBoolean("auto", true));
        assertEquals("en_UK", languagePrefs.getString("lang_name"));
        // An unknown key comes back as the key itself.
        assertEquals("no_such_key", LanguagesManager.getInstance().getString("no_such_key"));
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void everyKeyLookedUpByNameHasAValue() throws Exception {
        startGame();
        // statistics lines and the editor panels' switch values
        ArrayList<String> keys = new ArrayList<>(Arrays.asList("units_created", "units_died", "buildings_built",
                "buildings_destroyed", "shots_fired", "minerals_stolen", "walls", "floor", "holes", "gear", "bomb",
                "bone", "removal", "lighting", "eyes", "hideouts", "wave_points"));
        // enums whose names are looked up: goals, switches, sliders, lists, the code entry buttons
        for (Class<? extends Enum<?>> type : Arrays.asList(GoalType.class, BarbarianBehavior.class,
                AgwTemplateType.class, WeaponType.class, UpgradeType.class, BuildingType.class, Faction.class,
                Difficulty.class, LevelSize.class, MoodType.class, GameMode.class, EcbType.class, MovementType.class)) {
            // Enum constant names are used as keys exactly as they are declared.
            for (Enum<?> value : type.getEnumConstants()) keys.add(value.name());
        }
        for (String key : keys) {
            // Since a missing key is returned unchanged, any other result shows that the key has a
            // value.
            assertNotEquals(key, LanguagesManager.getInstance().getString(key));
        }
    }


    /**
     * Finds a check button by its localized title, skipping buttons whose factor is not in the
     * appear state, so buttons of a scene that is closing do not match. It throws AssertionError
     * when none matches.
     */
    private CheckButtonYio findCheckButton(YioGdxGame game, String key) {
        String name = LanguagesManager.getInstance().getString(key);
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (!(element instanceof CheckButtonYio) || !element.getFactor().isInAppearState()) continue;
            CheckButtonYio checkButton = (CheckButtonYio) element;
            if (name.equals(checkButton.title.string)) return checkButton;
        }
        throw new AssertionError("no check button " + key);
    }
}
