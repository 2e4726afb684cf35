/*
 * Modal panel for starting a new editor level. A slider picks the level size and a checkbox
 * chooses whether the level gets a floor. Pressing the create button packs both choices into
 * LoadingParameters and asks the loading manager for an editor_create loading scene. It then
 * prepares a new save slot and calls updatePmName on the editor manager.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.EditorManager;
import yio.tro.psina.game.general.LevelSize;
import yio.tro.psina.game.loading.LoadingParameters;
import yio.tro.psina.game.loading.LoadingType;
import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.ColorYio;

public class SceneSetupNewEditorLevel extends ModalSceneYio {

    private SliderElement slider;
    private CheckButtonYio chkFloor;


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.285);
        createSlider();
        createApplyButton();
    }


    private void createApplyButton() {
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.4, 0.05)
                .alignBottom(0.02)
                .alignRight(0.03)
                .applyText("create")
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


    private void onApplyButtonPressed() {
        LoadingParameters loadingParameters = new LoadingParameters();
        // The slider's values come from LevelSize.class, so its index is used as a LevelSize
        // ordinal.
        loadingParameters.levelSize = LevelSize.values()[slider.getValueIndex()];
        // The checkbox asks for a floor while the parameter asks for none, so the value is
        // inverted: an unchecked box gives editorCreateNoFloor true.
        loadingParameters.editorCreateNoFloor = !chkFloor.isChecked();
        yioGdxGame.loadingManager.createLoadingScene(LoadingType.editor_create, loadingParameters);
        EditorManager.prepareNewSaveSlot(getGameController().savesManager);
        getGameController().editorManager.updatePmName();
    }


    private void createSlider() {
        slider = uiFactory.getSlider()
                .setParent(defaultPanel)
                .centerHorizontal()
                .alignTop(0.025)
                .setTitle("level_size")
                .setAccentColor(ColorYio.aqua)
                .setPossibleValues(LevelSize.class);
        // New levels default to the big size.
        slider.setValueIndex(LevelSize.big.ordinal());

        // This is aligned under previousElement, which is the slider, so it must be created right
        // after it.
        chkFloor = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .centerHorizontal()
                .alignUnder(previousElement, 0)
                .setName("floor");
        // Floor is on by default, so editorCreateNoFloor stays false unless the box is unchecked.
        chkFloor.setChecked(true);
    }


    @Override
    protected double getPanelWidth() {
        return 0.75;
    }
}
