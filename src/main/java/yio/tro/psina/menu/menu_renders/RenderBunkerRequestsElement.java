/*
 * Draws the bunker requests overlay: a faint white wash over the whole screen, then the sliders
 * drawn inside rounded masks, then the title, the charges text and the delivery prompts. The
 * masked pass ends the sprite batch so the shape renderer can draw the mask shapes, restarts the
 * batch, draws the sliders, and closes with Masking.end. Each text pass sets alpha on the text's
 * font itself and puts it back to 1, so the fade does not carry over to other users of that font.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.gameplay.bunker.BrePrompt;
import yio.tro.psina.menu.elements.gameplay.bunker.BreSlider;
import yio.tro.psina.menu.elements.gameplay.bunker.BunkerRequestsElement;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;

public class RenderBunkerRequestsElement extends RenderInterfaceElement{

    BunkerRequestsElement brElement;
    private TextureRegion whitePixel;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
    }


    @Override
    public void render(InterfaceElement element) {
        brElement = (BunkerRequestsElement) element;

        renderWhiteBackground();
        renderMain();
        renderTitle();
        renderChargesText();
        renderDeliveryPrompts();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderDeliveryPrompts() {
        ArrayList<BrePrompt> list = brElement.prompts;
        // With no prompts, the method returns before the loop.
        if (list.size() == 0) return;
        for (BrePrompt prompt : list) {
            // A prompt fades in by multiplying the element alpha by its appear factor; 0.8 times
            // 0.5 gives 0.4.
            GraphicsYio.setFontAlpha(prompt.title.font, brElement.getAlpha() * prompt.appearFactor.getValue());
            GraphicsYio.renderText(batch, prompt.title);
            GraphicsYio.setFontAlpha(prompt.title.font, 1);
        }
    }


    private void renderWhiteBackground() {
        // The screen wash is only 20% of the renderer alpha, so the scene behind it stays visible.
        GraphicsYio.setBatchAlpha(batch, alpha * 0.2);
        GraphicsYio.drawByRectangle(batch, whitePixel, GraphicsYio.screenPosition);
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderChargesText() {
        GraphicsYio.setFontAlpha(brElement.chargesText.font, brElement.getAlpha());
        GraphicsYio.renderText(batch, brElement.chargesText);
        GraphicsYio.setFontAlpha(brElement.chargesText.font, 1);
    }


    private void renderTitle() {
        GraphicsYio.setFontAlpha(brElement.title.font, brElement.getAlpha());
        GraphicsYio.renderText(batch, brElement.title);
        GraphicsYio.setFontAlpha(brElement.title.font, 1);
    }


    private void renderMain() {
        // The sprite batch has to end before masking starts and the shape renderer draws, because
        // libGDX does not let the two draw at once.
        batch.end();
        Masking.begin();

        prepareShapeRenderer();
        drawSliderMasks();
        shapeRenderer.end();

        batch.begin();
        // Once the batch has restarted, masking resumes and the sliders are drawn until
        // Masking.end closes the masked pass.
        Masking.continueAfterBatchBegin();

        renderSlidersInsideMasks();

        Masking.end(batch);
    }


    private void renderSlidersInsideMasks() {
        for (BreSlider slider : brElement.sliders) {
            // This local alpha hides the inherited field: each slider's size factor times the
            // element alpha, then scaled to 0.5 for the dark base and 0.9 for the accent bar.
            float alpha = slider.sizeFactor.getValue() * brElement.getAlpha();

            GraphicsYio.setBatchAlpha(batch, alpha * 0.5f);
            GraphicsYio.drawByRectangle(batch, blackPixel, slider.position);

            GraphicsYio.setBatchAlpha(batch, alpha * 0.9f);
            GraphicsYio.drawByRectangle(batch, whitePixel, slider.accentView);
        }
    }


    private void drawSliderMasks() {
        for (BreSlider slider : brElement.sliders) {
            // One slider can have several mask rectangles, and each one is rounded with that
            // slider's corner radius.
            for (RectangleYio fullRectangle : slider.masks) {
                drawRoundRectShape(fullRectangle, slider.getCornerRadius());
            }
        }
    }
}
