/*
 * Global debug, cheat and display switches, kept as public static booleans so any code can read or
 * flip them without an instance. None has an initializer, so each one is false when the class
 * loads and stays false until something sets it. Because they are static, a value that has been
 * set lasts for as long as the class stays loaded, not just for one game. The flags are
 * independent of each other. Nothing here links related flags or stops contradictory ones, such as
 * slowMo and ultraSpeed, from both being true.
 */
package yio.tro.psina.game.debug;

public class DebugFlags {

    public static boolean timerVisible;
    public static boolean testingModeEnabled;
    public static boolean forceAdventureDifficulty;
    public static boolean fieldDebugEnabled;
    public static boolean cheatDamage;
    public static boolean cheatQuickHouses;
    public static boolean cheatInfiniteRockets;
    public static boolean unlockLevels;
    public static boolean disableFakeLegs;
    public static boolean showUiFrame;
    public static boolean cheatCheapPrices;
    public static boolean fogInfo;
    public static boolean editButtonEnabled;
    public static boolean activeBugsDetection;
    public static boolean keepUnitsQuantity;
    public static boolean consecutiveCampaign;
    public static boolean showFps;
    public static boolean slowMo;
    public static boolean ultraSpeed;
    public static boolean renderDebugStuff;
    public static boolean showBalls;
    public static boolean showWayPoints;
    public static boolean showWaitingLines;
    public static boolean showMuzzles;
    public static boolean showRays;
    public static boolean showConstructionArea;
    public static boolean showBarbarianCells;
    public static boolean showRawDecorations;
    public static boolean uiParticlesDisabled;
    public static boolean showCursorPosition;
    public static boolean showCampaignLevelCodes;
    public static boolean showGravitationalField;
    public static boolean superUserEnabled;
    public static boolean showBuildingCollisions;
    public static boolean showCellFieldBounds;
    public static boolean showCellConnections;
    public static boolean showLgStamps;
    public static boolean showAiBuildingIdeas;
    public static boolean showAiStorageAreas;
    public static boolean showAiMoodOnCyberBrain;
    public static boolean showAiTabooCells;
    public static boolean showAiFlags;
    public static boolean showAiBlockedCells;
    public static boolean showAiLandscapeAnalysis;
    public static boolean showAiPlansParent;
    public static boolean showAiBaseAreas;
    public static boolean showBunkerAttackAreas;
    public static boolean logStartupProcess;
    public static boolean soundStatistics;
    public static boolean convexDisabled;
}
