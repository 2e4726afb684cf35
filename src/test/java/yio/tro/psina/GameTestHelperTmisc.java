package yio.tro.psina;

import com.badlogic.gdx.Input;

import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

/**
 * Frames, clicks and button look-ups for the tmisc group's tests.
 */
public class GameTestHelperTmisc {

    public static void frames(YioGdxGame game, int count) {
        for (int i = 0; i < count; i++) game.render();
    }


    /**
     * A touch down and up in the middle of the element, as a user would click, then frames so the
     * reaction runs.
     */
    public static void click(YioGdxGame game, InterfaceElement element) {
        click(game, element.getViewPosition());
    }


    public static void click(YioGdxGame game, RectangleYio area) {
        int x = (int) (area.x + area.width / 2);
        int y = (int) (game.h - (area.y + area.height / 2));
        game.touchDown(x, y, 0, 0);
        game.touchUp(x, y, 0, 0);
        frames(game, 30);
    }


    /**
     * The topmost visible element that the back key (escape on pc) presses.
     */
    public static InterfaceElement findBackButton(YioGdxGame game) {
        for (int i = game.menuControllerYio.getInterfaceElements().size() - 1; i >= 0; i--) {
            InterfaceElement element = game.menuControllerYio.getInterfaceElements().get(i);
            if (element.isVisible() && element.acceptsKeycode(Input.Keys.BACK)) return element;
        }
        throw new AssertionError("no visible back button");
    }


    /**
     * The topmost visible button or check button showing the text of the given language key.
     */
    public static InterfaceElement findButton(YioGdxGame game, String textKey) {
        String expected = normalize(LanguagesManager.getInstance().getString(textKey).replace("#", " "));
        for (int i = game.menuControllerYio.getInterfaceElements().size() - 1; i >= 0; i--) {
            InterfaceElement element = game.menuControllerYio.getInterfaceElements().get(i);
            if (!element.isVisible()) continue;
            if (expected.equals(getText(element))) return element;
        }
        throw new AssertionError("no visible button '" + expected + "'");
    }


    private static String getText(InterfaceElement element) {
        if (element instanceof CheckButtonYio) return normalize(((CheckButtonYio) element).title.string);
        if (!(element instanceof ButtonYio)) return null;
        ButtonYio buttonYio = (ButtonYio) element;
        StringBuilder builder = new StringBuilder();
        for (VisualTextContainer container : buttonYio.textContainers) {
            for (RenderableTextYio text : container.textList) {
                builder.append(text.string).append(" ");
            }
        }
        return normalize(builder.toString());
    }


    private static String normalize(String text) {
        return text.replaceAll("\\s+", " ").trim();
    }
}
