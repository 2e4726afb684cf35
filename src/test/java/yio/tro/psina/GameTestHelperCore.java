package yio.tro.psina;

import java.util.function.BooleanSupplier;

import yio.tro.psina.menu.elements.InterfaceElement;

/**
 * Frames and touches for the tests of the core jobs (skirmish, campaign, calendar, menu routing).
 */
public class GameTestHelperCore {

    public static void frames(YioGdxGame game, int count) {
        for (int i = 0; i < count; i++) game.render();
    }


    /**
     * Runs frames until the condition holds; returns false if it did not within maxFrames.
     */
    public static boolean framesUntil(YioGdxGame game, BooleanSupplier condition, int maxFrames) {
        for (int i = 0; i < maxFrames; i++) {
            if (condition.getAsBoolean()) return true;
            game.render();
        }
        return condition.getAsBoolean();
    }


    /**
     * A tap as libGDX delivers it (screen y goes down) on the point (x, y) of the menu's frame (y goes
     * up), then a few frames, since elements perform their clicks in the move step.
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
}
