/*
 * Draws a ButtonYio: the shadow first, then a rounded default background or a custom texture, the
 * pre-rendered text texture, the accent circles and the convex overlay, and last the selection
 * highlight and border. render stores the current button and its view position in fields, and the
 * helper methods read them, so renderCurrentButton and the other public helpers only work after
 * render has set those fields. The batch alpha is set back to 1 when drawing ends.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.button.BtnAccent;
import yio.tro.psina.menu.elements.button.ButtonYio;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.VisualTextContainer;

public class RenderButton extends RenderInterfaceElement {
    
    ButtonYio buttonYio;
    RectangleYio viewPosition;
    RectangleYio touchArea = new RectangleYio();
    TextureRegion buttonPixel, blackPixel;
    RectangleYio tempRectangle = new RectangleYio();
    RenderableTextYio tempRenderableText = new RenderableTextYio();
    /**
     * Holds one accent circle texture per ColorYio value; renderAccent draws the same texture at
     * the left and right circles.
     */
    HashMap<ColorYio, TextureRegion> mapAccentCircles;


    @Override
    public void loadTextures(){
        buttonPixel = GraphicsYio.loadTextureRegion("pixels/button.png",false);
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
        mapAccentCircles = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            String name = "menu/button/accent_circle_" + colorYio + ".png";
            mapAccentCircles.put(colorYio, GraphicsYio.loadTextureRegion(name, true));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        buttonYio = (ButtonYio) element;
        // A button is skipped while its appearance progress is below 0.01 or while it is hidden.
        if (buttonYio.getFactor().getProgress() < 0.01) return;
        if (buttonYio.isHidden()) return;
        // The view position is cached here because the background, border and shadow helpers read
        // this field and not the button.
        viewPosition = buttonYio.getViewPosition();
        renderCurrentButton();
    }


    public void renderCurrentButton(){
        renderButtonShadow();

        // One alpha value covers the background group, but renderAccent switches to secondary
        // alpha, so renderConvex passes its own alpha explicitly.
        GraphicsYio.setBatchAlpha(batch, alpha);

        renderDefaultBackground();
        renderCustomBackground();
        renderInternalTextTexture();
        renderAccent();
        renderConvex();

        // Alpha is reset before the selection and border, which each set their own value, and
        // reset again once they finish.
        GraphicsYio.setBatchAlpha(batch, 1);
        renderSelection();
        renderBorder();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderAccent() {
        BtnAccent accent = buttonYio.accent;
        // When the accent has no color, no circles are drawn.
        if (accent.color == null) return;
        GraphicsYio.setBatchAlpha(batch, buttonYio.getSecondaryAlpha());
        GraphicsYio.drawByCircle(batch, mapAccentCircles.get(accent.color), accent.leftCircle);
        GraphicsYio.drawByCircle(batch, mapAccentCircles.get(accent.color), accent.rightCircle);
    }


    private void renderConvex() {
        // Convex shading is skipped for buttons with a custom texture, for buttons with convex
        // off, and when the debug flag disables it.
        if (buttonYio.hasCustomTexture()) return;
        if (!buttonYio.convex) return;
        if (DebugFlags.convexDisabled) return;

        // The convex strength shrinks as selection grows, alpha times 0.12 times (1 minus
        // selection factor); at alpha 1 and factor 0.5 that is 0.06, and a fully selected button
        // gets 0.
        MenuRenders.renderConvex.renderConvex(
                batch,
                buttonYio.getViewPosition(),
                buttonYio.viewCornerRadius,
                alpha * 0.12 * (1 - buttonYio.selectionEngineYio.factorYio.getValue()));
    }


    void renderInternalTextTexture(){
        if (buttonYio.hasCustomTexture()) return;
        if (buttonYio.textContainers.size() == 0) return;
        // The text texture is drawn only when there is no custom texture, the button has at least
        // one text container, and the texture exists.
        if (buttonYio.internalTextTexture == null) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByRectangleUpsideDown(batch, buttonYio.internalTextTexture, buttonYio.internalRenderPosition);
    }


    private void renderBorder() {
        if (!buttonYio.isBorderEnabled()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * 0.66f);
        MenuRenders.renderRoundBorder.renderRoundBorder(viewPosition, buttonYio.viewCornerRadius);
    }


    private void renderCustomBackground() {
        if (!buttonYio.hasCustomTexture()) return;
        GraphicsYio.drawByRectangle(batch, buttonYio.getCustomTexture(), viewPosition);
    }


    private void renderDefaultBackground() {
        if (buttonYio.hasCustomTexture()) return;
        // The last argument is true only once appearance progress has reached exactly 1.
        MenuRenders.renderRoundShape.renderRoundShape(
                batch,
                buttonYio.roundShapePosition,
                buttonYio.background,
                buttonYio.viewCornerRadius,
                buttonYio.getFactor().getProgress() == 1
        );
    }


    private void renderTextInDebugMode(){
        if (buttonYio.getFactor().getProgress() < 0.95) return;
        if (buttonYio.textContainers.size() == 0) return;
        for (VisualTextContainer visualTextContainer : buttonYio.textContainers) {
            tempRectangle.setBy(visualTextContainer.position);
            tempRectangle.x += viewPosition.x;
            tempRectangle.y += viewPosition.y;

            GraphicsYio.setBatchAlpha(batch, 1);

            for (RenderableTextYio textElement : visualTextContainer.textList) {
                tempRenderableText.setBy(textElement);
                tempRenderableText.position.x += tempRectangle.x;
                tempRenderableText.position.y += tempRectangle.y;
                tempRenderableText.updateBounds();
                GraphicsYio.setFontAlpha(textElement.font, 0.25f);
                GraphicsYio.renderText(batch, tempRenderableText);
                GraphicsYio.setFontAlpha(textElement.font, 1);
            }
        }
    }


    private void renderTouchArea() {
        updateTouchArea();

        GraphicsYio.renderBorder(batch, blackPixel, touchArea);
    }

    private void updateTouchArea() {
        RectangleYio viewPos = buttonYio.getViewPosition();
        touchArea.x = viewPos.x - buttonYio.touchOffset;
        touchArea.width = viewPos.width + 2 * buttonYio.touchOffset;
        touchArea.y = viewPos.y - buttonYio.touchOffset;
        touchArea.height = viewPos.height + 2 * buttonYio.touchOffset;
    }


    public void renderSelection(){
        if (!buttonYio.isSelected()) return;
        // Selection alpha is the selection engine's alpha times the renderer alpha.
        GraphicsYio.setBatchAlpha(batch, buttonYio.selectionEngineYio.getAlpha() * alpha);

        // A custom selection texture wins and returns early after resetting alpha; otherwise the
        // code draws a black rectangle or a rounded black shape, depending on
        // rectangularSelectionEnabled.
        if (buttonYio.selectionTexture != null) {
            GraphicsYio.drawByRectangle(batch, buttonYio.selectionTexture, buttonYio.selectionPosition);
            GraphicsYio.setBatchAlpha(batch, 1);
            return;
        }

        if (buttonYio.rectangularSelectionEnabled){
            GraphicsYio.drawByRectangle(batch, blackPixel, buttonYio.selectionPosition);
        } else {
            MenuRenders.renderRoundShape.renderRoundShape(buttonYio.selectionPosition, BackgroundYio.black, buttonYio.viewCornerRadius);
        }

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    public void renderButtonShadow() {
        // The shadow needs a visible button, shadows enabled and a nonzero shadow alpha, and it is
        // drawn at the cached view position.
        if (!buttonYio.isVisible()) return;
        if (!buttonYio.shadowEnabled) return;
        if (buttonYio.getShadowAlpha() == 0) return;
        GraphicsYio.setBatchAlpha(batch, buttonYio.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(viewPosition);
    }
}
