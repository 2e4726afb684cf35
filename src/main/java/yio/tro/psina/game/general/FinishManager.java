/*
 * Periodically checks whether the game has ended. Once it has, finish builds a SimulationResults
 * and counts down ENDING_DURATION moves before showing the results scene. The start flags set in
 * onEndCreation limit which conditions apply: a level that began without a human cyber brain
 * cannot be lost by lacking one, and without goals it is won by destroying enemies only if enemies
 * were present at the start. Checking stops once the ending phase begins, so the result is fixed
 * by the first condition found.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.calendar.CalendarManager;

/**
 * Detects the end of a game. The player loses when their faction is gone, their cyber brain is
 * destroyed or a goal has failed, and wins when every goal is completed; a level without goals is
 * won by destroying every enemy. With no human faction the game ends when one faction is left.
 * Campaign and calendar victories are recorded at once; the results scene follows a short ending
 * phase.
 */
public class FinishManager {

    /**
     * Number of move calls between finish and the results scene.
     */
    private static final int ENDING_DURATION = 120;

    ObjectsLayer objectsLayer;
    RepeatYio<FinishManager> repeatCheck;
    /**
     * Once true, it is cleared only by resetValues, when the next level's basic stuff is created.
     */
    boolean endingPhase;
    int endingCountDown;
    SimulationResults simulationResults;
    boolean enemiesPresentAtStart;
    boolean humanBrainAtStart;
    int factionsAtStart;


    public FinishManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        // Wraps checkForFinish so that move can drive it through repeatCheck.
        repeatCheck = new RepeatYio<FinishManager>(this, 30) {
            @Override
            public void performAction() {
                parent.checkForFinish();
            }
        };
        // resetValues runs again in onBasicStuffCreated, so each new level starts without an
        // ending phase or stale start flags.
        resetValues();
    }


    private void resetValues() {
        endingPhase = false;
        endingCountDown = 0;
        simulationResults = null;
        enemiesPresentAtStart = false;
        humanBrainAtStart = false;
        factionsAtStart = 0;
    }


    public void onBasicStuffCreated() {
        resetValues();
    }


    public void onAdvancedStuffCreated() {

    }


    /**
     * Must run after the level is fully built, because the start flags read the factions and
     * buildings that are present.
     */
    public void onEndCreation() {
        factionsAtStart = countPresentFactions();
        Faction humanFaction = getHumanFaction();
        // False when there is no human faction, or when no enemies existed to begin with.
        enemiesPresentAtStart = humanFaction != null && !objectsLayer.goalsManager.areAllEnemiesDestroyed();
        humanBrainAtStart = humanFaction != null && hasCyberBrain(humanFaction);
    }


    public void move() {
        // During the ending phase no checks run, so finish cannot be called a second time.
        if (endingPhase) {
            moveEndingPhase();
            return;
        }
        repeatCheck.move();
    }


    private void moveEndingPhase() {
        // A count of 0 means the results were already shown, so later moves do nothing. From 120,
        // the 120th move reaches 0 and calls showResults once.
        if (endingCountDown == 0) return;
        endingCountDown--;
        if (endingCountDown > 0) return;
        showResults();
    }


    void checkForFinish() {
        // Editor mode never finishes.
        if (objectsLayer.gameController.gameMode == GameMode.editor) return;
        Faction humanFaction = getHumanFaction();
        if (humanFaction == null) {
            // AI-only game: with 3 factions at start it ends when at most one remains, recorded as
            // victory false. A game that started with one faction never ends this way.
            if (factionsAtStart > 1 && countPresentFactions() <= 1) {
                finish(false);
            }
            return;
        }
        // Defeat is tested before victory, so if both hold in the same check the game is lost.
        if (isDefeated(humanFaction)) {
            finish(false);
            return;
        }
        if (isVictory()) {
            finish(true);
        }
    }


    private boolean isDefeated(Faction humanFaction) {
        if (!objectsLayer.factionsWorker.isPresent(humanFaction)) return true;
        // The brain rule applies only if the human faction had a cyber brain when creation ended.
        if (humanBrainAtStart && !hasCyberBrain(humanFaction)) return true;
        return objectsLayer.goalsManager.isSomethingFailed();
    }


    private boolean hasCyberBrain(Faction faction) {
        return objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction) != null;
    }


    private boolean isVictory() {
        // When the level has goals, they alone decide victory and the enemies rule is not used.
        if (objectsLayer.goalsManager.goals.size() > 0) {
            return objectsLayer.goalsManager.areAllGoalsCompleted();
        }
        // With no goals and no enemies at start, this is never true; doForceWinManually is then
        // the only way to win.
        return enemiesPresentAtStart && objectsLayer.goalsManager.areAllEnemiesDestroyed();
    }


    /**
     * Barbarians are not counted.
     */
    private int countPresentFactions() {
        int count = 0;
        for (Faction faction : Faction.values()) {
            // Barbarians are excluded, so they neither keep an AI battle going nor count as a
            // remaining faction.
            if (faction == objectsLayer.barbariansManager.faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(faction)) continue;
            count++;
        }
        return count;
    }


    public void doForceWinManually() {
        if (endingPhase) return;
        finish(true);
    }


    private void finish(boolean victory) {
        GameController gameController = objectsLayer.gameController;
        endingPhase = true;
        endingCountDown = ENDING_DURATION;

        simulationResults = new SimulationResults();
        simulationResults.victory = victory;
        // Decided at finish time from the current human faction.
        simulationResults.aiBattle = getHumanFaction() == null;
        simulationResults.gameMode = gameController.gameMode;
        // A name of "-" becomes an empty levelName.
        simulationResults.levelName = gameController.pmName.equals("-") ? "" : gameController.pmName;
        simulationResults.statisticsData = new StatisticsData();
        // Copied through an encode and decode round trip into a new object, so stat changes during
        // the ending phase don't alter the results.
        simulationResults.statisticsData.decode(objectsLayer.statisticsData.encode());

        // Defeats and AI battles record no progress.
        if (victory && !simulationResults.aiBattle) {
            onVictory();
        }
    }


    private void onVictory() {
        ProgressDataStorage progressData = objectsLayer.progressDataStorage;
        switch (objectsLayer.gameController.gameMode) {
            default:
                break;
            case campaign:
                // A negative index means the level is not a campaign level, so nothing is
                // recorded.
                if (progressData.levelIndex < 0) break;
                CampaignManager.getInstance().onLevelCompleted(progressData.levelIndex);
                break;
            case calendar:
                // A negative year means there is no calendar date to mark.
                if (progressData.year < 0) break;
                CalendarManager.getInstance().onLevelCompleted(progressData.year, progressData.month, progressData.day);
                break;
        }
    }


    private void showResults() {
        objectsLayer.gameController.yioGdxGame.applyFullTransitionToUI();
        Scenes.simulationResults.setSimulationResults(simulationResults);
        Scenes.simulationResults.create();
    }


    public boolean isInEndingPhase() {
        return endingPhase;
    }


    private Faction getHumanFaction() {
        return objectsLayer.factionsWorker.humanFaction;
    }
}
