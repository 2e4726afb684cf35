/*
 * Draws a hint panel whose life factor controls visibility. At 0 nothing is drawn and at 1 the
 * panel is drawn directly. In between, the contents are clipped by a rounded mask at maskPosition,
 * so the panel appears to grow or shrink. Everything inside is faded by the renderer alpha times
 * the life factor.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.HintViewElement;
import yio.tro.psina.menu.elements.gameplay.HveIconType;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderHintViewElement extends RenderInterfaceElement{

    private HintViewElement hvElement;
    private TextureRegion whitePixel;
    HashMap<HveIconType, TextureRegion> mapIconTextures;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mapIconTextures = new HashMap<>();
        for (HveIconType type : HveIconType.values()) {
            mapIconTextures.put(type, GraphicsYio.loadTextureRegion("menu/icons/hve_" + type + ".png", true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        hvElement = (HintViewElement) element;

        if (hvElement.lifeFactor.getValue() == 0) return;

        if (hvElement.lifeFactor.getValue() == 1) {
            renderInternals();
        } else {
            // while appearing or disappearing, clip the contents by the mask shape
            batch.end();

            Masking.begin();
            prepareShapeRenderer();
            drawRoundRectShape(hvElement.maskPosition, 0);
            shapeRenderer.end();

            batch.begin();
            Masking.continueAfterBatchBegin();
            renderInternals();
            Masking.end(batch);
        }


        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderInternals() {
        GraphicsYio.setBatchAlpha(batch, 0.5f * alpha * hvElement.lifeFactor.getValue());
        GraphicsYio.drawByRectangle(batch, blackPixel, hvElement.incBounds);

        renderWhiteText(hvElement.title, whitePixel, alpha * hvElement.lifeFactor.getValue());

        // The icon is optional and drawn at 80% of the panel's fade; for example, life factor 0.5
        // and alpha 1 give 0.4.
        if (hvElement.iconType != null) {
            GraphicsYio.setBatchAlpha(batch, 0.8f * alpha * hvElement.lifeFactor.getValue());
            GraphicsYio.drawByCircle(batch, mapIconTextures.get(hvElement.iconType), hvElement.iconPosition);
        }
    }
}
