/*
 * Builds the main menu from two groups. A play button at the top is followed by settings, help
 * and, on pc and steam only, exit, each placed under the one before through the previousButton
 * field. Below them, seven small info buttons are laid out two per row from the bottom, and the
 * last of these depends on the platform type.
 */
package yio.tro.psina.menu.scenes;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import yio.tro.psina.Fonts;
import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Entry scene: a column of main buttons and a compact grid of info buttons below it.
 */
public class SceneMainMenu extends SceneYio {

    /**
     * Last button of the main column. addMainButton reads it to clone and align the next button,
     * then replaces it with that new button.
     */
    private ButtonYio previousButton;


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        createMainButtons();
        createInfoButtons();
    }


    private void createMainButtons() {
        previousButton = uiFactory.getButton()
                .setSize(0.6, 0.075)
                .centerHorizontal()
                .alignTop(0.2)
                .setHotkeyKeycode(Input.Keys.ENTER)
                .applyText("play")
                .setReaction(getOpenSceneReaction(Scenes.chooseGameMode));

        addMainButton("settings", getOpenSceneReaction(Scenes.settings));
        addMainButton("help", getOpenSceneReaction(Scenes.help));
        // Only the pc and steam platforms get an exit button, whose reaction ends the application
        // through Gdx.app.exit.
        if (isDesktop()) {
            addMainButton("exit", getExitReaction());
        }
    }


    private void addMainButton(String key, Reaction reaction) {
        // Takes its setup from the previous button through clone, then is placed 0.02 under it
        // with its own text and reaction.
        previousButton = uiFactory.getButton()
                .clone(previousButton)
                .centerHorizontal()
                .alignUnder(previousButton, 0.02)
                .applyText(key)
                .setReaction(reaction);
    }


    /**
     * Two columns of small buttons at the bottom, filled row by row.
     */
    private void createInfoButtons() {
        String[] keys = new String[]{
                "about_game", "credits",
                "special_thanks", "community",
                "spread_the_word", "privacy_policy",
                getPlatformInfoKey()
        };
        SceneYio[] scenes = new SceneYio[]{
                Scenes.aboutGame, Scenes.credits,
                Scenes.specialThanks, Scenes.community,
                Scenes.spreadTheWord, Scenes.privacyPolicy,
                getPlatformInfoScene()
        };
        // Row count is rounded up: seven keys give (7 + 1) / 2 = 4 rows.
        int rows = (keys.length + 1) / 2;
        for (int i = 0; i < keys.length; i++) {
            int row = i / 2;
            // Even indices go in the left column and odd ones in the right. Rows count from the
            // top but the offset counts from the bottom, so with 4 rows, row 0 sits at 0.03 + 3 *
            // 0.065 = 0.225 and row 3 at 0.03.
            ButtonYio buttonYio = uiFactory.getButton()
                    .setSize(0.47, 0.05)
                    .alignLeft(i % 2 == 0 ? 0.02 : 0.51)
                    .alignBottom(0.03 + (rows - 1 - row) * 0.065)
                    .setBackground(BackgroundYio.gray)
                    .setFont(Fonts.miniFont)
                    .applyText(keys[i])
                    .setReaction(getOpenSceneReaction(scenes[i]));
            // A last button without a pair takes the middle.
            if (i == keys.length - 1 && i % 2 == 0) {
                // With seven keys, index 6 is both last and even, so the platform button is
                // centered instead of left-aligned.
                buttonYio.centerHorizontal();
            }
        }
    }


    private String getPlatformInfoKey() {
        // Must stay paired with getPlatformInfoScene, which switches on the same platform type
        // with the same cases, because keys[i] and scenes[i] form one button.
        switch (YioGdxGame.platformType) {
            default:
                return "pro_version";
            case pc:
                return "steam_version";
            case steam:
                return "about_steam_version";
        }
    }


    private SceneYio getPlatformInfoScene() {
        switch (YioGdxGame.platformType) {
            default:
                return Scenes.aboutProVersion;
            case pc:
                return Scenes.steamPromo;
            case steam:
                return Scenes.aboutSteamVersion;
        }
    }


    private boolean isDesktop() {
        return YioGdxGame.platformType == PlatformType.pc || YioGdxGame.platformType == PlatformType.steam;
    }


    private Reaction getExitReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Gdx.app.exit();
            }
        };
    }
}
