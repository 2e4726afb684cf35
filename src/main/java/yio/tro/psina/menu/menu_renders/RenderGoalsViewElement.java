/*
 * Draws the goals list: each row gets a half-transparent black strip, an optional success or fail
 * highlight, its name, and either an icon or a value text. The highlight factor fades a coloured
 * layer over the row and a black copy over the white text, so a fully highlighted row shows dark
 * text on a coloured background. Icon textures are loaded for every GveIconType from files named
 * after the enum constant.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.goals.GoalsViewElement;
import yio.tro.psina.menu.elements.gameplay.goals.GveIconType;
import yio.tro.psina.menu.elements.gameplay.goals.GveRow;
import yio.tro.psina.stuff.GraphicsYio;

public class RenderGoalsViewElement extends RenderInterfaceElement{

    HashMap<GveIconType, TextureRegion> mapIconTextures;
    private TextureRegion successTexture;
    private TextureRegion failTexture;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        failTexture = GraphicsYio.loadTextureRegion("menu/goals/fail.png", false);
        successTexture = GraphicsYio.loadTextureRegion("menu/goals/success.png", false);

        mapIconTextures = new HashMap<>();
        for (GveIconType type : GveIconType.values()) {
            mapIconTextures.put(type, GraphicsYio.loadTextureRegion("menu/goals/" + type + ".png", true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        GoalsViewElement gvElement = (GoalsViewElement) element;

        for (GveRow row : gvElement.rows) {
            renderBackground(row);
            renderName(row);
            renderValue(row);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderBackground(GveRow row) {
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha);
        GraphicsYio.drawByRectangle(batch, blackPixel, row.viewPosition);

        // The highlight layer uses the factor alone, not multiplied by the renderer alpha, and is
        // skipped when the factor is zero.
        if (row.highlightFactor.getValue() > 0) {
            GraphicsYio.setBatchAlpha(batch, row.highlightFactor.getValue());
            GraphicsYio.drawByRectangle(batch, getHighlightTexture(row), row.viewPosition);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    TextureRegion getHighlightTexture(GveRow row) {
        if (row.positiveHighlight) return successTexture;
        return failTexture;
    }


    private void renderName(GveRow row) {
        renderWhiteText(row.nameText, whitePixel, alpha);
        // While highlighted, the same text is drawn again in black at factor times alpha over the
        // white copy; for example, factor 0.5 gives a half-opacity black layer.
        if (row.highlightFactor.getValue() > 0) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, row.nameText, row.highlightFactor.getValue() * alpha);
        }
    }


    private void renderValue(GveRow row) {
        // A row with an icon type shows only its icon, and its value text is not drawn.
        if (row.iconType != null) {
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(row.iconType), row.iconPosition);
            return;
        }

        renderWhiteText(row.valueText, whitePixel, alpha);
        if (row.highlightFactor.getValue() > 0) {
            GraphicsYio.renderTextOptimized(batch, blackPixel, row.valueText, row.highlightFactor.getValue() * alpha);
        }
    }
}
