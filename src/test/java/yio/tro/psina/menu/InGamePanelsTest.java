/*
 * Drives a running game through its in-game panels with simulated taps, key presses and stepped
 * frames, and checks which scene is visible after each step. Each test starts its own game with
 * startGame, and tearDown stops the shared Gdx support afterwards. The private helpers build on
 * each other: startSkirmishPastTheGoals relies on closePanel, which presses escape or taps a cell
 * found by tapEmptyCell. The build helper places a finished building through construction plans so
 * that openBuildingPanel can tap it. Panels animate in and out, so every visibility check comes
 * after a fixed number of frames or a bounded wait.
 */
package yio.tro.psina.menu;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.goals.GoalType;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.elements.gameplay.goals.GveRow;
import yio.tro.psina.menu.elements.gameplay.population.PopulationViewElement;
import yio.tro.psina.menu.scenes.AbstractPauseMenu;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.framesUntil;
import static yio.tro.psina.GameTestHelper.key;
import static yio.tro.psina.GameTestHelper.levelToScreen;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.startSmallSkirmish;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapButton;
import static yio.tro.psina.GameTestHelper.tapLevel;
import static yio.tro.psina.GameTestHelper.waitForLoading;

/**
 * Job 10: pause menus, restart, statistics, population, goals, upgrades, building panels,
 * construction menu and coach proposal, in a skirmish and in the first campaign level.
 */
public class InGamePanelsTest {

    /**
     * JUnit runs this after every test, whether it passed or failed, so each test's game is
     * stopped before the next one begins.
     */
    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void skirmishPanelsPauseMenusRestartAndStatistics() throws Exception {
        YioGdxGame game = startGame();
        startSmallSkirmish(game);
        frames(game, 30);
        assertTrue(Scenes.goals.isCurrentlyVisible()); // shown at launch
        closePanel(game, Scenes.goals, false);

        // The build button opens the construction menu, which is then closed with escape, the only
        // panel here closed by the back key.
        tap(game, Scenes.mechanicsOverlay.buildButton);
        closePanel(game, Scenes.constructionMenu, true);
        // The centre of the limit view's incBounds is tapped; that tap is what opens the
        // population panel.
        RectangleYio limitView = findVisible(game, LimitViewElement.class).incBounds;
        tap(game, limitView.x + limitView.width / 2, limitView.y + limitView.height / 2);
        closePanel(game, Scenes.population, false);

        ObjectsLayer layer = game.gameController.objectsLayer;
        Faction human = layer.factionsWorker.humanFaction;
        // The cyber brain is not built here but looked up among the human faction's buildings, and
        // its panel is the upgrades scene.
        openBuildingPanel(game, layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human), Scenes.upgrades);
        // types and panels are parallel arrays: index i pairs a building type with the panel its
        // tap must open, e.g. index 2 pairs bunker with bunkerRequests.
        BuildingType[] types = {BuildingType.house, BuildingType.converter_rock, BuildingType.bunker,
                BuildingType.intelligence_service, BuildingType.first_aid_post};
        SceneYio[] panels = {Scenes.houseUI, Scenes.converterRequests, Scenes.bunkerRequests,
                Scenes.spyRequests, Scenes.firstAidPostUI};
        for (int i = 0; i < types.length; i++) {
            openBuildingPanel(game, build(layer, types[i], human), panels[i]);
        }

