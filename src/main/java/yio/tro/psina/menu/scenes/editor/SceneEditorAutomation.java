/*
 * A modal dialog that generates the current level automatically. The player picks a template, a
 * difficulty (preset to expert) and a player faction. Apply closes the dialog and builds
 * AgwParameters from the template and faction switches. It then runs AdventureGenerationWorker on
 * the objects layer using the game-wide random source. Afterwards it stores the difficulty on the
 * AI manager, applies a cache update and flies the camera up.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.loading.loading_processes.AdventureGenerationWorker;
import yio.tro.psina.game.loading.loading_processes.AgwParameters;
import yio.tro.psina.game.loading.loading_processes.AgwTemplateType;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditorAutomation extends ModalSceneYio{

    private SwitchUiElement switchDifficulty;
    private SwitchUiElement switchFaction;
    private SwitchUiElement switchTemplate;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.38);
        defaultPanel.setAccentColor(ColorYio.aqua).setTitle("automation");
        createInternals();
    }


    private void createInternals() {
        switchTemplate = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("mode")
                .setPossibleValues(AgwTemplateType.class);
        // clone copies the settings of the switch just above before this one is placed under it;
        // the faction switch follows the same pattern.
        switchDifficulty = uiFactory.getSwitchUiElement()
                .clone(previousElement)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class);
        // Makes expert the default choice. The switch index is the Difficulty ordinal, which apply
        // reads back through Difficulty.values().
        switchDifficulty.setValueIndex(Difficulty.expert.ordinal());
        switchFaction = uiFactory.getSwitchUiElement()
                .clone(previousElement)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("player")
                .setPossibleValues(Faction.class);
        // Uses the same half-width formula as the other editor dialogs, but places only an apply
        // button at the right.
        double blockWidth = (getPanelWidth() - 0.09) / 2;
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(blockWidth, 0.05)
                .alignBottom(GraphicsYio.convertToHeight(0.03))
                .alignRight(0.03)
                .applyText("apply")
                .setReaction(getApplyReaction());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onApplyButtonPressed();
            }
        };
    }


    /**
     * The dialog is closed first and the switch selections are then read. The cache update and the
     * camera move come after generation, once the objects layer has been changed. The chosen
     * difficulty is also written to aiManager, separately from the value passed to the worker.
     */
    void onApplyButtonPressed() {
        destroy();

        Difficulty difficulty = Difficulty.values()[switchDifficulty.getValueIndex()];
        AgwParameters agwParameters = new AgwParameters();
        agwParameters.setTemplate(AgwTemplateType.values()[switchTemplate.getValueIndex()]);
        agwParameters.setHumanFaction(Faction.values()[switchFaction.getValueIndex()]);
        AdventureGenerationWorker agw = new AdventureGenerationWorker(getObjectsLayer());
        agw.apply(difficulty, YioGdxGame.random, agwParameters);
        getObjectsLayer().aiManager.difficulty = difficulty;
        getObjectsLayer().cacheManager.applyUpdate();
        getGameController().cameraController.flyUp(false);
    }

}
