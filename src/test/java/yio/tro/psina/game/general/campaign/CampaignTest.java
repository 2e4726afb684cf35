/*
 * Campaign tests run through real frames: the first level is picked from the campaign list and
 * won, level scripts are stepped through by tapping messages and the floor, and every scripted
 * level is checked to load. launchLevel starts a level through CampaignManager and waits for
 * loading; isFloorTap picks out script conditions that wait for a floor tap. Tests read the
 * script's step list and the game's error flag, and tearDown stops the Gdx support after each
 * test.
 */
package yio.tro.psina.game.general.campaign;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.scripts.SmCondition;
import yio.tro.psina.game.general.scripts.SmStep;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CampaignCustomItem;
import yio.tro.psina.menu.elements.customizable_list.CciType;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.framesUntil;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapLevel;
import static yio.tro.psina.GameTestHelper.waitForLoading;

public class CampaignTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void firstLevelTappedInTheListIsWonAndProgressIsSavedAndShown() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        Scenes.campaign.create();
        frames(game, 30);
        // The list may hold other kinds of items, so the loop scans for the first campaign row.
        CustomizableListYio list = findVisible(game, CustomizableListYio.class, l -> true);
        CampaignCustomItem firstRow = null;
        for (AbstractCustomListItem item : list.items) {
            if (item instanceof CampaignCustomItem) {
                firstRow = (CampaignCustomItem) item;
                break;
            }
        }
        // Before the win, inner item 0 is unlocked and item 3 unknown; after it, item 0 must be
        // completed and item 3 unlocked.
        assertEquals(CciType.unlocked, firstRow.innerItems.get(0).type);
        assertEquals(CciType.unknown, firstRow.innerItems.get(3).type);

        RectangleYio levelButton = firstRow.innerItems.get(0).selectionPosition;
        // Taps the centre of the level's selection rectangle, which starts loading at once.
        tap(game, levelButton.x + levelButton.width / 2, levelButton.y + levelButton.height / 2);
        assertTrue(Scenes.loading.isCurrentlyVisible());
        assertTrue(framesUntil(game, () -> !game.gamePaused && !Scenes.loading.isCurrentlyVisible(), 300));
        assertFalse(game.alreadyShownErrorMessageOnce);
        ObjectsLayer layer = game.gameController.objectsLayer;
        assertEquals(GameMode.campaign, game.gameController.gameMode);
        assertEquals(0, layer.progressDataStorage.levelIndex);

        layer.finishManager.doForceWinManually();
        // The level's tutorial keeps the game on pause behind its messages; the player taps them away.
        assertTrue(framesUntil(game, () -> {
            // Each frame a visible message dialog is dismissed by tapping at (w/2, 0.8h), until
            // the results scene shows or 300 frames pass.
            if (Scenes.messageDialog.isCurrentlyVisible()) tap(game, game.w / 2, 0.8f * game.h);
            return Scenes.simulationResults.isCurrentlyVisible();
        }, 300));
        CampaignManager campaignManager = CampaignManager.getInstance();
        // CampaignManager must record the same change as the list: level 0 completed, level 3
        // unlocked.
        assertEquals(CciType.completed, campaignManager.getLevelType(0));
        assertEquals(CciType.unlocked, campaignManager.getLevelType(3));
        // The list, hidden meanwhile, was told when the level was marked as completed.
        assertEquals(CciType.completed, firstRow.innerItems.get(0).type);
        assertEquals(CciType.unlocked, firstRow.innerItems.get(3).type);
        // The next start reads the progress back.
        CampaignManager.initialize();
        assertTrue(CampaignManager.getInstance().isLevelCompleted(0));
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void level18ArmyAppearsBesideItsFirstAidPostAndTappingThePostEndsTheScript() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = launchLevel(game, 18);
        // Level 18 opens with a message; 20 frames pass before it is tapped away, and then 100
        // green bazooka units must appear within 100 frames.
        assertTrue(framesUntil(game, () -> Scenes.messageDialog.isCurrentlyVisible(), 100));
        frames(game, 20);
        tap(game, game.w / 2, 0.8f * game.h);
        assertTrue(framesUntil(game, () -> layer.unitsManager.count(Faction.green, WeaponType.bazooka) == 100, 100));
        Building post = layer.buildingsManager.findBuilding(BuildingType.first_aid_post, Faction.green);
        assertNotNull("the stored layout has a green first aid post", post);
        // tapLevel takes level coordinates, so the post's centre is passed as is; the tap opens
        // the post's UI and must end the script within 100 frames.
        tapLevel(game, post.position.center);
        assertTrue(Scenes.firstAidPostUI.isCurrentlyVisible());
        assertTrue(framesUntil(game, () -> !layer.scriptsManager.isActive(), 100));
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void everyScriptedLevelLoadsItsStoredLayout() throws Exception {
        YioGdxGame game = startGame();
        // The same game launches each listed level in turn; every level needs a stored code longer
        // than two characters and must start with an active script.
        for (int index : new int[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 18, 19, 26, 31, 41, 80, 94}) {
            assertTrue("level " + index + " has no stored code", CampaignLevelStorage.getLevelCode(index).length() > 2);
            ObjectsLayer layer = launchLevel(game, index);
            assertEquals(index, layer.progressDataStorage.levelIndex);
            assertTrue(layer.scriptsManager.isActive());
        }
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void levelZeroIsPlayedByItsMessagesToTheWin() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = launchLevel(game, 0);
        // Messages are tapped away and floor taps place flags; the script waits for the blue army
        // to be beaten by the stored layout.
        int[][] flagCells = {{11, 10}, {17, 10}};
        int[] flags = {0};
        // For up to 6000 frames, each frame either dismisses a message after 20 frames or places
        // the next flag when the first script step waits for a floor tap, until the script ends.
        assertTrue(framesUntil(game, () -> {
            if (Scenes.messageDialog.isCurrentlyVisible()) {
                frames(game, 20);
                tap(game, game.w / 2, 0.8f * game.h);
            } else if (layer.scriptsManager.isActive() && isFloorTap(layer.scriptsManager.steps.get(0))) {
                int[] cell = flagCells[flags[0]++];
                tapLevel(game, layer.cellField.array[cell[0]][cell[1]].position.center);
            }
            return !layer.scriptsManager.isActive();
        }, 6000));
        // The script ends only after the blue faction has been wiped out.
        assertFalse(layer.factionsWorker.isPresent(Faction.blue));
        // The last message sends the army behind the wall, to the enemy base.
        layer.flagsManager.onClick(layer.cellField.array[16][3].position.center);
        assertTrue(framesUntil(game, () -> Scenes.simulationResults.isCurrentlyVisible(), 6000));
        assertTrue(CampaignManager.getInstance().isLevelCompleted(0));
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void level2BunkerStepWaitsForThePlayersOwnBunker() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = launchLevel(game, 2);
        List<SmStep> steps = layer.scriptsManager.steps;
        // Skips to the bunker step: past the plans of the first aid post and of the bunker.
        for (int plans = 0; plans < 2; ) {
            if (isFloorTap(steps.remove(0))) plans++;
        }
        SmStep bunkerStep = steps.get(0);
        // Over 200 frames, dismissing messages, the bunker step must stay first while the player
        // has no bunker.
        assertFalse("passed with no bunker of the player", framesUntil(game, () -> {
            if (Scenes.messageDialog.isCurrentlyVisible()) tap(game, game.w / 2, 0.8f * game.h);
            return steps.get(0) != bunkerStep;
        }, 200));
        // The player's bunker stands on the 2x2 block whose corner is the top right of cell 16 16.
        Cell cell = layer.cellField.array[16][16];
        PointYio corner = new PointYio();
        // The corner is the centre plus the radius on both axes; for a centre (x, y) and radius r
        // it is (x + r, y + r), and with size 2 the bunker covers the 2x2 block around it.
        corner.set(cell.position.center.x + cell.position.radius, cell.position.center.y + cell.position.radius);
        layer.buildingsManager.addBuilding(corner, 2, BuildingType.bunker, Direction.up, Faction.green);
        // Then the script tops the green bunkers up to three.
        assertTrue(framesUntil(game, () -> layer.buildingsManager.countBuildings(BuildingType.bunker, Faction.green) == 3, 200));
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    private ObjectsLayer launchLevel(YioGdxGame game, int index) {
        // Starts the level through CampaignManager and waits for loading, so the returned layer is
        // the new level's.
        CampaignManager.getInstance().launchCampaignLevel(game, index);
        waitForLoading(game);
        return game.gameController.objectsLayer;
    }


    private boolean isFloorTap(SmStep step) {
        // A floor-tap step is a condition whose hint key is tap_floor.
        return step instanceof SmCondition && ((SmCondition) step).hintKey.equals("tap_floor");
    }
}
