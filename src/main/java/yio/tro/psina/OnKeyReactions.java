/*
 * Turns raw key codes into game and UI actions. keyDown first offers the key to the on-screen
 * custom keyboard, which swallows it once that keyboard has appeared enough. Otherwise ESCAPE is
 * treated as BACK, and the key passes through three stages in order: the topmost visible UI
 * element that accepts it, the pc shortcuts, then the steam shortcuts. A single key can therefore
 * trigger both a UI press and a platform action. keyUp matters only on steam, where it releases
 * the directional movement that keyDown started.
 */
package yio.tro.psina;

import com.badlogic.gdx.Input.Keys;

import java.util.ArrayList;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.general.EditorManager;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.campaign.CampaignManager;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.MenuSwitcher;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.keyboard.AbstractKbReaction;
import yio.tro.psina.menu.elements.keyboard.CustomKeyboardElement;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.Direction;

public class OnKeyReactions {

    YioGdxGame yioGdxGame;
    MenuControllerYio menuControllerYio;
    GameController gameController;


    /**
     * The menu controller and game controller are read once here, so they must already be set on
     * yioGdxGame; later replacements are not seen.
     */
    public OnKeyReactions(YioGdxGame yioGdxGame) {
        this.yioGdxGame = yioGdxGame;
        this.menuControllerYio = yioGdxGame.menuControllerYio;
        this.gameController = yioGdxGame.gameController;
    }


    public void keyDown(int keycode) {
        // A consumed key skips all hotkey handling, so typing never fires shortcuts.
        if (checkForKeyboard(keycode)) return;

        if (keycode == Keys.ESCAPE) {
            // After this remap, UI elements and the platform switches see BACK, never ESCAPE.
            keycode = Keys.BACK; // escape acts as back
        }

        checkForHotkeyUiReaction(keycode);
        checkForPcStuff(keycode);
        checkForSteamStuff(keycode);
    }


    public void keyUp(int keycode) {
        // Each case undoes the matching activate in checkForSteamStuff. W and UP share a
        // direction, so releasing either one stops it even if the other is still held.
        if (YioGdxGame.platformType != PlatformType.steam) return;
        switch (keycode) {
            case Keys.W:
            case Keys.UP:
                gameController.steamSpecificsManager.deactivate(Direction.up);
                break;
            case Keys.S:
            case Keys.DOWN:
                gameController.steamSpecificsManager.deactivate(Direction.down);
                break;
            case Keys.A:
            case Keys.LEFT:
                gameController.steamSpecificsManager.deactivate(Direction.left);
                break;
            case Keys.D:
            case Keys.RIGHT:
                gameController.steamSpecificsManager.deactivate(Direction.right);
                break;
        }
    }


