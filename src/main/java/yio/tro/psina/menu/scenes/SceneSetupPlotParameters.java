/*
 * Dialog holding one setting, destroyEnabled, which the factor plot scene reads through
 * isDestroyEnabled to choose between destroy and appear runs. The check button writes the flag on
 * each change and onAppear copies it back, so the value is kept between openings of the dialog.
 * The two bottom buttons close this dialog and open the matching spawn scene.
 */
package yio.tro.psina.menu.scenes;

import yio.tro.psina.menu.elements.CheckButtonYio;
import yio.tro.psina.menu.reactions.Reaction;

/**
 * Parameters of the factor plots (appear or destroy) and the way to the two spawn scenes.
 */
public class SceneSetupPlotParameters extends ModalSceneYio {

    private CheckButtonYio chkDestroy;
    private boolean destroyEnabled;


    public SceneSetupPlotParameters() {
        destroyEnabled = false;
    }


    @Override
    protected void initialize() {
        createDarken();
        createCloseButton();
        createDefaultPanel(0.25);
        chkDestroy = uiFactory.getCheckButton()
                .setParent(defaultPanel)
                .setName("Destroy")
                .alignTop(0.02)
                .setReaction(getChkDestroyReaction());
        uiFactory.getButton()
                .setParent(defaultPanel)
                .setSize(0.7, 0.055)
                .centerHorizontal()
                .alignBottom(0.02)
                .applyText("By speed")
                .setReaction(getSpawnSceneReaction(Scenes.spawnPlotsBySpeed));
        // Cloned from the By speed button and placed 0.01 above it, so it takes that button's
        // setup.
        uiFactory.getButton()
                .clone(previousElement)
                .alignAbove(previousElement, 0.01)
                .applyText("By movement type")
                .setReaction(getSpawnSceneReaction(Scenes.spawnPlotsByMovementType));
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        chkDestroy.setChecked(destroyEnabled);
    }


    private Reaction getChkDestroyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                destroyEnabled = chkDestroy.isChecked();
            }
        };
    }


    private Reaction getSpawnSceneReaction(final SceneYio sceneYio) {
        return new Reaction() {
            @Override
            protected void apply() {
                // This dialog is destroyed before the spawn scene is created, so the two modals
                // are never open at the same time.
                destroy();
                sceneYio.create();
            }
        };
    }


    public boolean isDestroyEnabled() {
        return destroyEnabled;
    }
}
