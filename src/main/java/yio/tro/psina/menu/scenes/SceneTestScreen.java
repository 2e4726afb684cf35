/*
 * Modal debug panel whose five check buttons mirror static DebugFlags fields. The buttons are
 * loaded from the flags on each appearance, and any toggle writes all five back at once. A bottom
 * button shows a sample notification.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Switches for debug flags and a test notification; opens above the menu or a running game.
 */
public class SceneTestScreen extends ModalSceneYio {

    private CheckButtonYio chkTimer;
    private CheckButtonYio chkSuperUser;
    private CheckButtonYio chkUnlockLevels;
    private CheckButtonYio chkConsecutiveCampaign;
    private CheckButtonYio chkLevelCodes;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.42);
        // The timer button is placed at the top by hand, and each later check button is aligned
        // under previousElement, so the order of these calls sets their order on screen.
        chkTimer = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName("Timer")
                .alignTop(0.02)
                .setReaction(getApplyReaction());
        chkSuperUser = addCheckButton("Super user");
        chkUnlockLevels = addCheckButton("Unlock levels");
        chkConsecutiveCampaign = addCheckButton("Consecutive campaign");
        chkLevelCodes = addCheckButton("Show campaign level codes");
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignBottom(0.02)
                .applyText("Notification")
                .setReaction(getNotificationReaction());
    }


    /**
     * Makes a check button in the panel with the shared apply reaction, placed directly under
     * previousElement with no gap.
     */
    private CheckButtonYio addCheckButton(String name) {
        return uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName(name)
                .alignUnder(previousElement, 0)
                .setReaction(getApplyReaction());
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // Check states are read from DebugFlags on every appearance, not only in initialize, so
        // reopening the panel shows the current flag values.
        chkTimer.setChecked(DebugFlags.timerVisible);
        chkSuperUser.setChecked(DebugFlags.superUserEnabled);
        chkUnlockLevels.setChecked(DebugFlags.unlockLevels);
        chkConsecutiveCampaign.setChecked(DebugFlags.consecutiveCampaign);
        chkLevelCodes.setChecked(DebugFlags.showCampaignLevelCodes);
    }


    /**
     * All five buttons share this reaction, and it copies every button rather than only the
     * touched one, so after any click the flags match the whole panel.
     */
    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                DebugFlags.timerVisible = chkTimer.isChecked();
                DebugFlags.superUserEnabled = chkSuperUser.isChecked();
                DebugFlags.unlockLevels = chkUnlockLevels.isChecked();
                DebugFlags.consecutiveCampaign = chkConsecutiveCampaign.isChecked();
                DebugFlags.showCampaignLevelCodes = chkLevelCodes.isChecked();
            }
        };
    }


    private Reaction getNotificationReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                Scenes.notification.show("Test notification");
            }
        };
    }
}