    /**
     * On steam, WASD and the arrow keys drive the camera through steamSpecificsManager, NUM_1 and
     * B press the build button only while the mechanics overlay is visible, and E and Z duplicate
     * debug and zoom actions.
     */
    private void checkForSteamStuff(int keycode) {
        if (YioGdxGame.platformType != PlatformType.steam) return;
        switch (keycode) {
            case Keys.W:
            case Keys.UP:
                gameController.steamSpecificsManager.activate(Direction.up);
                break;
            case Keys.S:
            case Keys.DOWN:
                gameController.steamSpecificsManager.activate(Direction.down);
                break;
            case Keys.A:
            case Keys.LEFT:
                gameController.steamSpecificsManager.activate(Direction.left);
                break;
            case Keys.D:
            case Keys.RIGHT:
                gameController.steamSpecificsManager.activate(Direction.right);
                break;
            case Keys.NUM_1:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    Scenes.mechanicsOverlay.buildButton.pressArtificially(keycode);
                }
                break;
            case Keys.B:
                // B marks the build hotkey hint as seen even when the overlay is hidden.
                tagBuildHotkeyHintAsConsumed();
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    Scenes.mechanicsOverlay.buildButton.pressArtificially(keycode);
                }
                break;
            case Keys.E:
                gameController.debugActions();
                break;
            case Keys.Z:
                gameController.cameraController.setTargetZoomLevel(gameController.cameraController.comfortableZoomLevel);
                break;
        }
    }


    private void tagBuildHotkeyHintAsConsumed() {
        // The hint is saved only on first use, so repeated presses do not rewrite the stored info.
        if (OneTimeInfo.getInstance().buildHotkeyHint) return;
        OneTimeInfo.getInstance().buildHotkeyHint = true;
        OneTimeInfo.getInstance().save();
    }


    private void checkForHotkeyUiReaction(int keycode) {
        // ENTER is left to the visible keyboard scene instead of being treated as a UI hotkey.
        if (keycode == Keys.ENTER && Scenes.keyboard.isCurrentlyVisible()) return;
        ArrayList<InterfaceElement> interfaceElements = menuControllerYio.getInterfaceElements();
        // Walking from the end gives the most recently added element priority. At most one element
        // is pressed, and elements under 95% of their appear animation are skipped.
        for (int i = interfaceElements.size() - 1; i >= 0; i--) {
            InterfaceElement element = interfaceElements.get(i);
            if (!element.isVisible()) continue;
            if (element.getFactor().getProgress() < 0.95) continue;
            if (!element.acceptsKeycode(keycode)) continue;
            element.pressArtificially(keycode);
            break;
        }
    }


    private boolean checkForKeyboard(int keycode) {
        CustomKeyboardElement customKeyboardElement = Scenes.keyboard.customKeyboardElement;
        if (customKeyboardElement == null) return false;
        // The 0.2 threshold makes the keyboard capture keys early in its appear animation, much
        // earlier than the 0.95 used for other elements.
        if (customKeyboardElement.getFactor().getProgress() < 0.2) return false;
        customKeyboardElement.onPcKeyPressed(keycode);
        return true;
    }


    private void checkForPcStuff(int keycode) {
        if (YioGdxGame.platformType != PlatformType.pc) return;
        // On pc, D opens debug actions and E the edit panel, unlike on steam, where D moves and E
        // runs debug actions.
        switch (keycode) {
            case Keys.NUM_2:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    Scenes.androidDebugActions.create();
                }
                break;
            case Keys.NUM_1:
                if (Scenes.mechanicsOverlay.isCurrentlyVisible()) {
                    Scenes.mechanicsOverlay.buildButton.pressArtificially(keycode);
                }
                break;
            case Keys.D:
                gameController.debugActions();
                break;
            case Keys.E:
                Scenes.editPanel.create();
                break;
            case Keys.U:
                if (!gameController.yioGdxGame.gamePaused) {
                    gameController.cameraController.changeZoomLevel(getCurrentZoomDelta());
                } else {
                    System.out.println("OnKeyReactions.checkOtherStuff");
                }
                break;
            case Keys.I:
                if (!gameController.yioGdxGame.gamePaused) {
                    gameController.cameraController.changeZoomLevel(-getCurrentZoomDelta());
                } else {
                    Scenes.editorLobby.performImportFromClipboard();
                }
                break;
            case Keys.J:
                // J does nothing outside editor mode.
                if (gameController.gameMode != GameMode.editor) return;
                yioGdxGame.gameController.editorManager.launch();
                break;
            case Keys.P:
                doSwitchTacticalPause();
                break;
            case Keys.M:
                doSwitchSceneState(Scenes.changeAiMoodManually);
                break;
            case Keys.Q:
                doSwitchSceneState(Scenes.chooseTouchModeManually);
                break;
            case Keys.G:
                doLaunchCampaignLevelByIndex();
                break;
            case Keys.K:
                loadLastEditorSlot();
                break;
            case Keys.S:
                DebugFlags.slowMo = !DebugFlags.slowMo;
                RefreshRateDetector.getInstance().updateMultiplier();
                break;
            case Keys.L:
                loadQuickSimulation();
                break;
            case Keys.O:
                DebugFlags.ultraSpeed = !DebugFlags.ultraSpeed;
                break;
            case Keys.LEFT_BRACKET:
                // Speed falls by 2 but not below 1, and rises by 3: from 1, pressing ] twice gives
                // 4 then 7, and pressing [ from 7 gives 5, 3, 1, 1.
                gameController.fastForwardSpeed = Math.max(1, gameController.fastForwardSpeed - 2);
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
            case Keys.RIGHT_BRACKET:
                gameController.fastForwardSpeed += 3;
                Scenes.notification.show("Speed: " + gameController.fastForwardSpeed + "x");
                break;
            case Keys.NUM_0:
                // The game is paused and its view destroyed before the test scene opens.
                yioGdxGame.setGamePaused(true);
                yioGdxGame.gameView.destroy();
                Scenes.debugTests.create();
                break;
            case Keys.A:
                doSwitchSceneState(Scenes.debugPanel);
                break;
            case Keys.Z:
                gameController.cameraController.setTargetZoomLevel(gameController.cameraController.comfortableZoomLevel);
                break;
            case Keys.X:
                yioGdxGame.applyFullTransitionToUI();
                MenuSwitcher.getInstance().createCampaignScene();
                break;
            case Keys.C:
                yioGdxGame.applyFullTransitionToUI();
                Scenes.secretScreen.create();
                break;
            case Keys.NUM_9:
                openCurrentLevelInEditor();
                break;
            case Keys.T:
                Scenes.testScreen.create();
                break;
        }
    }


    /**
     * The step is a quarter of the current zoom, with a floor of 0.1: a zoom of 2 gives 0.5, while
     * a zoom of 0.3 gives 0.075, which is raised to 0.1.
     */
    double getCurrentZoomDelta() {
        return Math.max(0.1, gameController.cameraController.viewZoomLevel / 4);
    }


    /**
     * Does nothing when no objects layer exists; the notification shows the state after the
     * toggle.
     */
    private void doSwitchTacticalPause() {
        ObjectsLayer objectsLayer = gameController.objectsLayer;
        if (objectsLayer == null) return;
        objectsLayer.setTacticalPause(!objectsLayer.tacticalPause);
        Scenes.notification.show("Tactical pause: " + objectsLayer.tacticalPause);
    }


    /**
     * Opens the on-screen keyboard; the typed text is parsed as an integer campaign level index
     * and that level is launched.
     */
    private void doLaunchCampaignLevelByIndex() {
        Scenes.keyboard.create();
        Scenes.keyboard.setReaction(new AbstractKbReaction() {
            @Override
            public void onInputFromKeyboardReceived(String input) {
                int index = Integer.valueOf(input);
                CampaignManager.getInstance().launchCampaignLevel(yioGdxGame, index);
            }
        });
    }


    /**
     * Toggles a modal scene: it is destroyed if visible, created otherwise.
     */
    void doSwitchSceneState(ModalSceneYio scene) {
        if (scene.isCurrentlyVisible()) {
            scene.destroy();
        } else {
            scene.create();
        }
    }


    private void createNewEditorLevel() {
        LoadingParameters loadingParameters = new LoadingParameters();
        loadingParameters.levelSize = LevelSize.big;
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.editor_create, loadingParameters);
        EditorManager.prepareNewSaveSlot(gameController.savesManager);
        gameController.editorManager.updatePmName();
    }


    /**
     * Relaunches the most recent editor save from its level code; does nothing when there is none.
     */
    private void loadLastEditorSlot() {
        SmItem item = gameController.savesManager.getLastItem(SaveType.editor);
        if (item == null) return;
        new IwLaunch(gameController).perform(item.levelCode);
    }


    private void openCurrentLevelInEditor() {
        gameController.editorManager.doOpenCurrentLevelInEditor();
    }


    /**
     * Same as loadLastEditorSlot, but for the most recent normal save.
     */
    private void loadQuickSimulation() {
        SmItem item = gameController.savesManager.getLastItem(SaveType.normal);
        if (item == null) return;
        new IwLaunch(gameController).perform(item.levelCode);
    }

}