        // MenuSwitcher picks the pause menu by the game mode
        GameMode[] modes = {GameMode.campaign, GameMode.calendar, GameMode.editor, GameMode.custom, GameMode.skirmish};
        // Parallel to modes. Each mode is set on the same running skirmish, escape must open the
        // matching menu and pause the game, and resume must close it again.
        AbstractPauseMenu[] menus = {Scenes.campaignPauseMenu, Scenes.calendarPauseMenu, Scenes.editorPauseMenu,
                Scenes.defaultPauseMenu, Scenes.skirmishPauseMenu};
        for (int i = 0; i < modes.length; i++) {
            game.gameController.setGameMode(modes[i]);
            key(game, Input.Keys.ESCAPE);
            assertTrue(modes[i] + "", menus[i].isCurrentlyVisible());
            assertTrue(game.gamePaused);
            tapButton(game, "resume");
            frames(game, 20);
            assertFalse(menus[i].isCurrentlyVisible());
            assertFalse(game.gamePaused);
            assertTrue(Scenes.simulationOverlay.isCurrentlyVisible());
        }
        // The last mode in the loop is skirmish, so the level is back in its own mode before the
        // restart below.
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());

        // The field width is recorded so the restarted level can be compared with the one before
        // it.
        int width = layer.cellField.width;
        key(game, Input.Keys.ESCAPE);
        // The first restart tap, in the pause menu, only opens the confirmation scene; the second
        // tap confirms.
        tapButton(game, "restart");
        assertTrue(Scenes.confirmRestart.isCurrentlyVisible());
        tapButton(game, "restart");
        waitForLoading(game);
        // A different ObjectsLayer instance shows the level was rebuilt rather than resumed.
        assertNotSame(layer, game.gameController.objectsLayer);
        assertEquals(GameMode.skirmish, game.gameController.gameMode);
        assertEquals(width, game.gameController.objectsLayer.cellField.width);

        frames(game, 30);
        game.gameController.objectsLayer.finishManager.doForceWinManually();
        // Polls for up to 300 single frames; if the results scene never appears, the assertion
        // below fails.
        for (int i = 0; i < 300 && !Scenes.simulationResults.isCurrentlyVisible(); i++) frames(game, 1);
        assertTrue(Scenes.simulationResults.isCurrentlyVisible());
        tap(game, findVisible(game, StatisticsButtonElement.class));
        frames(game, 20);
        assertTrue(Scenes.statistics.isCurrentlyVisible());
        // The flag staying false means no error message was shown at any point in the run.
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void populationPanelTakesOnlyIdleWorkersOffTheBusyWorkers() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = startSkirmishPastTheGoals(game);
        // The first active cell without a building; get() throws if every active cell has one.
        Cell cell = layer.cellField.activeCells.stream().filter(c -> !c.hasBuilding()).findFirst().get();
        for (int i = 0; i < 10; i++) {
            // Ten armed units are spawned and set to idle, so the faction has idle units that are
            // not workers.
            layer.unitsManager.spawnCombatUnit(cell, Faction.green, WeaponType.laser).brainComponent.setTask(TaskType.idle);
        }
        RectangleYio limitView = findVisible(game, LimitViewElement.class).incBounds;
        tap(game, limitView.x + limitView.width / 2, limitView.y + limitView.height / 2);
        game.gamePaused = true; // units keep their tasks while the panel refreshes
        frames(game, 40);
        // Only unarmed units with a TaskIdle count, so the ten laser units spawned above stay out
        // of this number.
        long idleWorkers = layer.factionsWorker.getUnits(Faction.green).stream().filter(unit -> !unit.hasWeapon()
                && unit.brainComponent.currentTask instanceof TaskIdle).count();
        // The first row reads as two numbers split on " / "; e.g. "7 / 10" with 3 idle workers
        // passes, because 10 - 3 = 7.
        String[] workers = findVisible(game, PopulationViewElement.class).rows.get(0).value.string.split(" / ");
        assertEquals(Integer.parseInt(workers[1]) - idleWorkers, Integer.parseInt(workers[0]));
    }


    @Test
    public void aHighlightedGoalRowKeepsItsValueUnderABlackCopy() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = startSkirmishPastTheGoals(game);
        // A goal to construct one building, so a single build call below completes it.
        layer.goalsManager.addGoal(GoalType.construct_buildings, 1);
        Scenes.goals.create(); // as a level's launch does
        frames(game, 40);
        GveRow row = Scenes.goals.goalsViewElement.rows.get(0);
        // The row's font is swapped for a Mockito spy, held both by the row and by this local, so
        // its draw calls can be counted.
        BitmapFont font = row.valueText.font = spy(row.valueText.font);
        build(layer, BuildingType.house, layer.factionsWorker.humanFaction); // completes the goal
        // Waits up to 120 frames for the highlight to start; framesUntil returning false fails the
        // test.
        assertTrue(framesUntil(game, () -> row.highlightFactor.getValue() > 0, 120));
        // Draws from earlier frames are dropped, so the verify counts only the next single frame.
        clearInvocations(font);
        frames(game, 1);
        // the white value, then its black copy over the highlight
        verify(font, times(2)).draw(any(), eq(row.valueText.string), anyFloat(), anyFloat());
    }


    @Test
    public void firstCampaignLevelTutorialPauseMenuGoalsAndCoach() throws Exception {
        YioGdxGame game = startGame();
        tapButton(game, "play");
        tapButton(game, "campaign");
        frames(game, 40);
        CustomizableListYio list = findVisible(game, CustomizableListYio.class);
        CampaignCustomItem firstRow = null;
        // Walking backwards and overwriting leaves the campaign item nearest the top of the list;
        // if there is none, firstRow stays null and the next line throws.
        for (int i = list.items.size() - 1; i >= 0; i--) {
            if (list.items.get(i) instanceof CampaignCustomItem) firstRow = (CampaignCustomItem) list.items.get(i);
        }
        RectangleYio levelZero = firstRow.innerItems.get(0).selectionPosition;
        // Confirms the tapped inner item really is level index 0 before the tap.
        assertEquals(0, firstRow.innerItems.get(0).index);
        tap(game, levelZero.x + levelZero.width / 2, levelZero.y + levelZero.height / 2);
        waitForLoading(game);
        frames(game, 30);
        assertFalse(game.alreadyShownErrorMessageOnce);
        assertEquals(GameMode.campaign, game.gameController.gameMode);
        assertEquals(0, game.gameController.objectsLayer.progressDataStorage.levelIndex);
        // An active scripts manager shows the tutorial script runs on this level.
        assertTrue(game.gameController.objectsLayer.scriptsManager.isActive());

        key(game, Input.Keys.ESCAPE);
        // This campaign level opens the tutorial pause menu, not campaignPauseMenu.
        assertTrue(Scenes.tutorialPauseMenu.isCurrentlyVisible());
        tapButton(game, "resume");
        frames(game, 20);
        assertFalse(game.gamePaused);

        tap(game, Scenes.mechanicsOverlay.goalsButtons);
        closePanel(game, Scenes.goals, false);

        Scenes.enableCoachProposition.create(); // as the tutorial script does
        tapButton(game, "yes");
        assertFalse(Scenes.enableCoachProposition.isCurrentlyVisible());
        // The settings are initialized and loaded again, so coach is read back from loaded values
        // after the yes tap.
        SettingsManager.initialize();
        SettingsManager.getInstance().loadValues();
        assertTrue(SettingsManager.getInstance().coach);

        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    /**
     * A small skirmish from the main menu, past the goals panel that its launch shows.
     */
    private ObjectsLayer startSkirmishPastTheGoals(YioGdxGame game) {
        startSmallSkirmish(game);
        // Thirty frames let the launch's goals panel appear before closePanel checks that it is
        // visible.
        frames(game, 30);
        closePanel(game, Scenes.goals, false);
        return game.gameController.objectsLayer;
    }


    /**
     * A tap on the building, as a player selects it, opens its panel.
     */
    private void openBuildingPanel(YioGdxGame game, Building building, SceneYio panel) {
        // The building's centre is tapped in level coordinates, the same way a player selects it.
        tapLevel(game, building.position.center);
        frames(game, 20);
        assertTrue(building.type + "", panel.isCurrentlyVisible());
        // The panel is closed directly through MenuSwitcher rather than by a tap, then given 20
        // frames to disappear.
        MenuSwitcher.getInstance().destroyAllBuildingsUIs();
        frames(game, 20);
        assertFalse(panel.isCurrentlyVisible());
    }


    /**
     * Panels close on a touch outside them; the construction menu also has the back key.
     */
    private void closePanel(YioGdxGame game, SceneYio panel, boolean backKey) {
        // The panel's simple class name labels each assertion message, so a failure names the
        // panel.
        String name = panel.getClass().getSimpleName();
        // Forty frames let the panel finish appearing before its visibility is asserted.
        frames(game, 40);
        assertTrue(name, panel.isCurrentlyVisible());
        if (backKey) {
            key(game, Input.Keys.ESCAPE);
        } else {
            tapEmptyCell(game);
        }
        long time = System.currentTimeMillis(); // the population view stays at least two seconds
        while (panel.isCurrentlyVisible() && System.currentTimeMillis() - time < 3000) frames(game, 1);
        frames(game, 10);
        assertFalse(name, panel.isCurrentlyVisible());
        assertFalse(name + ": the pause menu opened instead", game.gamePaused);
    }


    /**
     * Scans the active cells for the first one without a building whose screen point lies within
     * 200 px horizontally and 150 px vertically of the screen centre, and taps it.
     */
    private void tapEmptyCell(YioGdxGame game) {
        for (Cell cell : game.gameController.objectsLayer.cellField.activeCells) {
            PointYio screen = levelToScreen(game, cell.position.center);
            // On an 800 px wide screen the centre is 400, so a cell at screen x 650 is 250 away
            // and is skipped.
            if (cell.hasBuilding() || Math.abs(screen.x - game.w / 2f) > 200) continue;
            if (Math.abs(screen.y - game.h / 2f) > 150) continue;
            tapLevel(game, cell.position.center);
            return;
        }
        // Reached only when no active cell passes both distance checks.
        throw new AssertionError("no empty cell in the middle of the screen");
    }


    /**
     * A plan on the first valid cell, turned into a building at once (as the editor does).
     */
    private Building build(ObjectsLayer layer, BuildingType type, Faction faction) {
        // A fresh worker is updated for this faction and type before any plan is added, in the
        // same order the build mode uses.
        new ConstructionAreaWorker(layer).update(faction, type); // as the build mode does
        ConstructionPlansManager plans = layer.constructionPlansManager;
        for (Cell cell : layer.cellField.activeCells) {
            // addPlan returns false for a cell it rejects, and the loop moves on to the next
            // active cell.
            if (!plans.addPlan(cell.position.center, faction, type)) continue;
            // The plan just added becomes a building at once, which is read back as the last added
            // building.
            plans.transformPlanManually(plans.getLastAddedPlan());
            Building building = layer.buildingsManager.getLastAddedBuilding();
            assertEquals(type, building.type);
            return building;
        }
        // Reached only when addPlan rejected every active cell.
        throw new AssertionError("no place for " + type);
    }
}
