/*
 * Overlay for choosing a vacuum area for a building. It has a bottom strip with a single apply
 * button that resets the touch mode, plus a full-screen demolish control tied to that building.
 * setParentBuilding must be called before the overlay appears, because onAppear passes the stored
 * building to the demolish element every time.
 */
package yio.tro.psina.menu.scenes.gameplay;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.elements.gameplay.DemolishUiElement;
import yio.tro.psina.menu.elements.gameplay.tm_buttons.TmButtonsElement;
import yio.tro.psina.menu.reactions.Reaction;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public class SceneTmChooseVacuumAreaOverlay extends ModalSceneYio {

    private double bSize;
    private double touchOffset;
    Building parentBuilding;
    private DemolishUiElement demolishUiElement;

    @Override
    protected void initialize() {
        bSize = GraphicsYio.convertToWidth(0.05);
        touchOffset = 0.05;
        createTmButtons();
        createDemolishUiElement();
    }


    /**
     * Only apply is offered here; there is no undo button as in the build overlay.
     */
    private void createTmButtons() {
        uiFactory.getTmButtonsElement()
                .setSize(1, 0.05)
                .centerHorizontal()
                .alignBottom(getBottomBezelOffset() + 0.015)
                .setAnimation(AnimationYio.down)
                .addButton("apply", "apply.png", getApplyReaction());
    }


    private void createDemolishUiElement() {
        demolishUiElement = uiFactory.getDemolishUiElement()
                .setSize(1, 1)
                .setAnimation(AnimationYio.none);
    }


    @Override
    protected void onAppear() {
        super.onAppear();
        // The building is re-passed on each appearance, so reusing the overlay for another
        // building only needs setParentBuilding beforehand.
        demolishUiElement.setParentBuilding(parentBuilding);
    }


    private void createApplyButton() {
        uiFactory.getButton()
            .setSize(bSize)
            .alignRight(0.01)
            .alignBottom(getBottomBezelOffset())
            .setTouchOffset(touchOffset)
            .setCustomTexture(getTextureFromAtlas("apply"))
            .setIgnoreResumePause(true)
            .setReaction(getApplyReaction())
            .setAnimation(AnimationYio.down)
            .setHotkeyKeycode(8)
            .setSelectionTexture(getSelectionTexture());
    }


    private Reaction getApplyReaction() {
        return new Reaction() {
            @Override
            protected void apply() {
                // Leaves area selection by resetting the controller's touch mode.
                gameController.resetTouchMode();
            }
        };
    }


    public void setParentBuilding(Building parentBuilding) {
        this.parentBuilding = parentBuilding;
    }
}
