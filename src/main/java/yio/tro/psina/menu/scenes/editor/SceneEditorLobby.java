/*
 * Editor lobby with three stacked buttons. Create opens the new-level setup, load shows the save
 * slots for editor saves, and import launches a level code from the clipboard. Import reads the
 * code through IwLaunch, shows invalid_code on any failure, and prepares a new editor save slot
 * when the launched code is an editor level.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Gdx;

import yio.tro.psina.game.export.IwLaunch;
import yio.tro.psina.game.general.EditorManager;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.save_system.SaveType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;

/**
 * Start of the level editor: a new level, an editor save or a level code from the clipboard.
 */
public class SceneEditorLobby extends SceneYio {

    @Override
    public BackgroundYio getBackgroundValue() {
        return BackgroundYio.magenta;
    }


    @Override
    protected void initialize() {
        spawnBackButton(getOpenSceneReaction(Scenes.chooseGameMode));

        ButtonYio createButton = uiFactory.getButton()
                .setSize(0.6, 0.075)
                .centerHorizontal()
                .alignTop(0.3)
                .applyText("create")
                .setReaction(getOpenSceneReaction(Scenes.setupNewEditorLevel));

        // Load and import clone the create button's size and settings, then each sits under the
        // button before it with a 0.02 gap.
        ButtonYio loadButton = uiFactory.getButton()
                .clone(createButton)
                .alignUnder(createButton, 0.02)
                .applyText("load")
                .setReaction(getLoadReaction());

        uiFactory.getButton()
                .clone(loadButton)
                .alignUnder(loadButton, 0.02)
                .applyText("import")
                .setReaction(getImportReaction());
    }


    private Reaction getLoadReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // The save type is set before create, so the slot scene is configured for editor
                // saves before it appears.
                Scenes.loadFromSlot.setSaveType(SaveType.editor);
                Scenes.loadFromSlot.create();
            }
        };
    }


    private Reaction getImportReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                performImportFromClipboard();
            }
        };
    }


    /**
     * Launches the level code in the clipboard; codes exported from the editor open in the editor.
     */
    public void performImportFromClipboard() {
        String code = Gdx.app.getClipboard().getContents();
        IwLaunch iwLaunch = new IwLaunch(getGameController());
        try {
            // A null clipboard or text without the psina_code prefix is rejected before IwLaunch
            // parses anything.
            if (code == null || !code.startsWith("psina_code")) throw new IllegalArgumentException();
            iwLaunch.update(code);
            // A null gameMode after update is treated like a bad code.
            if (iwLaunch.gameMode == null) throw new IllegalArgumentException();
            iwLaunch.perform(code);
        } catch (Exception e) {
            Scenes.notification.show("invalid_code");
            return;
        }
        // Only codes whose mode is editor get a fresh save slot, and only after the launch
        // succeeded.
        if (iwLaunch.gameMode == GameMode.editor) {
            EditorManager.prepareNewSaveSlot(getGameController().savesManager);
        }
    }
}
