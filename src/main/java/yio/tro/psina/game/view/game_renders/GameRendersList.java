/*
 * Holds one shared object for every game render and hands it out to GameView. getInstance builds
 * the instance and all of its render fields on the first call, and returns that same instance
 * after that. initialize drops the instance, so the next getInstance builds a new set of renders.
 * updateGameRenders passes the view to each render in the gameRenders list. createAllRenders only
 * assigns the fields, so a render is updated there only if it is also in that list. Draw order is
 * fixed by GameView.renderInternals, not by field or construction order here.
 */
package yio.tro.psina.game.view.game_renders;

import java.util.ArrayList;

import yio.tro.psina.game.view.GameView;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmBuild;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmChooseVacuumArea;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmDefault;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditBuildings;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditLandscape;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditLighting;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmEditOther;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmTestPathFinding;
import yio.tro.psina.game.view.game_renders.tm_renders.RenderTmTestVisibilityCache;

public class GameRendersList {

    public RenderDecalsToCache renderDecalsToCache;
    public RenderRagdollsToCache renderRagdollsToCache;
    /**
     * The only collection updateGameRenders walks; a render's view is set there only if it sits in
     * this list.
     */
    ArrayList<GameRender> gameRenders;
    public RenderBackground renderBackground;
    public RenderUnits renderUnits;
    public RenderCellDebugInfo renderCellDebugInfo;
    public RenderFieldRaw renderFieldRaw;
    public RenderFog renderFog;
    public RenderParticles renderParticles;
    public RenderTopMinerals renderTopMinerals;
    public RenderFloorMinerals renderFloorMinerals;
    public RenderSimulationCache renderSimulationCache;
    public RenderBufferDecals renderBufferDecals;
    public RenderDebugDecorations renderDebugDecorations;
    public RenderTmChooseVacuumArea renderTmChooseVacuumArea;
    public RenderDebugConstructionArea renderDebugConstructionArea;
    public RenderBarbarianCells renderBarbarianCells;
    public RenderDangerIndication renderDangerIndication;
    public RenderAiStateOnCyberBrain renderAiStateOnCyberBrain;
    public RenderAiTabooCells renderAiTabooCells;
    public RenderBunkerAttackAreas renderBunkerAttackAreas;
    public RenderWaitingLines renderWaitingLines;
    public RenderLgStamps renderLgStamps;
    public RenderTmTestVisibilityCache renderTmTestVisibilityCache;
    public RenderBalls renderBalls;
    public RenderGravity renderGravity;
    public RenderConstructionPlans renderConstructionPlans;
    public RenderAiLandscapeAnalysis renderAiLandscapeAnalysis;
    public RenderAiFlags renderAiFlags;
    public RenderAiStorageAreas renderAiStorageAreas;
    public RenderAiBlockedCells renderAiBlockedCells;
    public RenderAiBuildingIdeas renderAiBuildingIdeas;
    public RenderAiBaseAreas renderAiBaseAreas;
    public RenderTmDefault renderTmDefault;
    public RenderTmBuild renderTmBuild;
    public RenderBufferRagdolls renderBufferRagdolls;
    /**
     * Lazily built singleton. It is null before the first getInstance call and after initialize.
     */
    private static GameRendersList instance;
    public RenderBuildings renderBuildings;
    public RenderProjectiles renderProjectiles;
    public RenderTmEditLandscape renderTmEditLandscape;
    public RenderTmEditBuildings renderTmEditBuildings;
    public RenderTmEditOther renderTmEditOther;
    public RenderTmEditLighting renderTmEditLighting;
    public RenderTmTestPathFinding renderTmTestPathFinding;
    public RenderFlashes renderFlashes;
    public RenderFlags renderFlags;
    public RenderGlowingEyes renderGlowingEyes;
    public RenderChatBubbles renderChatBubbles;
    public RenderHealthBars renderHealthBars;


    /**
     * A list made with new directly keeps every render field null, because only getInstance calls
     * createAllRenders.
     */
    public GameRendersList() {
        gameRenders = new ArrayList<>();
    }


    public static GameRendersList getInstance() {
        // Builds the renders only on the first call, so all later callers share the same render
        // objects.
        if (instance == null) {
            instance = new GameRendersList();
            instance.createAllRenders();
        }

        return instance;
    }


    public static void initialize() {
        // Only clears the reference. Objects already holding the old renders keep them, and new
        // ones come from the next getInstance call.
        instance = null;
    }


    public void updateGameRenders(GameView gameView) {
        // Called with the view both when GameView is built and again in onResume after textures
        // are reloaded.
        for (GameRender gameRender : gameRenders) {
            gameRender.update(gameView);
        }
    }


    /**
     * Construction order here does not set draw order. Some renders made here, such as the
     * background, field and cache renders, are not called by GameView.renderInternals.
     */
    private void createAllRenders() {
        renderTmDefault = new RenderTmDefault();
        renderBackground = new RenderBackground();
        renderFieldRaw = new RenderFieldRaw();
        renderParticles = new RenderParticles();
        renderSimulationCache = new RenderSimulationCache();
        renderUnits = new RenderUnits();
        renderCellDebugInfo = new RenderCellDebugInfo();
        renderFog = new RenderFog();
        renderTmEditLighting = new RenderTmEditLighting();
        renderBufferRagdolls = new RenderBufferRagdolls();
        renderDecalsToCache = new RenderDecalsToCache();
        renderBufferDecals = new RenderBufferDecals();
        renderRagdollsToCache = new RenderRagdollsToCache();
        renderFloorMinerals = new RenderFloorMinerals();
        renderTopMinerals = new RenderTopMinerals();
        renderTmBuild = new RenderTmBuild();
        renderConstructionPlans = new RenderConstructionPlans();
        renderBuildings = new RenderBuildings();
        renderGravity = new RenderGravity();
        renderBalls = new RenderBalls();
        renderHealthBars = new RenderHealthBars();
        renderProjectiles = new RenderProjectiles();
        renderFlashes = new RenderFlashes();
        renderFlags = new RenderFlags();
        renderWaitingLines = new RenderWaitingLines();
        renderBunkerAttackAreas = new RenderBunkerAttackAreas();
        renderTmChooseVacuumArea = new RenderTmChooseVacuumArea();
        renderDebugConstructionArea = new RenderDebugConstructionArea();
        renderAiBlockedCells = new RenderAiBlockedCells();
        renderAiBuildingIdeas = new RenderAiBuildingIdeas();
        renderAiStorageAreas = new RenderAiStorageAreas();
        renderAiLandscapeAnalysis = new RenderAiLandscapeAnalysis();
        renderAiBaseAreas = new RenderAiBaseAreas();
        renderAiFlags = new RenderAiFlags();
        renderAiStateOnCyberBrain = new RenderAiStateOnCyberBrain();
        renderAiTabooCells = new RenderAiTabooCells();
        renderTmTestPathFinding = new RenderTmTestPathFinding();
        renderLgStamps = new RenderLgStamps();
        renderTmTestVisibilityCache = new RenderTmTestVisibilityCache();
        renderDangerIndication = new RenderDangerIndication();
        renderBarbarianCells = new RenderBarbarianCells();
        renderDebugDecorations = new RenderDebugDecorations();
        renderTmEditLandscape = new RenderTmEditLandscape();
        renderTmEditBuildings = new RenderTmEditBuildings();
        renderTmEditOther = new RenderTmEditOther();
        renderGlowingEyes = new RenderGlowingEyes();
        renderChatBubbles = new RenderChatBubbles();
    }
}
