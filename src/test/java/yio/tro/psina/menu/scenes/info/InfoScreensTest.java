/*
 * Checks the main menu's info screens, the help articles, the links and the fit of button labels.
 * startGame sets the static platform type, for android-only buttons such as pro_version, and
 * installs a UrlOpener that records each URL into openedUrls instead of opening it. tearDown puts
 * the platform back to pc and clears the opener, since both are static. Most screens are reached
 * by tapping a button by key and left through the back button. The pro version screen is also
 * opened over the campaign to check that back returns there.
 */
package yio.tro.psina.menu.scenes.info;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.UrlOpener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findBackButton;
import static yio.tro.psina.GameTestHelper.findButton;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.tap;

public class InfoScreensTest {

    /**
     * Filled by the opener installed in startGame, one entry per openURL call, in call order.
     */
    private final ArrayList<String> openedUrls = new ArrayList<>();


    @After
    public void tearDown() {
        YioGdxGame.platformType = PlatformType.pc;
        UrlOpener.initialize(null);
        GdxTestSupport.stop();
    }


    @Test
    public void mainMenuInfoScreensOpenHelpArticlesAndLinks() throws Exception {
        YioGdxGame game = startGame(PlatformType.pc);
        // Parallel arrays: the button with keys[i] must open scenes[i], and its back button must
        // return to the main menu.
        String[] keys = {"about_game", "credits", "special_thanks", "community", "spread_the_word", "privacy_policy", "steam_version"};
        SceneYio[] scenes = {
                Scenes.aboutGame, Scenes.credits, Scenes.specialThanks, Scenes.community,
                Scenes.spreadTheWord, Scenes.privacyPolicy, Scenes.steamPromo
        };
        for (int i = 0; i < keys.length; i++) {
            tap(game, findButton(game, keys[i]));
            assertTrue(keys[i] + " opens", scenes[i].isCurrentlyVisible());
            assertFalse(Scenes.mainMenu.isCurrentlyVisible());
            tap(game, findBackButton(game));
            assertTrue(keys[i] + " back", Scenes.mainMenu.isCurrentlyVisible());
            assertFalse(scenes[i].isCurrentlyVisible());
        }

        tap(game, findButton(game, "help"));
        assertTrue(Scenes.help.isCurrentlyVisible());
        CustomizableListYio list = findList(game);
        // The help list has one item per entry of SceneHelp.ARTICLES, in that order.
        assertEquals(SceneHelp.ARTICLES.length, list.items.size());
        tap(game, list.items.get(1).viewPosition);
        assertTrue(Scenes.article.isCurrentlyVisible());
        String article = SceneHelp.ARTICLES[1];
        assertEquals(LanguagesManager.getInstance().getString(article), Scenes.article.announceViewElement.title.string);
        // getString returns unknown keys unchanged, so a different result shows that the article
        // has body text.
        assertNotEquals("the article has a text", article + "_text", LanguagesManager.getInstance().getString(article + "_text"));
        tap(game, findBackButton(game));
        assertTrue("article back goes to help", Scenes.help.isCurrentlyVisible());
        tap(game, findBackButton(game));
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());

        tap(game, findButton(game, "community"));
        tap(game, findButton(game, "open_community"));
        assertEquals(1, openedUrls.size());
        // Exactly one URL was opened, and it is the localized community URL.
        assertEquals(LanguagesManager.getInstance().getString("url_community"), openedUrls.get(0));
    }


    @Test
    public void proVersionReturnsToWhereItWasOpenedAndSteamVersionToMainMenu() throws Exception {
        YioGdxGame game = startGame(PlatformType.android);
        tap(game, findButton(game, "pro_version"));
        assertTrue(Scenes.aboutProVersion.isCurrentlyVisible());
        tap(game, findButton(game, "get_pro_version"));
        assertEquals(LanguagesManager.getInstance().getString("url_pro_version"), openedUrls.get(0));
        tap(game, findBackButton(game));
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());

        // the campaign list's "want more" item opens it over the campaign
        Scenes.campaign.create();
        frames(game, 30);
        Scenes.aboutProVersion.create();
        frames(game, 30);
        tap(game, findBackButton(game));
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        assertFalse(Scenes.aboutProVersion.isCurrentlyVisible());

        // Opened right after returning to the campaign, yet its back button goes to the main menu.
        Scenes.aboutSteamVersion.create();
        frames(game, 30);
        assertEquals(LanguagesManager.getInstance().getString("about_steam_version"), Scenes.aboutSteamVersion.announceViewElement.title.string);
        tap(game, findBackButton(game));
        assertTrue(Scenes.mainMenu.isCurrentlyVisible());
    }


    @Test
    public void longLabelsShowWholeInsideTheirButtons() throws Exception {
        YioGdxGame game = startGame(PlatformType.pc);
        tap(game, findButton(game, "community"));
        assertLabelInsideButton((ButtonYio) findButton(game, "open_community"));
        // The scene is created directly; its button is found by the key TmSpawnBarbarianWave as it
        // stands.
        Scenes.chooseTouchModeManually.create();
        assertLabelInsideButton((ButtonYio) findButton(game, "TmSpawnBarbarianWave"));
    }


    /**
     * The label's box is drawn over the button, so its lines must lie in the box, and the box must
     * have the button's shape.
     */
    private void assertLabelInsideButton(ButtonYio button) {
        RectangleYio box = button.textContainers.get(0).position;
        // The text box must have the button's width-to-height ratio within 0.01; a 400×100 button
        // needs a box ratio of 4 ± 0.01.
        assertEquals(button.getPosition().width / button.getPosition().height, box.width / box.height, 0.01);
        for (RenderableTextYio line : button.textContainers.get(0).textList) {
            assertFalse("empty line", line.string.trim().isEmpty());
            // Each line's bounds must lie inside the box; blank lines fail the check before it.
            assertTrue(line.string, box.contains(line.bounds));
        }
    }


    private YioGdxGame startGame(PlatformType platformType) throws Exception {
        // Set before the game is constructed, so the start-up sees the chosen platform.
        YioGdxGame.platformType = platformType;
        // the game keeps an opener installed before it starts, as the launchers do
        UrlOpener.initialize(new UrlOpener() {
            @Override
            public void openURL(String url) {
                openedUrls.add(url);
            }
        });
        YioGdxGame game = new YioGdxGame();
        GdxTestSupport.start(game, 1280, 720);
        frames(game, 40);
        return game;
    }


    private CustomizableListYio findList(YioGdxGame game) {
        // Returns the first visible list in element order, not the last, unlike findVisible in the
        // debug tests.
        for (InterfaceElement element : game.menuControllerYio.getInterfaceElements()) {
            if (element instanceof CustomizableListYio && element.isVisible()) return (CustomizableListYio) element;
        }
        throw new AssertionError("no visible list");
    }
}
