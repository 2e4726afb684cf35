/*
 * Runs the whole game headless at 1280×720 to play today's calendar level from start to finish.
 * The test opens the calendar scene and taps today's button, then waits through the loading scene
 * and taps once to end the opening tactical pause. Next it forces a win and confirms the results
 * scene with its Enter-accepting button. It checks that the day is marked completed in
 * CalendarManager, on the calendar's own button, and again after CalendarManager is
 * re-initialised.
 */
package yio.tro.psina.stuff.calendar;

import com.badlogic.gdx.Input;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.calendar.CalendarViewElement;
import yio.tro.psina.menu.elements.calendar.CveDayButton;
import yio.tro.psina.menu.scenes.Scenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.framesUntil;
import static yio.tro.psina.GameTestHelper.tap;

public class CalendarTest {

    @After
    public void tearDown() {
        // The headless application is stopped after each test, so the next test can start its own
        // game.
        GdxTestSupport.stop();
    }


    @Test
    public void todaysLevelTappedInTheCalendarIsWonAndMarkedCompleted() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        // The game's start does not reset this singleton: days won by an earlier start in this JVM
        // must not count.
        CalendarManager.initialize();
        Scenes.calendar.create();
        // The calendar scene is given 30 frames to show its view before it is searched for.
        frames(game, 30);
        CalendarViewElement calendarView = findVisible(game, CalendarViewElement.class, view -> true);
        // get() throws if no button is marked as today, which fails the test early.
        CveDayButton today = calendarView.dayButtons.stream().filter(button -> button.today).findFirst().get();
        int year = calendarView.month.year;
        int month = calendarView.month.month;
        assertFalse(today.completed);

        tap(game, today.position.center.x, today.position.center.y);
        assertTrue(Scenes.loading.isCurrentlyVisible());
        // Loading must end and the game must be unpaused within 300 frames, or the test fails
        // instead of waiting forever.
        assertTrue(framesUntil(game, () -> !game.gamePaused && !Scenes.loading.isCurrentlyVisible(), 300));
        ObjectsLayer layer = game.gameController.objectsLayer;
        assertEquals(GameMode.calendar, game.gameController.gameMode);
        assertEquals(year, layer.progressDataStorage.year);
        assertEquals(month, layer.progressDataStorage.month);
        assertEquals(today.day, layer.progressDataStorage.day);
        // A calendar level waits on pause for the player's first touch.
        assertTrue(layer.tacticalPause);
        // The tap in the screen centre stands in for the player's first touch, which ends the
        // tactical pause.
        tap(game, game.w / 2, game.h / 2);
        assertFalse(layer.tacticalPause);

        layer.finishManager.doForceWinManually();
        // The completed day is checked right after the forced win, before any further frame runs,
        // so recording the win happens inside that call.
        assertTrue(CalendarManager.getInstance().isDayCompleted(year, month, today.day));
        assertTrue(framesUntil(game, () -> Scenes.simulationResults.isCurrentlyVisible(), 200));
        // The results scene is dismissed through whichever visible button accepts the Enter key.
        // That leads straight back to the calendar.
        tap(game, findVisible(game, ButtonYio.class, button -> button.acceptsKeycode(Input.Keys.ENTER)));
        assertTrue(Scenes.calendar.isCurrentlyVisible());
        // today is looked up again on the same calendar view, whose day button must now show
        // completed.
        assertTrue(calendarView.dayButtons.stream().filter(button -> button.today).findFirst().get().completed);
        // The next start reads the completed days back.
        CalendarManager.initialize();
        assertTrue(CalendarManager.getInstance().isDayCompleted(year, month, today.day));
        // The whole run must finish without the game having shown its error message.
        assertFalse(game.alreadyShownErrorMessageOnce);
    }
}
