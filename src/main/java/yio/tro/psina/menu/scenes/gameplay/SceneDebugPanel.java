/*
 * Debug modal that lets the player toggle ultra speed and fog, pick which faction is human, and
 * open the touch-mode chooser or the cheats scene. Each time it appears, the controls are reloaded
 * from the live flags and game state, and each control's reaction writes straight back to that
 * state. On closing, the touch mode is reset and any AI still assigned to the current human
 * faction is removed, so a faction chosen on the slider is left to the player rather than to its
 * AI.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.ai.AiManager;
import yio.tro.psina.game.general.ai.ArtificialIntelligence;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;

public class SceneDebugPanel extends ModalSceneYio {

    /**
     * The check buttons and the slider are kept as fields because loadValues and the reactions
     * read and write them after initialize.
     */
    private CheckButtonYio chkSpeed;
    private CheckButtonYio chkFog;
    private SliderElement factionSlider;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.54);
        createInternals();
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        loadValues();
    }


    private void loadValues() {
        chkSpeed.setChecked(DebugFlags.ultraSpeed);
        chkFog.setChecked(getObjectsLayer().fogManager.enabled);

        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        // With no human faction, as in an AI-only match, the slider shows green instead of calling
        // ordinal on null.
        if (humanFaction == null) humanFaction = Faction.green;
        // Slider indices follow Faction declaration order, since the slider's values come from
        // Faction.class and the reaction maps back through Faction.values().
        factionSlider.setValueIndex(humanFaction.ordinal());
    }


    private void createInternals() {
        // The check buttons go first because they align to the panel top, and the slider is then
        // placed under previousElement, which is the fog check button.
        createCheckButtons();
        createSlider();
        createButtons();
    }


    private void createSlider() {
        factionSlider = uiFactory.getSlider()
                .setParent(defaultPanel)
                .alignUnder(previousElement, 0.02)
                .centerHorizontal()
                .setTitle("Faction")
                .setPossibleValues(Faction.class)
                .setValueChangeReaction(getFactionSliderReaction());
    }


    private Reaction getFactionSliderReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Setting humanFaction here leaves the AI list alone; that list changes only when
                // the panel closes.
                getObjectsLayer().factionsWorker.humanFaction = Faction.values()[factionSlider.getValueIndex()];
            }
        };
    }


    private void checkToDisableAI() {
        AiManager aiManager = getObjectsLayer().aiManager;
        // Looks up the AI for whichever faction is human at close time; if none is found, the list
        // is left as it is.
        ArtificialIntelligence ai = aiManager.getAi(getObjectsLayer().factionsWorker.humanFaction);
        if (ai == null) return;
        aiManager.aiList.remove(ai);
    }


    private void createButtons() {
        // The buttons stack upward from the panel bottom: this one sits lowest, and each later one
        // clones the previous element and aligns above it.
        ButtonYio buttonYio = uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.8, 0.06)
                .centerHorizontal()
                .setBackground(BackgroundYio.gray)
                .alignBottom(0.03);
        buttonYio.applyText("Something");

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText("Touch Mode")
                .setReaction(getChooseTouchModeReaction());

        uiFactory.getButton()
                .clone(previousElement)
                .centerHorizontal()
                .alignAbove(previousElement, 0.01)
                .applyText("Cheats")
                .setReaction(getCheatsReaction());
    }


    private Reaction getChooseTouchModeReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The panel is destroyed before the next scene is created, so its onDestroy work
                // (touch-mode reset and AI removal) runs first.
                destroy();
                Scenes.chooseTouchModeManually.create();
            }
        };
    }


    private Reaction getCheatsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroy();
                Scenes.cheats.create();
            }
        };
    }


    private void createCheckButtons() {
        chkSpeed = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName("Ultra speed")
                .alignTop(0.02)
                .setReaction(getChkSpeedReaction());
        chkFog = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName("Fog")
                .alignUnder(previousElement, 0)
                .setReaction(getChkFogReaction());
    }


    private Reaction getChkSpeedReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.ultraSpeed = chkSpeed.isChecked();
            }
        };
    }


    private Reaction getChkFogReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                getObjectsLayer().fogManager.enabled = chkFog.isChecked();
            }
        };
    }


    private Reaction getEditButtonReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkEditButtonPressed();
            }
        };
    }


    private void onChkEditButtonPressed() {
        DebugFlags.editButtonEnabled = chkFog.isChecked();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both steps run however the panel is closed, including through the touch mode and cheats
        // buttons.
        getGameController().resetTouchMode();
        checkToDisableAI();
    }


    private Reaction getShowOwnedCellsReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onChkOwnedCellsPressed();
            }
        };
    }


    private void onChkOwnedCellsPressed() {
        DebugFlags.showCellConnections = chkSpeed.isChecked();
        getGameController().resetTouchMode();
    }
}
