/*
 * Holds one shared instance of every menu scene in public static fields and builds them all in a
 * single pass. Until createAllScenes runs, each field is null, so it must be called before any
 * code reads a scene from here. After that, callers reach a scene directly through its field, such
 * as Scenes.mainMenu. The scene classes come from this package and from its editor, gameplay,
 * info, options and saves subpackages, and each one is created with its no-argument constructor.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.scenes.editor.SceneAddTask;
import yio.tro.psina.menu.scenes.editor.SceneAddWave;
import yio.tro.psina.menu.scenes.editor.SceneEditBarbarians;
import yio.tro.psina.menu.scenes.editor.SceneEditBuildings;
import yio.tro.psina.menu.scenes.editor.SceneEditLandscape;
import yio.tro.psina.menu.scenes.editor.SceneEditMessages;
import yio.tro.psina.menu.scenes.editor.SceneEditMinerals;
import yio.tro.psina.menu.scenes.editor.SceneEditOther;
import yio.tro.psina.menu.scenes.editor.SceneEditSingleTask;
import yio.tro.psina.menu.scenes.editor.SceneEditSingleWave;
import yio.tro.psina.menu.scenes.editor.SceneEditTasks;
import yio.tro.psina.menu.scenes.editor.SceneEditUnits;
import yio.tro.psina.menu.scenes.editor.SceneEditorAutomation;
import yio.tro.psina.menu.scenes.editor.SceneEditorChooseGoalType;
import yio.tro.psina.menu.scenes.editor.SceneEditorLobby;
import yio.tro.psina.menu.scenes.editor.SceneEditorOverlay;
import yio.tro.psina.menu.scenes.editor.SceneEditorPauseMenu;
import yio.tro.psina.menu.scenes.editor.SceneEditorSetup;
import yio.tro.psina.menu.scenes.editor.SceneLaunchBuffer;
import yio.tro.psina.menu.scenes.editor.SceneSetupNewEditorLevel;
import yio.tro.psina.menu.scenes.gameplay.SceneAndroidDebugActions;
import yio.tro.psina.menu.scenes.gameplay.SceneBunkerRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneChangeAiMoodManually;
import yio.tro.psina.menu.scenes.gameplay.SceneCheats;
import yio.tro.psina.menu.scenes.gameplay.SceneChooseTouchModeManually;
import yio.tro.psina.menu.scenes.gameplay.SceneConstructionMenu;
import yio.tro.psina.menu.scenes.gameplay.SceneConverterRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneDebugPanel;
import yio.tro.psina.menu.scenes.gameplay.SceneEditPanel;
import yio.tro.psina.menu.scenes.gameplay.SceneEnableCoachProposition;
import yio.tro.psina.menu.scenes.gameplay.SceneFirstAidPostUI;
import yio.tro.psina.menu.scenes.gameplay.SceneGoals;
import yio.tro.psina.menu.scenes.gameplay.SceneHouseUI;
import yio.tro.psina.menu.scenes.gameplay.SceneMechanicsOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneMessageDialog;
import yio.tro.psina.menu.scenes.gameplay.ScenePopulation;
import yio.tro.psina.menu.scenes.gameplay.SceneSimulationOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneSimulationResults;
import yio.tro.psina.menu.scenes.gameplay.SceneSpyRequests;
import yio.tro.psina.menu.scenes.gameplay.SceneStatistics;
import yio.tro.psina.menu.scenes.gameplay.SceneTmBuildOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneTmChooseVacuumAreaOverlay;
import yio.tro.psina.menu.scenes.gameplay.SceneUpgrades;
import yio.tro.psina.menu.scenes.info.SceneAboutGame;
import yio.tro.psina.menu.scenes.info.SceneAboutImportProgress;
import yio.tro.psina.menu.scenes.info.SceneAboutProVersion;
import yio.tro.psina.menu.scenes.info.SceneArticle;
import yio.tro.psina.menu.scenes.info.SceneHelp;
import yio.tro.psina.menu.scenes.info.SceneSpecialThanks;
import yio.tro.psina.menu.scenes.options.SceneLanguages;
import yio.tro.psina.menu.scenes.options.SceneSettings;
import yio.tro.psina.menu.scenes.saves.SceneConfirmSlotDeletion;
import yio.tro.psina.menu.scenes.saves.SceneLoadFromSlot;
import yio.tro.psina.menu.scenes.saves.SceneSaveToSlot;
import yio.tro.psina.menu.scenes.saves.SceneSlotContextMenu;

/**
 * A static registry rather than an object: it has no instance members. The 90 fields are neither
 * final nor private, so any code can read them or swap in another instance, and the registry
 * itself keeps no record of which scene is showing.
 */
