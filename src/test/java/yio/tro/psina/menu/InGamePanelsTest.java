package yio.tro.psina.menu;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GameTestHelperTmenu;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ConstructionAreaWorker;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.gameplay.LimitViewElement;
import yio.tro.psina.menu.scenes.AbstractPauseMenu;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/**
 * Job 10: pause menus, restart, statistics, population, goals, upgrades, building panels,
 * construction menu and coach proposal, in a skirmish and in the first campaign level.
 */
public class InGamePanelsTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void skirmishPanelsPauseMenusRestartAndStatistics() throws Exception {
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        h.startSmallSkirmish();
        h.frames(30);
        assertTrue(Scenes.goals.isCurrentlyVisible()); // shown at launch
        closePanel(h, Scenes.goals, false);

        h.click(Scenes.mechanicsOverlay.buildButton);
        closePanel(h, Scenes.constructionMenu, true);
        RectangleYio limitView = h.findElement(LimitViewElement.class).incBounds;
        h.tap(limitView.x + limitView.width / 2, limitView.y + limitView.height / 2);
        closePanel(h, Scenes.population, false);

        ObjectsLayer layer = h.layer();
        Faction human = layer.factionsWorker.humanFaction;
        openBuildingPanel(h, layer.buildingsManager.findBuilding(BuildingType.cyber_brain, human), Scenes.upgrades);
        BuildingType[] types = {BuildingType.house, BuildingType.converter_rock, BuildingType.bunker,
                BuildingType.intelligence_service, BuildingType.first_aid_post};
        SceneYio[] panels = {Scenes.houseUI, Scenes.converterRequests, Scenes.bunkerRequests,
                Scenes.spyRequests, Scenes.firstAidPostUI};
        for (int i = 0; i < types.length; i++) {
            openBuildingPanel(h, build(layer, types[i], human), panels[i]);
        }

        // MenuSwitcher picks the pause menu by the game mode
        GameMode[] modes = {GameMode.campaign, GameMode.calendar, GameMode.editor, GameMode.custom, GameMode.skirmish};
        AbstractPauseMenu[] menus = {Scenes.campaignPauseMenu, Scenes.calendarPauseMenu, Scenes.editorPauseMenu,
                Scenes.defaultPauseMenu, Scenes.skirmishPauseMenu};
        for (int i = 0; i < modes.length; i++) {
            h.gc().setGameMode(modes[i]);
            h.key(Input.Keys.ESCAPE);
            assertTrue(modes[i] + "", menus[i].isCurrentlyVisible());
            assertTrue(h.game.gamePaused);
            h.clickButton("resume");
            h.frames(20);
            assertFalse(menus[i].isCurrentlyVisible());
            assertFalse(h.game.gamePaused);
            assertTrue(Scenes.simulationOverlay.isCurrentlyVisible());
        }
        assertTrue(Scenes.mechanicsOverlay.isCurrentlyVisible());

        int width = layer.cellField.width;
        h.key(Input.Keys.ESCAPE);
        h.clickButton("restart");
        assertTrue(Scenes.confirmRestart.isCurrentlyVisible());
        h.clickButton("restart");
        h.waitForLoading();
        assertNotSame(layer, h.layer());
        assertEquals(GameMode.skirmish, h.gc().gameMode);
        assertEquals(width, h.layer().cellField.width);

