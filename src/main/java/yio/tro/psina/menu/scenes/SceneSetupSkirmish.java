/*
 * Screen for starting a skirmish. Five controls in a white panel pick the level size, the
 * difficulty, the number of factions, the human faction or none, and fog. onAppear loads their
 * indices from libGDX preferences. The start button saves the current indices, turns them into
 * LoadingParameters with a new random seed, and asks the loading manager for a skirmish loading
 * scene. Every control stores an index, which is mapped through its own array or enum when read.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.ColorYio;

/**
 * Parameters of a new skirmish. The choices are kept in preferences for the next visit.
 */
public class SceneSetupSkirmish extends SceneYio {

    /**
     * Name of the preferences store. Every value kept in it is a control index, not a game value.
     */
    private static final String PREFS = "yio.tro.psina.skirmish";
    // Easiest first; Difficulty itself is declared in another order.
    private static final Difficulty[] DIFFICULTIES = {Difficulty.easy, Difficulty.normal, Difficulty.hard, Difficulty.expert};
    /**
     * The factions switch index maps into this array: index 0 means 2 factions and index 2 means
     * 4.
     */
    private static final int[] FACTIONS_QUANTITIES = {2, 3, 4};
    private ButtonYio panel;
    private SliderElement sliderLevelSize;
    private SwitchUiElement switchDifficulty;
    private SwitchUiElement switchFactions;
    private SwitchUiElement switchPlayer;
    private CheckButtonYio chkFog;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));
        createPanel();
        createInternals();
        createStartButton();
    }


    private void createPanel() {
        panel = uiFactory.getButton()
                .setSize(0.9, 0.47)
                .centerHorizontal()
                .alignTop(0.12)
                .setSilent(true)
                .setBackground(BackgroundYio.white);
    }


    private void createInternals() {
        sliderLevelSize = uiFactory.getSlider()
                .setParent(panel)
                .centerHorizontal()
                .alignTop(0.02)
                .setTitle("level_size")
                .setAccentColor(ColorYio.aqua)
                .setPossibleValues(LevelSize.class);

        // Lists DIFFICULTIES in their array order, so its index selects from that array, not from
        // Difficulty.values().
        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(sliderLevelSize, 0.01)
                .setTitle("difficulty")
                .setPossibleValues(getDifficultyNames());

        switchFactions = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(switchDifficulty, 0)
                .setTitle("factions")
                .setPossibleValues(FACTIONS_QUANTITIES);

        switchPlayer = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(switchFactions, 0)
                .setTitle("player")
                .setPossibleValues(getPlayerValues());

        chkFog = uiFactory.getCheckButton()
                .setParent(panel)
                .centerHorizontal()
                .alignUnder(switchPlayer, 0.01)
                .setName("fog");
    }


    /**
     * Names follow DIFFICULTIES order and are built by string concatenation, which uses each
     * constant's toString.
     */
    private String[] getDifficultyNames() {
        String[] names = new String[DIFFICULTIES.length];
        for (int i = 0; i < DIFFICULTIES.length; i++) {
            names[i] = "" + DIFFICULTIES[i];
        }
        return names;
    }


    /**
     * One entry per faction in ordinal order and a last "ai_battle" entry for no human player.
     */
    private String[] getPlayerValues() {
        // With n factions the array has n + 1 entries, and index n is the entry with no human
        // player.
        String[] values = new String[Faction.values().length + 1];
        for (int i = 0; i < Faction.values().length; i++) {
            values[i] = "" + Faction.values()[i];
        }
        values[Faction.values().length] = "ai_battle";
        return values;
    }


    private void createStartButton() {
        uiFactory.getButton()
                .setSize(0.6, 0.07)
                .centerHorizontal()
                .alignUnder(panel, 0.04)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .applyText("start")
                .setReaction(getStartReaction());
    }


    private Reaction getStartReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                saveValues();
                yioGdxGame.loadingManager.createLoadingScene(LoadingType.skirmish, createLoadingParameters());
            }
        };
    }


    private LoadingParameters createLoadingParameters() {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.values()[sliderLevelSize.getValueIndex()]);
        parameters.setDifficulty(DIFFICULTIES[switchDifficulty.getValueIndex()]);
        parameters.setFactionsQuantity(FACTIONS_QUANTITIES[switchFactions.getValueIndex()]);
        parameters.setHumanFaction(getChosenHumanFaction());
        parameters.setFog(chkFog.isChecked());
        // A new random seed on each start, so the same settings still give a different level; the
        // seed is not saved.
        parameters.setSeed(YioGdxGame.random.nextLong());
        return parameters;
    }


    private Faction getChosenHumanFaction() {
        int index = switchPlayer.getValueIndex();
        // The last player entry, ai_battle, becomes a null human faction.
        if (index == Faction.values().length) return null;
        return Faction.values()[index];
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Runs each time the scene appears, so the controls show the last saved choices rather
        // than whatever was left on screen without pressing start.
        loadValues();
    }


    private void loadValues() {
        Preferences preferences = getPreferences();
        // Stored values are indices, so reordering LevelSize, DIFFICULTIES, FACTIONS_QUANTITIES or
        // Faction changes what a saved choice means.
        sliderLevelSize.setValueIndex(preferences.getInteger("level_size", LevelSize.average.ordinal()));
        // Defaults: difficulty index 1 is normal in DIFFICULTIES, factions index 0 is 2 factions,
        // and the player defaults to the green faction's ordinal.
        switchDifficulty.setValueIndex(preferences.getInteger("difficulty", 1));
        switchFactions.setValueIndex(preferences.getInteger("factions", 0));
        switchPlayer.setValueIndex(preferences.getInteger("player", Faction.green.ordinal()));
        chkFog.setChecked(preferences.getBoolean("fog", false));
    }


    private void saveValues() {
        Preferences preferences = getPreferences();
        preferences.putInteger("level_size", sliderLevelSize.getValueIndex());
        preferences.putInteger("difficulty", switchDifficulty.getValueIndex());
        preferences.putInteger("factions", switchFactions.getValueIndex());
        preferences.putInteger("player", switchPlayer.getValueIndex());
        preferences.putBoolean("fog", chkFog.isChecked());
        // flush writes the values to storage; without it the puts may stay only in memory.
        preferences.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }
}
