/*
 * Draws goal alerts: for each item in the element's list it paints a background chosen by the
 * item's success flag, then the status text, then the name. All three are faded by the item's
 * appear factor times the renderer alpha. Items are drawn in list order, so later ones cover
 * earlier ones where they overlap, and batch alpha returns to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.goals.GaeItem;
import yio.tro.psina.menu.elements.gameplay.goals.GoalAlertsElement;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGoalAlertsElement extends RenderInterfaceElement{

    private GoalAlertsElement gaElement;
    private TextureRegion successTexture;
    private TextureRegion failTexture;


    @Override
    public void loadTextures() {
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        gaElement = (GoalAlertsElement) element;

        for (GaeItem item : gaElement.items) {
            renderBackground(item);
            renderStatus(item);
            renderName(item);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderName(GaeItem item) {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                item.nameText,
                item.appearFactor.getValue() * alpha
        );
    }


    /**
     * Status text uses half the name's opacity; with appear factor 1 and alpha 1 it is drawn at
     * 0.5 while the name is drawn at 1.
     */
    private void renderStatus(GaeItem item) {
        GraphicsYio.renderTextOptimized(
                batch,
                blackPixel,
                item.statusText,
                0.5f * item.appearFactor.getValue() * alpha
        );
    }


    private void renderBackground(GaeItem item) {
        GraphicsYio.setBatchAlpha(batch, item.appearFactor.getValue() * alpha);
        GraphicsYio.drawByRectangle(
                batch,
                getItemBackgroundTexture(item),
                item.viewPosition
        );
    }


    TextureRegion getItemBackgroundTexture(GaeItem item) {
        if (item.success) return successTexture;
        return failTexture;
    }
}
