/*
 * Keeps the set of completed campaign level indices and stores it in libGDX Preferences as a
 * space-separated string under "progress". getInstance creates the single instance and loads the
 * stored values on first use, and initialize discards it and reloads. Completion calls add an
 * index, notify the campaign scene and save at once. From the same list the class works out each
 * level's lock state and the next level to play. launchCampaignLevel starts either a stored level
 * code or a random level whose difficulty comes from the index.
 */
package yio.tro.psina.game.general.campaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.IwLaunchCampaign;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.XmlDiagnostics;

public class CampaignManager {

    public static final int LAST_LEVEL_INDEX = 257;
    private static final String PREFS = "yio.tro.psina.campaign";
    private static CampaignManager instance;
    /**
     * Indices in the order they were completed, not sorted; isLevelCompleted scans it linearly.
     */
    public ArrayList<Integer> completedLevels;


    public CampaignManager() {
        completedLevels = new ArrayList<>();
    }


    public static void initialize() {
        instance = null;
        getInstance();
    }


    public static CampaignManager getInstance() {
        if (instance == null) {
            instance = new CampaignManager();
            instance.loadValues();
        }
        return instance;
    }


    public void loadValues() {
        // Splitting on single spaces leaves an empty last piece because of the trailing space
        // saveValues writes, and an empty stored string also gives an empty piece; the length
        // check skips both, and any non-numeric piece makes Integer.valueOf throw
        // NumberFormatException.
        String[] arr = getPreferences().getString("progress").split(" ");
        completedLevels.clear();
        for (String s : arr) {
            if (s.length() < 1) continue;
            completedLevels.add(Integer.valueOf(s));
        }
    }


    public void onLevelCompleted(int levelIndex) {
        // Already completed indices are ignored, so replaying a level does not add a duplicate or
        // trigger another save.
        if (isLevelCompleted(levelIndex)) return;

        completedLevels.add(levelIndex);
        onLevelMarkedAsCompleted();
        saveValues();

        AdaptivityManager.getInstance().onCampaignLevelCompleted();
    }


    /**
     * Marks every level from 0 to n inclusive, for example n = 3 adds 0, 1, 2 and 3 if missing,
     * then notifies the scene and saves once.
     */
    public void transferProgress(int n) {
        for (int i = 0; i <= n; i++) {
            if (isLevelCompleted(i)) continue;
            completedLevels.add(i);
        }

        onLevelMarkedAsCompleted();
        saveValues();
    }


    private void onLevelMarkedAsCompleted() {
        Scenes.campaign.onLevelMarkedAsCompleted();
    }


    /**
     * Levels at or past the last index return themselves.
     */
    public int getNextLevelIndex(int levelIndex) {
        if (levelIndex >= getLastLevelIndex()) return levelIndex;
        int nextIndex = levelIndex + 1;

        if (DebugFlags.consecutiveCampaign) return nextIndex; // no checks in this case

        // skip completed levels, wrapping around until we return to the start
        while (nextIndex != levelIndex && isLevelCompleted(nextIndex)) {
            nextIndex++;
            if (nextIndex > getLastLevelIndex()) nextIndex = 0;
        }
        return nextIndex;
    }


    public boolean isLevelCompleted(int levelIndex) {
        // Treating -1 as completed lets getLevelType unlock level 0 without a real predecessor.
        if (levelIndex == -1) return true;
        for (Integer a : completedLevels) {
            if (a.intValue() == levelIndex) return true;
        }
        return false;
    }


    public boolean areAllLevelsCompleted() {
        // Compares the entry count with the last index, so with last index 41 it needs 42 entries.
        return completedLevels.size() > getLastLevelIndex();
    }


    public void saveValues() {
        Preferences prefs = getPreferences();

        StringBuilder builder = new StringBuilder();
        for (Integer a : completedLevels) {
            builder.append(a).append(" ");
        }
        prefs.putString("progress", builder.toString());

        // flush writes the string to storage; without it the change could stay only in memory.
        prefs.flush();
    }


    private Preferences getPreferences() {
        return Gdx.app.getPreferences(PREFS);
    }