public class Scenes {

    /**
     * Types used without an import, like this one, live in the same package as the registry; the
     * imports above show where the rest come from.
     */
    public static SceneMainMenu mainMenu;
    /**
     * The info subpackage supplies this field along with specialThanks, aboutProVersion,
     * aboutImportProgress, help and article.
     */
    public static SceneAboutGame aboutGame;
    public static SceneChooseGameMode chooseGameMode;
    /**
     * One of the many gameplay subpackage scenes; the others are spread through the list rather
     * than grouped, so declaration order follows no package boundary.
     */
    public static SceneSimulationOverlay simulationOverlay;
    public static SceneDefaultPauseMenu defaultPauseMenu;
    public static SceneNotification notification;
    /**
     * settings and languages below are the only fields typed from the options subpackage.
     */
    public static SceneSettings settings;
    public static SceneSpecialThanks specialThanks;
    public static SceneLanguages languages;
    public static SceneTestScreen testScreen;
    public static SceneDebugTests debugTests;
    public static SceneTestResults testResults;
    public static SceneSecretScreen secretScreen;
    public static SceneSetupSkirmish setupSkirmish;
    public static SceneKeyboard keyboard;
    public static SceneDebugPanel debugPanel;
    public static SceneMechanicsOverlay mechanicsOverlay;
    public static SceneExceptionReport exceptionReport;
    public static SceneConfirmRestart confirmRestart;
    public static SceneToast toast;
    public static SceneResearchFactorBehavior researchFactorBehavior;
    public static SceneSetupPlotParameters setupPlotParameters;
    public static SceneSpawnPlotsByMovementType spawnPlotsByMovementType;
    public static SceneSpawnPlotsBySpeed spawnPlotsBySpeed;
    public static SceneSimulationResults simulationResults;
    public static SceneCalendar calendar;
    public static SceneCampaign campaign;
    public static SceneAboutProVersion aboutProVersion;
    public static SceneSamples samples;
    /**
     * These four consecutive fields are the only ones whose types come from the saves subpackage.
     */
    public static SceneSlotContextMenu slotContextMenu;
    public static SceneConfirmSlotDeletion confirmSlotDeletion;
    public static SceneSaveToSlot saveToSlot;
    public static SceneLoadFromSlot loadFromSlot;
    /**
     * Editor subpackage scenes appear here and at launchBuffer, then again as one unbroken run
     * from editorSetup through editorAutomation.
     */
    public static SceneEditorLobby editorLobby;
    public static SceneSetupNewEditorLevel setupNewEditorLevel;
    public static SceneEditorPauseMenu editorPauseMenu;
    public static SceneEditorOverlay editorOverlay;
    public static SceneSyncProgress syncProgress;
    public static SceneAboutImportProgress aboutImportProgress;
    /**
     * launchBuffer is an editor scene declared among unrelated fields, yet it is still assigned at
     * the matching position inside createAllScenes.
     */
    public static SceneLaunchBuffer launchBuffer;
    public static SceneCalendarPauseMenu calendarPauseMenu;
    public static SceneCampaignPauseMenu campaignPauseMenu;
    public static SceneMessageDialog messageDialog;
    public static SceneTutorialPauseMenu tutorialPauseMenu;
    public static SceneStatistics statistics;
    public static SceneEasterEgg easterEgg;
    public static SceneEditPanel editPanel;
    public static SceneAttraction attraction;
    public static SceneChooseTouchModeManually chooseTouchModeManually;
    public static SceneTmBuildOverlay tmBuildOverlay;
    public static SceneConstructionMenu constructionMenu;
    public static SceneAndroidDebugActions androidDebugActions;
    public static SceneConverterRequests converterRequests;
    public static SceneBunkerRequests bunkerRequests;
    public static SceneSpyRequests spyRequests;
    public static SceneTmChooseVacuumAreaOverlay tmChooseVacuumAreaOverlay;
    public static SceneChangeAiMoodManually changeAiMoodManually;
    public static SceneLoading loading;
    public static SceneUpgrades upgrades;
    public static SceneGoals goals;
    public static SceneForceDifficulty forceDifficulty;
    public static SceneCheats cheats;
    /**
     * From here to editorAutomation every type is from the editor subpackage, and createAllScenes
     * builds them in this same sequence.
     */
    public static SceneEditorSetup editorSetup;
    public static SceneEditLandscape editLandscape;
    public static SceneEditMinerals editMinerals;
    public static SceneEditUnits editUnits;
    public static SceneEditBuildings editBuildings;
    public static SceneEditOther editOther;
    public static SceneEditTasks editTasks;
    public static SceneEditorChooseGoalType editorChooseGoalType;
    public static SceneAddTask addTask;
    public static SceneEditSingleTask editSingleTask;
    public static SceneEditMessages editMessages;
    public static SceneEditBarbarians editBarbarians;
    public static SceneAddWave addWave;
    public static SceneEditSingleWave editSingleWave;
    public static SceneEditorAutomation editorAutomation;
    /**
     * skirmishPauseMenu sits after the editor run but belongs to this package, like every other
     * pause menu except editorPauseMenu.
     */
    public static SceneSkirmishPauseMenu skirmishPauseMenu;
    public static SceneFirstAidPostUI firstAidPostUI;
    public static SceneCredits credits;
    public static ScenePrivacyPolicy privacyPolicy;
    public static ScenePopulation population;
    public static SceneHouseUI houseUI;
    public static SceneEnableCoachProposition enableCoachProposition;
    public static SceneCommunity community;
    public static SceneSpreadTheWord spreadTheWord;
    public static SceneAboutSteamVersion aboutSteamVersion;
    public static SceneHelp help;
    public static SceneArticle article;
    public static SceneSteamPromo steamPromo;


