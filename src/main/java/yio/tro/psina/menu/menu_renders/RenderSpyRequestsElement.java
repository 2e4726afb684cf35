/*
 * Draws spy request sliders clipped to rounded shapes, then each slider's value text, then the
 * title. renderMain ends the sprite batch, draws every slider's rounded rectangle into a mask with
 * the shape renderer, and restarts the batch. It then draws the slider fills so they appear only
 * inside those shapes. The Masking calls must keep their begin, continue, end order. Texts are
 * drawn after the mask ends, so they are not clipped.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.spies.SpyRequestsElement;
import yio.tro.psina.menu.elements.gameplay.spies.SreSlider;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;

public class RenderSpyRequestsElement extends RenderInterfaceElement{

    SpyRequestsElement srElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        srElement = (SpyRequestsElement) element;

        renderMain();
        renderRequestValues();
        renderTitle();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(srElement.title.font, srElement.getAlpha());
        GraphicsYio.renderText(batch, srElement.title);
        // The font alpha is set back to 1 so later text drawn with this font is not left faded.
        GraphicsYio.setFontAlpha(srElement.title.font, 1);
    }


    private void renderRequestValues() {
        for (SreSlider slider : srElement.sliders) {
            // Each slider fades by its own size factor times the element alpha, e.g. 0.5 × 0.8 =
            // 0.4.
            float a = slider.sizeFactor.getValue() * srElement.getAlpha();
            GraphicsYio.setFontAlpha(slider.renderableTextYio.font, a);
            GraphicsYio.renderText(batch, slider.renderableTextYio);
            GraphicsYio.setFontAlpha(slider.renderableTextYio.font, 1);
        }
    }


    private void renderMain() {
        // The sprite batch has to end before the shape renderer draws the mask shapes, and begin
        // again afterwards.
        batch.end();
        Masking.begin();

        prepareShapeRenderer();
        drawSliderMasks();
        shapeRenderer.end();

        batch.begin();
        Masking.continueAfterBatchBegin();

        renderSlidersInsideMasks();

        Masking.end(batch);
    }


    private void renderSlidersInsideMasks() {
        for (SreSlider slider : srElement.sliders) {
            float a = slider.sizeFactor.getValue() * srElement.getAlpha();
            // A dark base is drawn at half strength, then the white accent part at 0.9 of the same
            // fade.
            GraphicsYio.setBatchAlpha(batch, 0.5f * a);
            GraphicsYio.drawByRectangle(batch, blackPixel, slider.position);

            GraphicsYio.setBatchAlpha(batch, 0.9f * a);
            GraphicsYio.drawByRectangle(batch, whitePixel, slider.accentView);
        }
    }


    private void drawSliderMasks() {
        for (SreSlider slider : srElement.sliders) {
            drawRoundRectShape(slider.position, slider.getCornerRadius());
        }
    }
}