    public int getIndexOfFirstUnlockedLevel() {
        // The scan stops before getLastLevelIndex, so the last level itself is never returned, and
        // 0 comes back when nothing matches.
        for (int i = 0; i < getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) return i;
        }
        return 0;
    }


    public int getIndexOfHighestUnlockedLevel() {
        int index = 0;

        for (int i = 0; i < getLastLevelIndex(); i++) {
            if (getLevelType(i) == CciType.unlocked) index = i;
        }

        return index;
    }


    public void launchCampaignLevel(YioGdxGame gameController, int levelIndex) {
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.setLevelIndex(levelIndex);
        LoadingManager loadingManager = gameController.loadingManager;
        String levelCode = CampaignLevelStorage.getLevelCode(levelIndex);
        // When diagnostics option 7 is active, levels above 11 get a one-character code, which
        // sends them down the random-generation path below.
        if (XmlDiagnostics.getInstance().isActivated(7) && levelIndex > 11) {
            levelCode = "-";
        }
        // Codes of two characters or fewer count as no stored level.
        if (levelCode.length() > 2) {
            loadingParameters.setLevelCode(levelCode);
            IwLaunchCampaign generationWorker = new IwLaunchCampaign(gameController.gameController);
            generationWorker.setLoadingParameters(loadingParameters);
            generationWorker.perform(levelCode);
            return;
        }

        // if we reach this part of code, it means that campaign level is generated randomly
        loadingParameters.setDifficulty(getDifficulty(levelIndex));
        loadingManager.createLoadingScene(LoadingType.campaign_random, loadingParameters);
    }


    /**
     * Random is seeded with levelIndex * 10083, so a given level always gets the same difficulty.
     * Below 50 the hard chance grows 0.004 per level from 0.1 at level 20 and is capped at 0.2
     * from level 45; for example, level 30 gives 0.14.
     */
    private Difficulty getDifficulty(int levelIndex) {
        if (DebugFlags.forceAdventureDifficulty) {
            return AdventureGenerationWorker.forcedDifficulty;
        }

        if (levelIndex < 10) return Difficulty.easy;
        if (levelIndex < 20) return Difficulty.normal;
        if (levelIndex < 50) {
            float minExpertChance = (levelIndex - 20) * 0.004f + 0.1f;
            minExpertChance = Math.min(0.2f, minExpertChance);
            Random random = new Random(levelIndex * 10083L);
            if (random.nextFloat() < minExpertChance) return Difficulty.hard;
            return Difficulty.normal;
        }

        // to campaign end
        float minExpertChance = (levelIndex - 50) * 0.0013333334f + 0.05f;
        minExpertChance = Math.min(0.25f, minExpertChance);
        Random random = new Random(levelIndex * 10083L);
        float rnd = random.nextFloat();
        if (rnd > 0.9) return Difficulty.normal;
        if (rnd < minExpertChance) return Difficulty.expert;
        return Difficulty.hard;
    }


    /**
     * Starts at 300 and drops by 3 per level, clamped at 0; level 10 gives 270, and level 100 or
     * above gives 0.
     */
    public static int getAiPeacefulTime(int levelIndex) {
        int defaultTime = 300;
        defaultTime -= 3 * levelIndex;
        defaultTime = Math.max(0, defaultTime);
        return defaultTime;
    }


    /**
     * Separate from LAST_LEVEL_INDEX, which only bounds the range used for progress codes.
     */
    public static int getLastLevelIndex() {
        switch (YioGdxGame.platformType) {
            case steam:
                return 24;
            default:
                return 41;
        }
    }


    /**
     * A level is unknown unless it or one of the three levels before it is completed, so levels 0
     * to 2 start unlocked through the -1 rule and completing level 4 unlocks levels 5 to 7.
     */
    public CciType getLevelType(int levelIndex) {
        if (isLevelCompleted(levelIndex)) return CciType.completed;
        if (!isLevelCompleted(levelIndex - 1)
                && !isLevelCompleted(levelIndex - 2)
                && !isLevelCompleted(levelIndex - 3))
            return CciType.unknown;
        return CciType.unlocked;
    }


    /**
     * Rises from 8 at level 0 to 16 at level 50, with 12 at level 25 after truncation; above 50
     * the limit is 0.
     */
    public static int getAiBuildingsLimit(int levelIndex) {
        if (levelIndex > 50) return 0;
        return (int) ((levelIndex / 50f) * 8 + 8);
    }
}
