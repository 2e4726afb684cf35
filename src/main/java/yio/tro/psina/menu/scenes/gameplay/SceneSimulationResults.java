/*
 * End-of-simulation screen: a white panel holding a result label, a statistics button and a next
 * button, plus a back button to the main menu. Callers must pass results through
 * setSimulationResults before the scene appears. onAppear, the statistics reaction and the next
 * reaction all read that field. On appearing, the scene builds the localized message, trims it to
 * the panel and relabels the next button. Pressing next picks the following scene from the game
 * mode, and in campaign it advances or replays levels.
 */
package yio.tro.psina.menu.scenes.gameplay;

import com.badlogic.gdx.Input;
import yio.tro.psina.Fonts;
import yio.tro.psina.game.general.SimulationResults;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.LabelElement;
import yio.tro.psina.menu.elements.StatisticsButtonElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.XmlDiagnostics;

public class SceneSimulationResults extends SceneYio{

    private LabelElement label;
    private ButtonYio nextButton;
    private ButtonYio panel;
    /**
     * Null until setSimulationResults is called, and every reader assumes it has been set first.
     */
    SimulationResults simulationResults;


    public SceneSimulationResults() {
        this.simulationResults = null;
    }


    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.cyan;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.mainMenu));

        createPanel();
        createLabel();
        createButtons();
    }


    private void createButtons() {
        nextButton = uiFactory.getButton()
            .setParent(panel)
            .setSize(0.33, 0.06)
            .alignRight(GraphicsYio.convertToWidth(0.025))
            .setTouchOffset(0.1)
            .alignBottom(0.025)
            .setCornerRadius(0.75f* GraphicsYio.defCornerRadius)
            .setBackground(BackgroundYio.gray)
            .setHotkeyKeycode(Input.Keys.ENTER)
            .setConvex(false)
            .applyText("next")
            .setReaction(getNextReaction());

        uiFactory.getStatisticsButtonElement()
            .setParent(panel)
            .setSize(GraphicsYio.convertToWidth(0.06))
            .alignLeft(GraphicsYio.convertToWidth(0.025))
            .setCornerRadius(0.75f* GraphicsYio.defCornerRadius)
            .alignBottom(0.025)
            .setReaction(getStatisticsReaction());
    }


    private Reaction getStatisticsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The statistics scene receives the data before create, because its own onAppear
                // builds its text from that data.
                Scenes.statistics.setStatisticsData(simulationResults.statisticsData);
                Scenes.statistics.create();
            }
        };
    }


    private Reaction getNextReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onNextButtonPressed();
            }
        };
    }


    private void onNextButtonPressed() {
        // When the diagnostics check for 1 reports active, the game-mode switch is skipped and the
        // mode chooser opens.
        if (XmlDiagnostics.getInstance().isActivated(1)) {
            Scenes.chooseGameMode.create();
            return;
        }

        // Modes without their own case fall back to the mode chooser.
        switch (getGameController().gameMode) {
            default:
                Scenes.chooseGameMode.create();
                break;
            case skirmish:
                Scenes.setupSkirmish.create();
                break;
            case calendar:
                Scenes.calendar.create();
                break;
            case campaign:
                // Campaign: after a defeat the same level index is relaunched. After a victory the
                // campaign manager supplies the next index. If that index equals the current one,
                // for example current 12 and next 12, there is no further level, so the
                // end-of-campaign scene opens instead.
                int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;
                if (simulationResults.victory) {
                    levelIndex = CampaignManager.getInstance().getNextLevelIndex(levelIndex);
                    if (levelIndex == getObjectsLayer().progressDataStorage.levelIndex) {
                        onReachedEndOfCampaign();
                        return;
                    }
                }
                CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, levelIndex);
                break;
        }
    }


    private void onReachedEndOfCampaign() {
        Scenes.aboutProVersion.create();
    }


    private void createLabel() {
        // The "-" title is replaced in onAppear, so the label never shows it once results are
        // loaded.
        label = uiFactory.getLabelElement()
            .setParent(panel)
            .setSize(0.01, 0.06)
            .alignTop(0.015)
            .centerHorizontal()
            .setFont(Fonts.gameFont)
            .setTitle("-");
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // The title must be set before trimming, since trimming works on the current text.
        label.setTitle(generateMessage(simulationResults));
        label.trimTitleToFitParent();
        updateNextButton();
    }


    private void updateNextButton() {
        nextButton.applyText(getNextButtonKey());
    }


    /**
     * A victory always reads "next". A defeat reads "restart" only in campaign mode, which matches
     * onNextButtonPressed relaunching the same level there.
     */
    String getNextButtonKey() {
        if (simulationResults.victory) return "next";

        switch (simulationResults.gameMode) {
            default:
                return "next";
            case campaign:
                return "restart";
        }
    }


    public static String generateMessage(SimulationResults simulationResults) {
        LanguagesManager lm = LanguagesManager.getInstance();
        // AI-only battles return "ai_won" at once, whatever the mode or victory flag.
        if (simulationResults.aiBattle) {
            return lm.getString("ai_won");
        }

        switch (simulationResults.gameMode) {
            default:
                if (simulationResults.victory) return lm.getString("victory");
                return lm.getString("defeat");
            case campaign:
            case calendar:
                if (simulationResults.victory) {
                    String resultString = lm.getString("level_completed");
                    String levelName = simulationResults.levelName;
                    // With an empty name the token and its trailing space are both removed, so no
                    // double space is left. With a name such as "Dunes", only the token is
                    // replaced by that name.
                    if (levelName.length() == 0) {
                        return resultString.replace("[name] ", "");
                    } else {
                        return resultString.replace("[name]", levelName);
                    }
                } else {
                    return lm.getString("defeat");
                }
        }
    }


    private void createPanel() {
        panel = uiFactory.getButton()
            .setSize(0.9, 0.2)
            .centerHorizontal()
            .alignBottom(Math.max(0.05, 0.35))
            .setSilent(true)
            .setBackground(BackgroundYio.white);
    }


    public void setSimulationResults(SimulationResults simulationResults) {
        this.simulationResults = simulationResults;
    }
}
