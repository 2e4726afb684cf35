/*
 * Checks that a campaign progress code can be carried from one game start to another. The first
 * start completes seven levels, reads the five symbols shown on the sync progress screen, and
 * stops. A second start with no progress first enters a rotated, invalid copy of that code on the
 * dial, then resets the dial and enters the real code. Each symbol is entered by enterSymbol,
 * which drags a simulated finger around the dial's centre one frame at a time until that symbol's
 * icon is at the top.
 */
package yio.tro.psina.menu;

import org.junit.After;
import org.junit.Test;

import yio.tro.psina.GdxTestSupport;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.general.campaign.CampaignTransferWorker;
import yio.tro.psina.menu.elements.NotificationElement;
import yio.tro.psina.menu.elements.progress_import.EceButton;
import yio.tro.psina.menu.elements.progress_import.EnterCodeElement;
import yio.tro.psina.menu.elements.progress_import.PceType;
import yio.tro.psina.menu.elements.progress_import.ProgressCodeElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static yio.tro.psina.GameTestHelper.findVisible;
import static yio.tro.psina.GameTestHelper.frames;
import static yio.tro.psina.GameTestHelper.startGame;
import static yio.tro.psina.GameTestHelper.tap;
import static yio.tro.psina.GameTestHelper.tapButton;

/**
 * Job 9: the progress code shown on one device, entered on the dial of a fresh one, transfers the
 * campaign progress; a wrong code is rejected.
 */
public class ProgressTransferTest {

    @After
    public void tearDown() {
        GdxTestSupport.stop();
    }


    @Test
    public void shownCodeEnteredOnFreshProgressRestoresItAndWrongCodeIsRejected() throws Exception {
        YioGdxGame game = startGame();
        // Completes levels 0 to 6, seven in all, so the code must decrypt to 6 and a successful
        // import must leave seven completed levels.
        for (int i = 0; i <= 6; i++) CampaignManager.getInstance().onLevelCompleted(i);
        openSyncProgress(game);
        ProgressCodeElement shown = findVisible(game, ProgressCodeElement.class);
        PceType[] code = new PceType[5];
        // The code is the types of the first five icons shown, in order, so this progress screen
        // needs at least five icons.
        for (int i = 0; i < 5; i++) code[i] = shown.icons.get(i).type;
        assertEquals(6, CampaignTransferWorker.getInstance().decrypt(code));
        // The first game is stopped before the second starts, so the two never run together.
        GdxTestSupport.stop();

        game = startGame(); // other preferences: no progress
        assertEquals(0, CampaignManager.getInstance().completedLevels.size());
        openSyncProgress(game);
        EnterCodeElement dial = findVisible(game, EnterCodeElement.class);
        PceType[] wrongCode = {code[1], code[2], code[3], code[4], code[0]};
        assertEquals(0, CampaignTransferWorker.getInstance().decrypt(wrongCode));
        for (PceType type : wrongCode) enterSymbol(game, dial, type);
        frames(game, 60);
        // The rejection is shown as a notification, and the scene stays open with no progress
        // added.
        assertEquals(LanguagesManager.getInstance().getString("invalid_code"), findVisible(game, NotificationElement.class).message);
        assertEquals(0, CampaignManager.getInstance().completedLevels.size());
        assertTrue(Scenes.syncProgress.isCurrentlyVisible());

        // The dial's first button is used as reset and is tapped at the centre of its touch
        // bounds, so the five wrong symbols are cleared before the real code is entered.
        EceButton reset = dial.buttons.get(0);
        RectangleYio bounds = reset.incBounds;
        tap(game, bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
        frames(game, 60);
        for (PceType type : code) enterSymbol(game, dial, type);
        frames(game, 120);
        assertEquals(7, CampaignManager.getInstance().completedLevels.size());
        assertTrue(CampaignManager.getInstance().isLevelCompleted(6));
        // A correct code leaves the sync screen and opens the campaign scene.
        assertTrue(Scenes.campaign.isCurrentlyVisible());
        assertFalse(game.alreadyShownErrorMessageOnce);
    }


    private void openSyncProgress(YioGdxGame game) {
        tapButton(game, "play");
        tapButton(game, "campaign");
        tapButton(game, "sync_progress");
        frames(game, 60);
        assertTrue(Scenes.syncProgress.isCurrentlyVisible());
    }


    /**
     * Turns the dial with a finger until the symbol is at the top, holds, and lifts the finger.
     */
    private void enterSymbol(YioGdxGame game, EnterCodeElement dial, PceType type) {
        // Finds where the wanted symbol sits on the dial; a type that is not on the dial runs past
        // the end and throws from get.
        int index = 0;
        while (dial.icons.get(index).type != type) index++;
        // Each icon takes an equal slice of the full turn; delta is the turn from the dial's
        // current target angle to this icon, wrapped into -π..π so the finger takes the shorter
        // way. With 8 icons, index 7 and angle 0: delta = 7π/4, wrapped to -π/4.
        double step = 2 * Math.PI / dial.icons.size();
        double delta = index * step - dial.targetDial.angle;
        while (delta > Math.PI) delta -= 2 * Math.PI;
        while (delta < -Math.PI) delta += 2 * Math.PI;

        // The finger moves on a circle at 0.6 of the dial radius, starting at angle 1.5π, which is
        // below the centre when y points up.
        PointYio center = dial.hook.center;
        float radius = 0.6f * dial.targetDial.radius;
        double angle = 1.5 * Math.PI;
        // About one step per 0.1 rad, plus one. For delta = -π/4: ceil(7.85) + 1 = 9 steps, so 10
        // touch points, and the last one lies exactly delta away from the start.
        int steps = (int) Math.ceil(Math.abs(delta) / 0.1) + 1;
        int x = 0, y = 0;
        for (int i = 0; i <= steps; i++) {
            x = (int) (center.x + radius * Math.cos(angle));
            // Touch input counts y down from the top, so the dial's y-up position is flipped
            // against the screen height.
            y = (int) game.h - (int) (center.y + radius * Math.sin(angle));
            if (i == 0) game.touchDown(x, y, 0, 0);
            else game.touchDragged(x, y, 0);
            // One frame per point makes the element handle each drag on its own.
            frames(game, 1);
            angle += delta / steps;
        }
        frames(game, 60);
        // The finger is lifted at the last point it was dragged to, so the dial is released where
        // the symbol ended up.
        game.touchUp(x, y, 0, 0);
        frames(game, 5);
    }
}
