/*
 * The editor's bottom toolbar. A full-width, non-touchable white panel holds five tool buttons on
 * the left, bound to keys 1 to 5, and a setup button on the right, bound to key 6. Each tool
 * button toggles a touch mode. It first destroys any open AbstractTmPanel scene. If the mode is
 * already active it just resets it; otherwise it opens the matching panel scene and switches to
 * that mode. The setup button opens the editor setup scene.
 */
package yio.tro.psina.menu.scenes.editor;

import com.badlogic.gdx.Input;

import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.menu.scenes.SceneYio;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneEditorOverlay extends ModalSceneYio {

    private double bSize;
    private double touchOffset;
    private ButtonYio panel;
    private double bottomOffset;


    @Override
    protected void initialize() {
        // bSize must be set before touchOffset, and touchOffset before bottomOffset: 0.075 gives a
        // touchOffset of 0.03 and a bottomOffset of 0.0075 plus half the bezel offset. The panel
        // is created before the buttons because they use it as their parent.
        bSize = 0.075;
        touchOffset = bSize * 0.4;
        bottomOffset = touchOffset / 4 + getBottomBezelOffset() / 2;
        createBottomPanel();
        createSetupButton();
        createLeftRow();
    }


    private void createLeftRow() {
        uiFactory.getButton()
                .setParent(panel)
                .setSize(bSize)
                .alignLeft(touchOffset)
                .alignBottom(bottomOffset)
                .setTouchOffset(touchOffset)
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setSelectionTexture(getSelectionTexture())
                .setHotkeyKeycode(Input.Keys.NUM_1)
                .setCustomTexture(getTextureFromAtlas("edit_landscape"))
                .setReaction(getTmReaction(TouchMode.tmEditLandscape, Scenes.editLandscape));
        // Each following button clones the one before it and sits to its right with a gap of 2 *
        // touchOffset, which is 0.06.
        uiFactory.getButton()
                .clone(previousElement)
                .alignRight(previousElement, 2 * touchOffset)
                .setHotkeyKeycode(Input.Keys.NUM_2)
                .setCustomTexture(getTextureFromAtlas("edit_minerals"))
                .setReaction(getTmReaction(TouchMode.tmEditMinerals, Scenes.editMinerals));
        uiFactory.getButton()
                .clone(previousElement)
                .alignRight(previousElement, 2 * touchOffset)
                .setHotkeyKeycode(Input.Keys.NUM_3)
                .setCustomTexture(getTextureFromAtlas("edit_units"))
                .setReaction(getTmReaction(TouchMode.tmEditUnits, Scenes.editUnits));
        uiFactory.getButton()
                .clone(previousElement)
                .alignRight(previousElement, 2 * touchOffset)
                .setHotkeyKeycode(Input.Keys.NUM_4)
                .setCustomTexture(getTextureFromAtlas("edit_buildings"))
                .setReaction(getTmReaction(TouchMode.tmEditBuildings, Scenes.editBuildings));
        uiFactory.getButton()
                .clone(previousElement)
                .alignRight(previousElement, 2 * touchOffset)
                .setHotkeyKeycode(Input.Keys.NUM_5)
                .setCustomTexture(getTextureFromAtlas("edit_other"))
                .setReaction(getTmReaction(TouchMode.tmEditOther, Scenes.editOther));
    }


    /**
     * Builds a toggle for one tool. panelScene is the options panel that appears while touchMode
     * is active.
     */
    Reaction getTmReaction(final TouchMode touchMode, final ModalSceneYio panelScene) {
        return new Reaction() {
            @Override
            protected void apply() {
                // Panels are closed before the check, so tapping the active tool both closes its
                // panel and resets the touch mode.
                resetTmPanels();
                if (gameController.touchMode == touchMode) { // this means that we tapped on active mode
                    gameController.resetTouchMode();
                    return;
                }
                panelScene.create();
                gameController.setTouchMode(touchMode);
            }
        };
    }


    /**
     * Walks every scene in SceneYio.sceneList and destroys those that are AbstractTmPanel tool
     * panels, such as SceneEditUnits.
     */
    void resetTmPanels() {
        for (SceneYio scene : SceneYio.sceneList) {
            if (!(scene instanceof AbstractTmPanel)) continue;
            scene.destroy();
        }
    }


    /**
     * The strip is a button with a white texture and touch turned off; it acts as the background
     * and as the parent for the toolbar buttons.
     */
    private void createBottomPanel() {
        ButtonYio touchMasker = uiFactory.getButton()
                .setSize(1, getBottomPanelHeight())
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setCustomTexture(GraphicsYio.loadTextureRegion("menu/editor/white.png", false))
                .setTouchable(false);
        panel = touchMasker;
    }


    /**
     * The height is one button size converted to height units, plus 0.015, plus half the bottom
     * bezel offset, so the buttons fit above the bezel.
     */
    private double getBottomPanelHeight() {
        return GraphicsYio.convertToHeight(bSize) + 0.015 + getBottomBezelOffset() / 2;
    }


    /**
     * Mirrors the first tool button's size and offsets, but is aligned to the right edge of the
     * panel.
     */
    private void createSetupButton() {
        uiFactory.getButton()
                .setParent(panel)
                .setSize(bSize)
                .alignRight(touchOffset)
                .alignBottom(bottomOffset)
                .setTouchOffset(touchOffset)
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setHotkeyKeycode(Input.Keys.NUM_6)
                .setCustomTexture(getTextureFromAtlas("edit_setup"))
                .setSelectionTexture(getSelectionTexture())
                .setReaction(getOpenSceneReaction(Scenes.editorSetup));
    }
}