    /**
     * Assigns a freshly constructed scene to each of the 90 fields, one statement per field and in
     * the same order as the declarations, with no null checks or reuse of existing instances. A
     * second call therefore replaces every instance, and any reference copied out earlier keeps
     * pointing at the old object. If one constructor throws, the method stops there: fields later
     * in the list stay null on a first call, or keep their previous instances on a repeated one.
     */
    public static void createAllScenes() {
        // Order matters only if a scene constructor reads another field of this class. On the
        // first call, anything assigned below the current line is still null at that moment; for
        // example, code run inside mainMenu's constructor would see aboutGame as null.
        mainMenu = new SceneMainMenu();
        aboutGame = new SceneAboutGame();
        chooseGameMode = new SceneChooseGameMode();
        simulationOverlay = new SceneSimulationOverlay();
        defaultPauseMenu = new SceneDefaultPauseMenu();
        notification = new SceneNotification();
        settings = new SceneSettings();
        specialThanks = new SceneSpecialThanks();
        languages = new SceneLanguages();
        testScreen = new SceneTestScreen();
        debugTests = new SceneDebugTests();
        testResults = new SceneTestResults();
        secretScreen = new SceneSecretScreen();
        setupSkirmish = new SceneSetupSkirmish();
        keyboard = new SceneKeyboard();
        debugPanel = new SceneDebugPanel();
        mechanicsOverlay = new SceneMechanicsOverlay();
        exceptionReport = new SceneExceptionReport();
        confirmRestart = new SceneConfirmRestart();
        toast = new SceneToast();
        researchFactorBehavior = new SceneResearchFactorBehavior();
        setupPlotParameters = new SceneSetupPlotParameters();
        spawnPlotsByMovementType = new SceneSpawnPlotsByMovementType();
        spawnPlotsBySpeed = new SceneSpawnPlotsBySpeed();
        simulationResults = new SceneSimulationResults();
        calendar = new SceneCalendar();
        campaign = new SceneCampaign();
        aboutProVersion = new SceneAboutProVersion();
        samples = new SceneSamples();
        slotContextMenu = new SceneSlotContextMenu();
        confirmSlotDeletion = new SceneConfirmSlotDeletion();
        saveToSlot = new SceneSaveToSlot();
        loadFromSlot = new SceneLoadFromSlot();
        editorLobby = new SceneEditorLobby();
        setupNewEditorLevel = new SceneSetupNewEditorLevel();
        editorPauseMenu = new SceneEditorPauseMenu();
        editorOverlay = new SceneEditorOverlay();
        syncProgress = new SceneSyncProgress();
        aboutImportProgress = new SceneAboutImportProgress();
        launchBuffer = new SceneLaunchBuffer();
        calendarPauseMenu = new SceneCalendarPauseMenu();
        campaignPauseMenu = new SceneCampaignPauseMenu();
        messageDialog = new SceneMessageDialog();
        tutorialPauseMenu = new SceneTutorialPauseMenu();
        statistics = new SceneStatistics();
        easterEgg = new SceneEasterEgg();
        editPanel = new SceneEditPanel();
        attraction = new SceneAttraction();
        chooseTouchModeManually = new SceneChooseTouchModeManually();
        tmBuildOverlay = new SceneTmBuildOverlay();
        constructionMenu = new SceneConstructionMenu();
        androidDebugActions = new SceneAndroidDebugActions();
        converterRequests = new SceneConverterRequests();
        bunkerRequests = new SceneBunkerRequests();
        spyRequests = new SceneSpyRequests();
        tmChooseVacuumAreaOverlay = new SceneTmChooseVacuumAreaOverlay();
        changeAiMoodManually = new SceneChangeAiMoodManually();
        loading = new SceneLoading();
        upgrades = new SceneUpgrades();
        goals = new SceneGoals();
        forceDifficulty = new SceneForceDifficulty();
        cheats = new SceneCheats();
        // The editor setup and editing scenes are created consecutively, so during the first call
        // each of their constructors would find the earlier editor scenes already assigned and the
        // later ones still null.
        editorSetup = new SceneEditorSetup();
        editLandscape = new SceneEditLandscape();
        editMinerals = new SceneEditMinerals();
        editUnits = new SceneEditUnits();
        editBuildings = new SceneEditBuildings();
        editOther = new SceneEditOther();
        editTasks = new SceneEditTasks();
        editorChooseGoalType = new SceneEditorChooseGoalType();
        addTask = new SceneAddTask();
        editSingleTask = new SceneEditSingleTask();
        editMessages = new SceneEditMessages();
        editBarbarians = new SceneEditBarbarians();
        addWave = new SceneAddWave();
        editSingleWave = new SceneEditSingleWave();
        editorAutomation = new SceneEditorAutomation();
        // Everything from here to the end is constructed last, so on the first call none of these
        // is available yet to the constructors above.
        skirmishPauseMenu = new SceneSkirmishPauseMenu();
        firstAidPostUI = new SceneFirstAidPostUI();
        credits = new SceneCredits();
        privacyPolicy = new ScenePrivacyPolicy();
        population = new ScenePopulation();
        houseUI = new SceneHouseUI();
        enableCoachProposition = new SceneEnableCoachProposition();
        community = new SceneCommunity();
        spreadTheWord = new SceneSpreadTheWord();
        aboutSteamVersion = new SceneAboutSteamVersion();
        help = new SceneHelp();
        article = new SceneArticle();
        // Once this last assignment completes, every field in the registry holds an instance,
        // because a constructor invoked with new never yields null.
        steamPromo = new SceneSteamPromo();
    }
}