        h.frames(30);
        h.layer().finishManager.doForceWinManually();
        for (int i = 0; i < 300 && !Scenes.simulationResults.isCurrentlyVisible(); i++) h.frames(1);
        assertTrue(Scenes.simulationResults.isCurrentlyVisible());
        h.click(h.findElement(StatisticsButtonElement.class));
        h.frames(20);
        assertTrue(Scenes.statistics.isCurrentlyVisible());
        assertFalse(h.game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void firstCampaignLevelTutorialPauseMenuGoalsAndCoach() throws Exception {
        GameTestHelperTmenu h = GameTestHelperTmenu.start();
        h.clickButton("play");
        h.clickButton("campaign");
        h.frames(40);
        CustomizableListYio list = h.findElement(CustomizableListYio.class);
        CampaignCustomItem firstRow = null;
        for (int i = list.items.size() - 1; i >= 0; i--) {
            if (list.items.get(i) instanceof CampaignCustomItem) firstRow = (CampaignCustomItem) list.items.get(i);
        }
        RectangleYio levelZero = firstRow.innerItems.get(0).selectionPosition;
        assertEquals(0, firstRow.innerItems.get(0).index);
        h.tap(levelZero.x + levelZero.width / 2, levelZero.y + levelZero.height / 2);
        h.waitForLoading();
        h.frames(30);
        assertFalse(h.game.alreadyShownErrorMessageOnce);
        assertEquals(GameMode.campaign, h.gc().gameMode);
        assertEquals(0, h.layer().progressDataStorage.levelIndex);
        assertTrue(h.layer().scriptsManager.isActive());

        h.key(Input.Keys.ESCAPE);
        assertTrue(Scenes.tutorialPauseMenu.isCurrentlyVisible());
        h.clickButton("resume");
        h.frames(20);
        assertFalse(h.game.gamePaused);

        h.click(Scenes.mechanicsOverlay.goalsButtons);
        closePanel(h, Scenes.goals, false);

        Scenes.enableCoachProposition.create(); // as the tutorial script does
        h.clickButton("yes");
        assertFalse(Scenes.enableCoachProposition.isCurrentlyVisible());
        SettingsManager.initialize();
        SettingsManager.getInstance().loadValues();
        assertTrue(SettingsManager.getInstance().coach);

        assertFalse(h.game.alreadyShownErrorMessageOnce);
    }


    /**
     * A tap on the building, as a player selects it, opens its panel.
     */
    private void openBuildingPanel(GameTestHelperTmenu h, Building building, SceneYio panel) {
        h.tapLevel(building.position.center);
        h.frames(20);
        assertTrue(building.type + "", panel.isCurrentlyVisible());
        MenuSwitcher.getInstance().destroyAllBuildingsUIs();
        h.frames(20);
        assertFalse(panel.isCurrentlyVisible());
    }


    /**
     * Panels close on a touch outside them; the construction menu also has the back key.
     */
    private void closePanel(GameTestHelperTmenu h, SceneYio panel, boolean backKey) {
        String name = panel.getClass().getSimpleName();
        h.frames(40);
        assertTrue(name, panel.isCurrentlyVisible());
        if (backKey) {
            h.key(Input.Keys.ESCAPE);
        } else {
            tapEmptyCell(h);
        }
        long time = System.currentTimeMillis(); // the population view stays at least two seconds
        while (panel.isCurrentlyVisible() && System.currentTimeMillis() - time < 3000) h.frames(1);
        h.frames(10);
        assertFalse(name, panel.isCurrentlyVisible());
        assertFalse(name + ": the pause menu opened instead", h.game.gamePaused);
    }


    private void tapEmptyCell(GameTestHelperTmenu h) {
        for (Cell cell : h.layer().cellField.activeCells) {
            PointYio screen = h.levelToScreen(cell.position.center);
            if (cell.hasBuilding() || Math.abs(screen.x - GameTestHelperTmenu.W / 2f) > 200) continue;
            if (Math.abs(screen.y - GameTestHelperTmenu.H / 2f) > 150) continue;
            h.tapLevel(cell.position.center);
            return;
        }
        throw new AssertionError("no empty cell in the middle of the screen");
    }


    /**
     * A plan on the first valid cell, turned into a building at once (as the editor does).
     */
    private Building build(ObjectsLayer layer, BuildingType type, Faction faction) {
        new ConstructionAreaWorker(layer).update(faction, type); // as the build mode does
        ConstructionPlansManager plans = layer.constructionPlansManager;
        for (Cell cell : layer.cellField.activeCells) {
            if (!plans.addPlan(cell.position.center, faction, type)) continue;
            plans.transformPlanManually(plans.getLastAddedPlan());
            Building building = layer.buildingsManager.getLastAddedBuilding();
            assertEquals(type, building.type);
            return building;
        }
        throw new AssertionError("no place for " + type);
    }
}
