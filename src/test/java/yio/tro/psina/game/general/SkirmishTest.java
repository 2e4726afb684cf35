/*
 * End-to-end checks of skirmish play. The first test starts a skirmish through its setup menu on
 * hard difficulty, runs frames until units move and the AI has plans, then forces a win and waits
 * for the results scene. The second checks the cell's bookkeeping when a unit is removed and
 * another is spawned on the same cell. Each test starts its own game, and tearDown stops the Gdx
 * support after each one.
 */
package yio.tro.psina.game.general;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.framesUntil;
import static yio.tro.psina.GameTestHelper.loadSmallSkirmish;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.tap;

public class SkirmishTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void skirmishStartedFromItsSetupIsPlayedAndEndsWithVictoryResults() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        // Frames run before and after creating the setup scene so its elements are shown before
        // findVisible searches them.
        frames(game, 10);
        Scenes.setupSkirmish.create();
        frames(game, 30);
        LanguagesManager languages = LanguagesManager.getInstance();
        // Hard, so the AI plans its expansion within a few seconds.
        findVisible(game, SwitchUiElement.class, s -> s.title.string.equals(languages.getString("difficulty"))).setValueIndex(2);
        // The start button is identified as the one bound to the ENTER key, not by its label.
        tap(game, findVisible(game, ButtonYio.class, b -> b.acceptsKeycode(Input.Keys.ENTER)));
        assertTrue(Scenes.loading.isCurrentlyVisible());
        // Waits up to 300 frames for loading to end and the game to be unpaused, so the layer read
        // below is the loaded one.
        assertTrue(framesUntil(game, () -> !game.gamePaused && !Scenes.loading.isCurrentlyVisible(), 300));

        ObjectsLayer layer = game.gameController.objectsLayer;
        assertEquals(GameMode.skirmish, game.gameController.gameMode);
        assertEquals(Difficulty.hard, layer.aiManager.difficulty);
        assertEquals(Faction.green, layer.factionsWorker.humanFaction);
        assertEquals(1, layer.aiManager.aiList.size());
        // Each unit's centre is copied into a new point so the later distance is measured from
        // where the unit started.
        Map<Unit, PointYio> startPositions = new HashMap<>();
        for (Unit unit : layer.unitsManager.units) {
            PointYio point = new PointYio();
            point.setBy(unit.position.center);
            startPositions.put(unit, point);
        }
        assertFalse(startPositions.isEmpty());

        frames(game, 200);
        // After 200 frames at least one unit must be more than 1 unit of distance from its start,
        // and the AI faction must own at least one construction plan.
        assertTrue(startPositions.entrySet().stream().anyMatch(e -> e.getKey().position.center.distanceTo(e.getValue()) > 1));
        Faction aiFaction = layer.aiManager.aiList.get(0).faction;
        assertTrue(layer.constructionPlansManager.plans.stream().map(p -> p.faction).anyMatch(f -> f == aiFaction));
        // The game's error flag is checked after play and again after the results, as the sign
        // that nothing failed during the frames.
        assertFalse(game.alreadyShownErrorMessageOnce);

        // A forced win must lead, within 200 frames, to the results scene with the localized
        // victory label, and leave the game paused.
        layer.finishManager.doForceWinManually();
        assertTrue(framesUntil(game, () -> Scenes.simulationResults.isCurrentlyVisible(), 200));
        assertNotNull(findVisible(game, LabelElement.class, label -> label.title.string.equals(languages.getString("victory"))));
        assertTrue(game.gamePaused);
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    @Test
    public void aSoldierSpawnedWhereOneWasRemovedStandsInItsCellsBalls() throws Exception {
        YioGdxGame game = startGame();
        ObjectsLayer layer = loadSmallSkirmish(game, Faction.green);
        // Takes the first active cell that has no building, so a unit can be spawned there.
        Cell cell = layer.cellField.activeCells.stream().filter(c -> !c.hasBuilding()).findFirst().get();
        Unit first = layer.unitsManager.spawnCombatUnit(cell, Faction.green, WeaponType.laser);
        // Removing the first unit and spawning a second on the same cell checks that the cell
        // lists the new unit's walking ball after the removal.
        layer.unitsManager.removeUnit(first);
        Unit second = layer.unitsManager.spawnCombatUnit(cell, Faction.green, WeaponType.laser);
        assertTrue(cell.balls.contains(second.walkingComponent.ball));
    }
}
