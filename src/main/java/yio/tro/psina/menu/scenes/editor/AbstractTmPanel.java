/*
 * Builds a full-width, non-touchable bar that slides in from below and sits just above the bottom
 * area. Subclasses supply its height and fill it with their own controls, which are created after
 * the bar so they can attach to it.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.menu.elements.AnimationYio;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.menu.scenes.ModalSceneYio;
import yio.tro.psina.stuff.GraphicsYio;

public abstract class AbstractTmPanel extends ModalSceneYio{

    ButtonYio panel;


    @Override
    protected void initialize() {
        createPanel();
        createInternals();
    }


    private void createPanel() {
        panel = uiFactory.getButton().setSize(1, getPanelHeight())
                .alignBottom(getBottomPanelHeight())
                .setIgnoreResumePause(true)
                .setAnimation(AnimationYio.down)
                .setCustomTexture(GraphicsYio.loadTextureRegion("menu/editor/white.png", false))
        .setTouchable(false);
    }


    /**
     * The bar's bottom offset is a fixed 0.015, plus 0.075 converted to height units, plus half
     * the bottom bezel offset.
     */
    private double getBottomPanelHeight() {
        return 0.015 + GraphicsYio.convertToHeight(0.075) + getBottomBezelOffset() / 2;
    }


    protected abstract double getPanelHeight();


    protected abstract void createInternals();
}
