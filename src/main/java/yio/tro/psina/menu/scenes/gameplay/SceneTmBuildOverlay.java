/*
 * Overlay for the build touch mode. It has a bottom strip with apply and undo buttons, a
 * building-type indicator at the top, a side panel and a full-screen goal-alerts element. Apply
 * leaves the mode by resetting the touch mode. Undo cancels the human faction's last live
 * construction plan and notifies the build touch mode of the removal. onBuildingTypeSet is the
 * entry point when the chosen building type changes, and it keeps the indicator and the side
 * panel's highlights in step.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.construction.ConstructionPlansManager;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.ConditionYio;
import yio.tro.psina.menu.elements.gameplay.construction.BtIndicatorElement;
import yio.tro.psina.menu.elements.gameplay.side_panel.SidePanelElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneTmBuildOverlay extends ModalSceneYio {

    private double bSize;
    private double touchOffset;
    private BtIndicatorElement btIndicatorElement;
    private SidePanelElement sidePanelElement;

    @Override
    protected void initialize() {
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;
        createTmButtons();
        createBtIndicator();
        createSidePanel();
        createGoalAlerts();
    }


    private void createTmButtons() {
        uiFactory.getTmButtonsElement()
            .setSize(1, 0.05)
            .centerHorizontal()
            .alignBottom(getBottomBezelOffset() + 0.015)
            .setAnimation(AnimationYio.down)
            .addButton("apply", "apply.png", getApplyReaction())
            .addButton("delete", "undo.png", getUndoReaction());
    }


    private void createGoalAlerts() {
        uiFactory.getGoalAlertsElement()
            .setSize(1, 1);
    }


    private void createSidePanel() {
        double sidePanelWidth = GraphicsYio.convertToWidth(0.06875);
        sidePanelElement = uiFactory.getSidePanelElement()
            .setSize(sidePanelWidth, 0.55)
            .stickToLeftSide()
            .centerVertical()
            .setAllowedToAppear(getSidePanelCondition())
            .setAnimation(AnimationYio.left);

        // The lefty setting is read once at initialize. It moves the panel to the right edge and
        // flips its slide animation, overriding the left placement set just above.
        if (SettingsManager.getInstance().lefty) {
            sidePanelElement.stickToRightSide().setAnimation(AnimationYio.right);
        }
    }


    /**
     * Decides whether the side panel may appear. In campaign it is hidden for level indices below
     * 5 and for index 31: index 3 or 31 gives false, while index 7 follows the sidePanel setting.
     * In every other mode only the setting decides.
     */
    private ConditionYio getSidePanelCondition() {
        return new ConditionYio() {
            @Override
            public boolean get() {
                GameMode gameMode = getObjectsLayer().gameController.gameMode;
                int levelIndex = getObjectsLayer().progressDataStorage.levelIndex;

                if (gameMode == GameMode.campaign && levelIndex < 5) {
                    return false;
                }
                if (gameMode == GameMode.campaign && levelIndex == 31) {
                    return false;
                }

                return SettingsManager.getInstance().sidePanel;
            }
        };
    }


    private void createBtIndicator() {
        btIndicatorElement = uiFactory.getBtIndicatorElement()
            .setSize(0.11)
            .centerHorizontal()
            .alignTop(0.02)
            .setAnimation(AnimationYio.up);
    }


    public void onBuildingTypeSet(BuildingType buildingType) {
        // The indicator takes the new type, then the side panel re-syncs its highlights so both
        // show the same selection.
        btIndicatorElement.setBuildingType(buildingType);
        sidePanelElement.syncHighlights();
    }


    private Reaction getUndoReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                onUndoButtonPressed();
            }
        };
    }


    private void onUndoButtonPressed() {
        ConstructionPlansManager cpm = getObjectsLayer().constructionPlansManager;
        // Only the human faction's plans are undone, latest live one first; with none left the
        // press does nothing.
        ConstructionPlan constructionPlan = cpm.getLastAlivePlan(getObjectsLayer().factionsWorker.humanFaction);
        if (constructionPlan == null) return;

        cpm.cancelPlan(constructionPlan);
        // The build touch mode is notified only after the manager has cancelled the plan.
        TouchMode.tmBuild.indicatePlanRemoval(constructionPlan);
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Resetting the controller's touch mode is what ends build mode here.
                gameController.resetTouchMode();
            }
        };
    }

}
