package yio.tro.psina;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.InterfaceElement;

/**
 * Frames, taps and element look-ups for the tests of skirmish, campaign, calendar and menu routing.
 */
public class GameTestHelperCore {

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
        return condition.getAsBoolean();
    }


    /**
     * A tap as libGDX delivers it (screen y goes down) at a point of the menu frame (y goes up),
     * then a few frames, since elements perform their clicks in the move step.
     */
    public static void tap(YioGdxGame game, float x, float y) {
        int screenX = (int) x;
        int screenY = (int) (game.h - y);
        game.touchDown(screenX, screenY, 0, 0);
        game.touchUp(screenX, screenY, 0, 0);
        frames(game, 5);
    }


    public static void tap(YioGdxGame game, InterfaceElement element) {
        tap(game, element.getViewPosition().x + element.getViewPosition().width / 2,
                element.getViewPosition().y + element.getViewPosition().height / 2);
    }


    /**
     * The topmost visible element of the type that matches, or null.
     */
    public static <T extends InterfaceElement> T findVisible(YioGdxGame game, Class<T> type, Predicate<T> filter) {
        List<InterfaceElement> elements = game.menuControllerYio.getInterfaceElements();
        for (int i = elements.size() - 1; i >= 0; i--) {
            InterfaceElement element = elements.get(i);
            if (!type.isInstance(element) || !element.isVisible()) continue;
            if (filter.test(type.cast(element))) return type.cast(element);
        }
        return null;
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
        parameters.setSeed(1);
        game.loadingManager.startInstantly(LoadingType.skirmish, parameters);
        return game.gameController.objectsLayer;
    }
}
