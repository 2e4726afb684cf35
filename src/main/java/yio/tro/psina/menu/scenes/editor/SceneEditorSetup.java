/*
 * Modal editor panel that edits the current level's settings and opens the other editor screens.
 * Its four settings are difficulty, units limit, player faction and fog. Each time the panel
 * appears, loadValues copies the live values from the objects layer into the switches and
 * checkbox. When the panel is destroyed, applyValues writes the chosen values back. Each switch is
 * read and written by its index, so the load and apply code must map indexes the same way in both
 * directions. For the faction switch, an extra last slot stands for a null human faction.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.ColorYio;

public class SceneEditorSetup extends ModalSceneYio {

    private SwitchUiElement switchDifficulty;
    private SwitchUiElement switchUnitsLimit;
    private SwitchUiElement switchPlayerFaction;
    private CheckButtonYio chkFog;
    /**
     * The units-limit switch stores an index into this array, so loading and applying must use the
     * same array that createInternals filled.
     */
    int[] limitValues;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.78);
        defaultPanel.setAccentColor(ColorYio.aqua).setTitle("editor");
        createInternals();
    }


    private void createInternals() {
        switchDifficulty = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignTop(0.06)
                .centerHorizontal()
                .setTitle("difficulty")
                .setPossibleValues(Difficulty.class);

        // This is assigned before the switch that shows the values is built, and before
        // getCurrentUnitsLimitIndex can run.
        limitValues = getLimitValues();
        switchUnitsLimit = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("units_limit")
                .setPossibleValues(limitValues);

        switchPlayerFaction = uiFactory.getSwitchUiElement()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("player")
                .setPossibleValues(generatePlayerFactionValues());

        chkFog = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setName("fog");

        // Each widget is placed with alignUnder(previousElement), so reordering these calls
        // reorders the layout; the following buttons clone this one's size, background and touch
        // offset.
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.06)
                .centerHorizontal()
                .alignUnder(previousElement, 0.035)
                .setBackground(BackgroundYio.gray)
                .setShadow(false)
                .setTouchOffset(0.02)
                .applyText("tasks")
                .setReaction(getTasksReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .centerHorizontal()
                .applyText("barbarians")
                .setReaction(getBarbariansReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .centerHorizontal()
                .applyText("messages")
                .setReaction(getMessagesReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .centerHorizontal()
                .applyText("automation")
                .setReaction(getAutomationReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .alignUnder(previousElement, 0.01)
                .centerHorizontal()
                .applyText("export")
                .setReaction(getExportReaction());
    }


    /**
     * Both lists have five entries; on steam the limits reach 400 instead of 200.
     */
    private int[] getLimitValues() {
        switch (YioGdxGame.platformType) {
            default:
                return new int[]{100, 125, 150, 175, 200};
            case steam:
                return new int[]{100, 150, 200, 300, 400};
        }
    }


    private Reaction getExportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The panel is closed before the export runs.
                destroy();
                getObjectsLayer().gameController.editorManager.performExportToClipboard();
            }
        };
    }


    private Reaction getAutomationReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.editorAutomation.create();
            }
        };
    }


    private Reaction getBarbariansReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.editBarbarians.create();
            }
        };
    }


    private Reaction getMessagesReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.editMessages.create();
            }
        };
    }


    private Reaction getTasksReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.editTasks.create();
            }
        };
    }


    /**
     * Builds one label per Faction in declaration order and adds "ai_battle" at the end. For
     * example, three factions give a length of 4: indexes 0 to 2 are factions and index 3 is
     * ai_battle. That last index is what getCurrentPlayerFactionIndex returns for a null faction,
     * and what getChosenPlayerFaction maps back to null.
     */
    String[] generatePlayerFactionValues() {
        int index = 0;
        String[] values = new String[Faction.values().length + 1];
        for (int i=0; i<Faction.values().length; i++) {
            // String concatenation turns the enum constant into its toString text.
            values[index++] = "" + Faction.values()[i];
        }

        values[index] = "ai_battle";

        return values;
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        // The difficulty ordinal is used as the switch index, matching Difficulty.values() in
        // applyValues.
        switchDifficulty.setValueIndex(getObjectsLayer().aiManager.difficulty.ordinal());
        switchUnitsLimit.setValueIndex(getCurrentUnitsLimitIndex());
        switchPlayerFaction.setValueIndex(getCurrentPlayerFactionIndex());
        chkFog.setChecked(getObjectsLayer().fogManager.enabled);
    }


    int getCurrentPlayerFactionIndex() {
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;

        // A null human faction selects the extra ai_battle slot at index Faction.values().length.
        if (faction == null) {
            return Faction.values().length;
        }

        return faction.ordinal();
    }


    /**
     * Linear search for the current limit. If the limit is not in the list, for example 125 on
     * steam, index 2 is chosen. That shows 150 on the default list or 200 on steam, and closing
     * the panel then overwrites the limit with the shown value.
     */
    int getCurrentUnitsLimitIndex() {
        int limit = getObjectsLayer().unitsManager.limit;

        for (int i=0; i<limitValues.length; i++) {
            if (limitValues[i] == limit) {
                return i;
            }
        }

        return 2; // default
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        applyValues();
    }


    /**
     * Inverse of loadValues. The units limit goes through setLimit, while the other settings are
     * assigned directly.
     */
    private void applyValues() {
        getObjectsLayer().aiManager.difficulty = Difficulty.values()[switchDifficulty.getValueIndex()];
        getObjectsLayer().unitsManager.setLimit(limitValues[switchUnitsLimit.getValueIndex()]);
        getObjectsLayer().factionsWorker.humanFaction = getChosenPlayerFaction();
        getObjectsLayer().fogManager.enabled = chkFog.isChecked();
    }


    Faction getChosenPlayerFaction() {
        int valueIndex = switchPlayerFaction.getValueIndex();
        // The last index is the ai_battle entry, which stores no human faction.
        if (valueIndex == Faction.values().length) {
            return null;
        }

        return Faction.values()[valueIndex];
    }
}
