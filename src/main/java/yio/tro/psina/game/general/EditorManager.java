package yio.tro.psina.game.general;

import com.badlogic.gdx.Gdx;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.loading.LoadingManager;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.game.save_system.SavesManager;
import yio.tro.psina.game.save_system.SmItem;
import yio.tro.psina.menu.LanguagesManager;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Keeps the edited level in its own editor save slot, whose key travels in the "editor" section
 * of the level code. The level is saved when creation ends, on the pause menu and when the app is
 * paused.
 */
public class EditorManager {

    GameController gameController;
    String slotKey;


    public EditorManager(GameController gameController) {
        this.gameController = gameController;
        slotKey = null;
    }


    /**
     * Creates an empty editor slot for the level that is about to be created or opened.
     */
    public static void prepareNewSaveSlot(SavesManager savesManager) {
        // Example: with two editor slots the new one is named "level 3". Names can repeat after
        // slots are deleted.
        int number = savesManager.getItems(SaveType.editor).size() + 1;
        String name = LanguagesManager.getInstance().getString("level") + " " + number;
        SmItem item = savesManager.addEmptySlot(name, SaveType.editor);
        // This is static, so the key is stored on the editor manager reached through the saves
        // manager.
        savesManager.gameController.editorManager.slotKey = item.key;
    }


    public void onEndCreation() {
        if (gameController.gameMode != GameMode.editor) return;
        // A level created without a prepared slot gets one here, so it is never left unsaved.
        if (getSlot() == null) {
            prepareNewSaveSlot(gameController.savesManager);
        }
        updatePmName();
        saveLevel();
    }


    public void updatePmName() {
        SmItem slot = getSlot();
        if (slot == null) return;
        gameController.pmName = slot.name;
    }


    /**
     * Plays the edited level as a custom level, through the launch buffer scene.
     */
    public void launch() {
        if (gameController.gameMode != GameMode.editor) return;
        // Saved before leaving, so the editor slot holds the state that is being played.
        saveLevel();
        Scenes.launchBuffer.setLevelCode(exportLevel(GameMode.custom));
        Scenes.launchBuffer.create();
    }


    /**
     * Reopens the current level in the editor as a new editor level.
     */
    public void doOpenCurrentLevelInEditor() {
        if (gameController.objectsLayer == null) return;
        // The slot must exist before launching. decode then finds it empty and keeps it, so the
        // copy does not overwrite the level's own slot.
        prepareNewSaveSlot(gameController.savesManager);
        new IwLaunch(gameController).perform(exportLevel(GameMode.editor));
    }


    public void performExportToClipboard() {
        Gdx.app.getClipboard().setContents(exportLevel(gameController.gameMode));
        Scenes.notification.show("level_code_copied");
    }


    public void onEscapedToPauseMenu() {
        saveLevel();
    }


    public void onAppPaused() {
        LoadingManager loadingManager = gameController.yioGdxGame.loadingManager;
        // Nothing is saved while loading, because the level is only half built.
        if (loadingManager != null && loadingManager.working) return;
        saveLevel();
    }


    private void saveLevel() {
        if (gameController.gameMode != GameMode.editor) return;
        if (gameController.objectsLayer == null) return;
        SmItem slot = getSlot();
        if (slot == null) return;
        gameController.savesManager.saveToSlot(slot);
    }


    /**
     * The code is written as if the game were in the given mode.
     */
    private String exportLevel(GameMode gameMode) {
        GameMode currentMode = gameController.gameMode;
        // The mode is only switched for the export and is restored right afterwards.
        gameController.setGameMode(gameMode);
        String code = gameController.savesManager.exportCurrentLevel();
        gameController.setGameMode(currentMode);
        return code;
    }


    private SmItem getSlot() {
        if (slotKey == null) return null;
        return gameController.savesManager.getItem(slotKey);
    }


    public String encode() {
        // "-" matches no key that SavesManager generates, so decode then clears slotKey.
        if (slotKey == null) return "-";
        return slotKey;
    }


    /**
     * A freshly prepared slot that is still empty keeps the level (an imported copy stays apart
     * from the original); otherwise the level goes back to its own slot if it exists here.
     */
    public void decode(String source) {
        SmItem slot = getSlot();
        // An empty level code marks a slot that was just prepared and not yet written.
        if (slot != null && slot.levelCode.length() == 0) return;
        slotKey = null;
        if (gameController.savesManager.getItem(source) == null) return;
        slotKey = source;
    }
}
