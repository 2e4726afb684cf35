package yio.tro.psina;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.utils.Clipboard;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.AdditionalAnswers.delegatesTo;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;

/**
 * Drives the headless game as a user does: frames, taps on menu elements (found by type or by
 * their text), taps on the field and keys, and the common ways into a level. Points are in the
 * menu frame (y goes up); taps reach the game as libGDX delivers them (screen y goes down).
 */
public class GameTestHelper {

    /**
     * Starts the game on a 1280x720 screen and lets the main menu appear.
     */
    public static YioGdxGame startGame() throws Exception {
        YioGdxGame game = new YioGdxGame();
        // Ten frames before key presses: key() sends none before this wait.
        GdxTestSupport.start(game, 1280, 720);
        // Thirty frames let the main menu appear.
        frames(game, 30);
        return game;
    }


    public static void frames(YioGdxGame game, int count) {
        for (int i = 0; i < count; i++) game.render();
    }


    /**
     * Runs frames until the condition holds; false if it did not within maxFrames.
     */
    public static boolean framesUntil(YioGdxGame game, BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) return true;
            game.render();
        }
        // One more check after the last frame, so a condition met by the final frame still counts.
        return condition.getAsBoolean();
    }


    /**
     * A touch down and up at a point of the menu frame, then a few frames, since elements perform
     * their clicks in the move step. Callers that wait for an animation run more frames.
     */
    public static void tap(YioGdxGame game, float x, float y) {
        int screenX = (int) x;
        // Menu y goes up and screen y goes down. With h = 720, a point at y = 700 is touched at
        // screen y 20.
        int screenY = (int) (game.h - y);
        game.touchDown(screenX, screenY, 0, 0);
        game.touchUp(screenX, screenY, 0, 0);
        frames(game, 5);
    }


    public static void tap(YioGdxGame game, RectangleYio area) {
        // The center of the area, for example x 100 + 200 / 2 = 200.
        tap(game, area.x + area.width / 2, area.y + area.height / 2);
    }


    /**
     * Waits until the element has fully appeared (the menu takes no touches before), then taps its
     * center.
     */
    public static void tap(YioGdxGame game, InterfaceElement element) {
        assertNotNull(element);
        // After 300 frames the tap goes ahead even if the element never appeared.
        framesUntil(game, () -> element.getFactor().getValue() >= 1, 300);
        tap(game, element.getViewPosition());
    }


    /**
     * Waits until the item's list has appeared, then taps the center of the item.
     */
    public static void tap(YioGdxGame game, AbstractCustomListItem item) {
        framesUntil(game, () -> item.customizableListYio.getFactor().getValue() >= 1, 300);
        // Five more frames after the list appears, before the tap.
        frames(game, 5);
        tap(game, item.viewPosition);
    }


    /**
     * Taps the button that shows the text of the language key, once it has appeared.
     */
    public static void tapButton(YioGdxGame game, String key) {
        tap(game, findButton(game, key));
    }


    /**
     * A tap at a point of the level, converted to the screen by the current camera.
     */
    public static void tapLevel(YioGdxGame game, PointYio point) {
        PointYio screen = levelToScreen(game, point);
        tap(game, screen.x, screen.y);
    }


    /**
     * The point of the menu frame (y up) where the current camera shows the point of the level.
     */
    public static PointYio levelToScreen(YioGdxGame game, PointYio point) {
        OrthographicCamera camera = game.gameController.cameraController.orthoCam;
        PointYio screen = new PointYio();
        // Offsets from the camera shrink by the zoom, then shift to the screen center. Camera x
        // 500, zoom 2, point x 700 and w 1280 give (700 - 500) / 2 + 640 = 740.
        screen.x = (point.x - camera.position.x) / camera.zoom + game.w / 2;
        screen.y = (point.y - camera.position.y) / camera.zoom + game.h / 2;
        return screen;
    }


    public static void key(YioGdxGame game, int keycode) {
        // Ten frames before the press, five after it.
        frames(game, 10);
        game.keyDown(keycode);
        game.keyUp(keycode);
        frames(game, 5);
    }


    /**
     * An element is shown when it is visible and not on its way out, as the menu requires of the
     * elements it lets touch.
     */
    private static boolean isShown(InterfaceElement element) {
        return element.isVisible() && element.getFactor().isInAppearState();
    }


    /**
     * The topmost shown element of the type that matches, or null.
     */
    public static <T extends InterfaceElement> T findVisible(YioGdxGame game, Class<T> type, Predicate<T> filter) {
        List<InterfaceElement> elements = game.menuControllerYio.getInterfaceElements();
        // Walks backwards, so later elements in the list count as being on top.
        for (int i = elements.size() - 1; i >= 0; i--) {
            InterfaceElement element = elements.get(i);
            // The type is checked before the cast, so the filter only ever sees a T.
            if (!type.isInstance(element) || !isShown(element)) continue;
            if (filter.test(type.cast(element))) return type.cast(element);
        }
        return null;
    }


    public static <T extends InterfaceElement> T findVisible(YioGdxGame game, Class<T> type) {
        return findVisible(game, type, element -> true);
    }


    /**
     * The topmost shown element that the back key (escape on pc) presses.
     */
    public static InterfaceElement findBackButton(YioGdxGame game) {
        InterfaceElement back = findVisible(game, InterfaceElement.class, element -> element.acceptsKeycode(Input.Keys.BACK));
        if (back == null) throw new AssertionError("no visible back button");
        return back;
    }


    /**
     * The topmost shown button or check button whose text, lines joined, is the value of the
     * language key (or the key itself, for texts that are not translated); waits up to 100 frames
     * for it to show.
     */
    public static InterfaceElement findButton(YioGdxGame game, String key) {
        // A '#' counts as a space and runs of whitespace collapse, as in getText. So "a#b" matches
        // a button with lines "a" and "b".
        String expected = normalize(LanguagesManager.getInstance().getString(key).replace("#", " "));
        Predicate<InterfaceElement> hasText = element -> expected.equals(getText(element));
        framesUntil(game, () -> findVisible(game, InterfaceElement.class, hasText) != null, 100);
        // Looked up again, since framesUntil only reports whether an element appeared.
        InterfaceElement button = findVisible(game, InterfaceElement.class, hasText);
        if (button == null) throw new AssertionError("no visible button '" + expected + "'");
        return button;
    }


    private static String getText(InterfaceElement element) {
        if (element instanceof CheckButtonYio) return normalize(((CheckButtonYio) element).title.string);
        if (!(element instanceof ButtonYio)) return null;
        StringBuilder builder = new StringBuilder();
        for (VisualTextContainer container : ((ButtonYio) element).textContainers) {
            for (RenderableTextYio line : container.textList) {
                // Null lines are skipped. The trailing space goes in normalize.
                if (line.string != null) builder.append(line.string).append(" ");
            }
        }
        return normalize(builder.toString());
    }


    private static String normalize(String text) {
        // Null stays null, so an element with no text never equals the expected string.
        return text == null ? null : text.replaceAll("\\s+", " ").trim();
    }


    /**
     * Loads at once, as the loading scene does, a small two-faction skirmish from a fixed seed; it
     * has neither goals nor barbarians. A null human faction makes it an AI battle.
     */
    public static ObjectsLayer loadSmallSkirmish(YioGdxGame game, Faction humanFaction) {
        LoadingParameters parameters = new LoadingParameters();
        parameters.setLevelSize(LevelSize.small);
        parameters.setDifficulty(Difficulty.normal);
        parameters.setFactionsQuantity(2);
        parameters.setHumanFaction(humanFaction);
        // A fixed seed gives the same level on every run.
        parameters.setSeed(1);
        game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        // The level is already loaded here, because the load ran instantly.
        return game.gameController.objectsLayer;
    }


    /**
     * From the main menu, as a user: play, skirmish, the smallest level size, start.
     */
    public static void startSmallSkirmish(YioGdxGame game) {
        tapButton(game, "play");
        tapButton(game, "skirmish");
        // Lets the skirmish menu appear before the slider is looked up.
        frames(game, 20);
        SliderElement sizeSlider = findVisible(game, SliderElement.class);
        // The left end of the slider line, halfway up it: the smallest value.
        tap(game, sizeSlider.line.x, sizeSlider.line.y + sizeSlider.line.height / 2);
        tapButton(game, "start");
        waitForLoading(game);
    }


    /**
     * Waits for a loading started by a loading scene to finish; the level has not moved yet.
     */
    public static void waitForLoading(YioGdxGame game) {
        // Without these frames the condition could hold before the loading has begun.
        frames(game, 3);
        // Up to 600 frames, then the assertion below fails.
        boolean loaded = framesUntil(game, () -> !game.loadingManager.working && !game.gamePaused, 600);
        assertTrue("level not loaded", loaded);
    }


    /**
     * The headless backend has no clipboard: installs one that keeps its contents in memory.
     */
    public static Clipboard installClipboard() {
        Clipboard clipboard = new Clipboard() {
            String contents;


            @Override
            public boolean hasContents() {
                return contents != null;
            }


            @Override
            public String getContents() {
                return contents;
            }


            @Override
            public void setContents(String content) {
                contents = content;
            }
        };
        // Every call except getClipboard goes on to the current Gdx.app, so the rest of the
        // backend behaves as before.
        Application application = mock(Application.class, delegatesTo(Gdx.app));
        doReturn(clipboard).when(application).getClipboard();
        // Replaces the global, and GdxTestSupport.stop() clears it.
        Gdx.app = application;
        return clipboard;
    }
}
