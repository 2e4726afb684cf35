/*
 * Walks the hidden debug screens of a 1280×720 game, opened through Scenes.secretScreen.create.
 * Tests cover the test screen timer flag and a campaign check built with Mockito construction
 * mocking. They also cover FPS drawing through a spied game font, the factor plots for every
 * movement type, forcing adventure difficulty, and the one-time exception report. Debug flags and
 * the forced difficulty are static and outlive each game, so tearDown resets them. The local
 * helpers start the game, press back, find the top visible element and flatten text containers.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import org.junit.After;
import org.junit.Test;
import org.mockito.MockedConstruction;

import yio.tro.psina.Fonts;
import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.game.tests.TestCheckCampaign;
import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.ExceptionViewElement;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.plot_view.PlotViewElement;
import yio.tro.psina.menu.elements.plot_view.PvPlot;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;
import yio.tro.psina.stuff.factor_yio.MovementType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static yio.tro.psina.GameTestHelper.findButton;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.tap;

public class DebugToolsTest {

    /**
     * JUnit builds a new instance for each test, so this holds the value from before the test, for
     * tearDown to put back.
     */
    private final Difficulty forcedDifficulty = AdventureGenerationWorker.forcedDifficulty;


    @After
    public void tearDown() {
        DebugFlags.timerVisible = false;
        DebugFlags.showFps = false;
        DebugFlags.ultraSpeed = false;
        DebugFlags.forceAdventureDifficulty = false;
        DebugFlags.testingModeEnabled = false;
        AdventureGenerationWorker.forcedDifficulty = forcedDifficulty;
        GdxTestSupport.stop();
    }


    @Test
    public void secretScreenLeadsToTestScreenAndDebugTestResults() throws Exception {
        YioGdxGame game = startGame();
        Scenes.secretScreen.create();
        frames(game, 30);

        tap(game, findButton(game, "Test screen"));
        assertTrue(Scenes.testScreen.isCurrentlyVisible());
        // The Timer button sets DebugFlags.timerVisible; 25 frames let the tap take effect before
        // the check.
        tap(game, findButton(game, "Timer"));
        frames(game, 25);
        assertTrue(DebugFlags.timerVisible);
        back(game);
        assertFalse(Scenes.testScreen.isCurrentlyVisible());
        assertTrue(Scenes.secretScreen.isCurrentlyVisible());

        // the real campaign check loads 201 levels; a stand-in keeps the scene's own path
        try (MockedConstruction<TestCheckCampaign> tests = mockConstruction(TestCheckCampaign.class, (mock, context) -> {
            when(mock.getName()).thenReturn("Check campaign");
            when(mock.isInstant()).thenReturn(true);
        })) {
            tap(game, findButton(game, "Debug tests"));
            assertTrue(Scenes.debugTests.isCurrentlyVisible());
            tap(game, findButton(game, "Check campaign"));
            // The first constructed object must have been run with the game's controller.
            verify(tests.constructed().get(0)).perform(game.gameController);
        }
        // After the check the debug tests scene closes and the results scene shows the test name
        // followed by its finishing text.
        assertFalse(Scenes.debugTests.isCurrentlyVisible());
        assertTrue(Scenes.testResults.isCurrentlyVisible());
        String results = getText(findVisible(game, AnnounceViewElement.class).visualTextContainer);
        assertTrue(results, results.startsWith("Check campaign Finished in"));
    }


    @Test
    public void prepareBenchmarkShowsTheFramesPerSecond() throws Exception {
        YioGdxGame game = startGame();
        // The spy replaces the static game font, so every draw through Fonts.gameFont can be
        // verified. "" + fps gives the frames-per-second number as text, and any position is
        // accepted.
        BitmapFont font = Fonts.gameFont = spy(Fonts.gameFont);
        Scenes.secretScreen.create();
        frames(game, 30);
        tap(game, findButton(game, "Debug tests"));
        tap(game, findButton(game, "Prepare benchmark"));
        verify(font, atLeastOnce()).draw(eq(game.batch), eq("" + Gdx.graphics.getFramesPerSecond()), anyFloat(), anyFloat());
    }


    @Test
    public void factorPlotsShowEveryMovementTypeAndForceDifficultySetsTheFlags() throws Exception {
        YioGdxGame game = startGame();
        Scenes.secretScreen.create();
        frames(game, 30);

        tap(game, findButton(game, "Factor behavior"));
        assertTrue(Scenes.researchFactorBehavior.isCurrentlyVisible());
        tap(game, findButton(game, "Parameters"));
        tap(game, findButton(game, "By movement type"));
        assertTrue(Scenes.spawnPlotsByMovementType.isCurrentlyVisible());
        // Choosing a speed closes the parameter scene and shows one plot per movement type.
        tap(game, findButton(game, "Speed 2.0"));
        assertFalse(Scenes.spawnPlotsByMovementType.isCurrentlyVisible());
        PlotViewElement plotView = findVisible(game, PlotViewElement.class);
        assertEquals(MovementType.values().length, plotView.plots.size());
        assertTrue("rubber bands overshoot", plotView.maxValue > 1);
        int length = plotView.plots.get(0).points.size();
        for (int i = 0; i < plotView.plots.size(); i++) {
            PvPlot plot = plotView.plots.get(i);
            assertEquals(MovementType.values()[i] + " (2.0)", plot.legendText.string);
            assertEquals("series padded to one length", length, plot.points.size());
            // Every series starts at the zero line and ends on the one line, so all have been
            // padded to the same length and all reach 1 at the end.
            assertEquals(plotView.zeroY, plot.points.get(0).y, 1e-3);
            assertEquals("appears up to 1", plotView.oneY, plot.points.get(length - 1).y, 1e-3);
        }
        assertTrue(length > 10);

        back(game);
        assertTrue(Scenes.secretScreen.isCurrentlyVisible());
        // The first tap opens the force difficulty scene from the secret screen; the second,
        // same-named button inside that scene sets the flag.
        tap(game, findButton(game, "Force difficulty"));
        assertTrue(Scenes.forceDifficulty.isCurrentlyVisible());
        tap(game, findButton(game, "Force difficulty"));
        assertTrue(DebugFlags.forceAdventureDifficulty);
        SliderElement slider = findVisible(game, SliderElement.class);
        // Tapping the slider's left side selects the lowest value, expected to be Difficulty.easy.
        tap(game, slider.leftSide);
        assertEquals(Difficulty.easy, AdventureGenerationWorker.forcedDifficulty);
        back(game);
        // The scene is opened again and the earlier slider object is checked, so the panel must
        // reuse that element and show the forced value.
        Scenes.forceDifficulty.create();
        frames(game, 30);
        assertEquals("the panel shows the forced difficulty again", Difficulty.easy.ordinal(), slider.getValueIndex());
    }


    @Test
    public void exceptionInsideAFrameOpensTheReportOnlyOnce() throws Exception {
        YioGdxGame game = startGame();
        ButtonYio creditsButton = (ButtonYio) findButton(game, "credits");
        // The credits button's reaction is replaced by one that throws, so a frame fails inside
        // the game's own reaction handling.
        creditsButton.setReaction(new Reaction() {
            @Override
            protected void apply() {
                Yio.forceException();
            }
        });

        tap(game, creditsButton);
        assertTrue(game.alreadyShownErrorMessageOnce);
        assertTrue(Scenes.exceptionReport.isCurrentlyVisible());
        assertFalse(Scenes.mainMenu.isCurrentlyVisible());
        String report = getText(findVisible(game, ExceptionViewElement.class).visualTextContainer);
        assertTrue(report, report.startsWith("java.lang.NullPointerException"));
        // Whitespace is removed before searching because the report text may break the method name
        // across lines.
        assertTrue(report, report.replaceAll("\\s", "").contains("Yio.forceException"));

        tap(game, findButton(game, "main_menu"));
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
        tap(game, creditsButton);
        // alreadyShownErrorMessageOnce stays true after the first report, so the second exception
        // opens no report.
        assertTrue("a second exception leaves the screen as it is", Scenes.mainMenu.isCurrentlyVisible());
        assertFalse(Scenes.exceptionReport.isCurrentlyVisible());
    }


    private YioGdxGame startGame() throws Exception {
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        // 40 frames let the main menu finish appearing before the test taps anything.
        frames(game, 40);
        return game;
    }


    /**
     * Presses and releases ESCAPE, then waits 30 frames for the scene change.
     */
    private void back(YioGdxGame game) {
        game.keyDown(Keys.ESCAPE);
        game.keyUp(Keys.ESCAPE);
        frames(game, 30);
    }


    private <T extends InterfaceElement> T findVisible(YioGdxGame game, Class<T> type) {
        // Searches from the end of the element list, so the most recently added visible element of
        // the type wins.
        for (int i = game.menuControllerYio.getInterfaceElements().size() - 1; i >= 0; i--) {
            InterfaceElement element = game.menuControllerYio.getInterfaceElements().get(i);
            if (type.isInstance(element) && element.isVisible()) return type.cast(element);
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }


    private String getText(VisualTextContainer container) {
        StringBuilder builder = new StringBuilder();
        for (RenderableTextYio text : container.textList) {
            builder.append(text.string).append(" ");
        }
        // Joins the lines with spaces, then turns each run of whitespace into one space and trims,
        // so texts compare without layout breaks.
        return builder.toString().replaceAll("\\s+", " ").trim();
    }
}
