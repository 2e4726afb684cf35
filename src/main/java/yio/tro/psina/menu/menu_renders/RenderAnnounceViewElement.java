/*
 * Draws an announce view element as layers from back to front: shadow, white round background,
 * convex overlay, border, accent, title, then the lines of body text. Accent textures are loaded
 * once per ColorYio value into a map, so render only looks up the element's accent color. Each
 * layer sets the batch alpha from the element's alpha, secondary alpha or shadow alpha before it
 * draws. Only the body text pass resets the alpha to 1 at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.AnnounceViewElement;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderAnnounceViewElement extends RenderInterfaceElement{

    private AnnounceViewElement avElement;
    /**
     * Holds one region per ColorYio value and is filled by loadTextures, so renderAccent depends
     * on loadTextures having run first.
     */
    private HashMap<ColorYio, TextureRegion> mapAccentColors;


    @Override
    public void loadTextures() {
        mapAccentColors = new HashMap<>();
        for (ColorYio colorYio : ColorYio.values()) {
            mapAccentColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/accent/" + colorYio + ".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        avElement = (AnnounceViewElement) element;
        // Nothing is drawn while appearance progress is below 0.04, so a barely started or almost
        // finished animation shows nothing.
        if (avElement.getFactor().getProgress() < 0.04) return;

        renderShadow();
        renderBackground();
        renderConvex();
        renderBorder();
        renderAccent();
        renderTitle();
        renderVisualTextContainer();
    }


    private void renderAccent() {
        if (avElement.accentColor == null) return;
        GraphicsYio.setBatchAlpha(batch, avElement.getSecondaryAlpha());
        GraphicsYio.drawByRectangle(batch, mapAccentColors.get(avElement.accentColor), avElement.incBounds);
    }


    private void renderBorder() {
        if (!avElement.borderEnabled) return;
        GraphicsYio.setBatchAlpha(batch, avElement.getAlpha() * 0.66f);
        // The border radius is the default corner radius minus the border thickness, so the border
        // follows the inner edge of the rounded shape.
        float viewCornerRadius = GraphicsYio.defCornerRadius - GraphicsYio.borderThickness;
        MenuRenders.renderRoundBorder.renderRoundBorder(avElement.adjustedPosition, viewCornerRadius);
    }


    private void renderConvex() {
        if (!avElement.convexEnabled) return;
        GraphicsYio.setBatchAlpha(batch, avElement.getAlpha() * 0.12f);
        MenuRenders.renderConvex.renderConvex(avElement.adjustedPosition);
    }


    private void renderVisualTextContainer() {
        // The text starts later than the frame, at progress 0.2 and above; at progress 0.1 the box
        // is drawn with no text in it.
        if (avElement.getFactor().getProgress() < 0.2) return;
        GraphicsYio.setBatchAlpha(batch, alpha);
        for (RenderableTextYio renderableTextYio : avElement.visualTextContainer.viewList) {
            // Lines not contained in the adjusted position are skipped, so text never draws
            // outside the box while it resizes.
            if (!avElement.adjustedPosition.contains(renderableTextYio.bounds)) continue;
            GraphicsYio.renderText(batch, renderableTextYio);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderTitle() {
        // The title is left out completely, rather than drawn past the edge, while the view is
        // narrower than the title.
        if (avElement.getViewPosition().width < avElement.title.width) return;
        GraphicsYio.renderText(batch, avElement.title);
    }


    private void renderBackground() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        MenuRenders.renderRoundShape.renderRoundShape(avElement.adjustedPosition, BackgroundYio.white);
    }


    private void renderShadow() {
        if (!avElement.shadowEnabled) return;
        // When shadow alpha is exactly zero the shadow draw is skipped, even if shadows are
        // enabled.
        if (avElement.getShadowAlpha() == 0) return;

        GraphicsYio.setBatchAlpha(batch, avElement.getShadowAlpha());
        MenuRenders.renderShadow.renderShadow(avElement.adjustedPosition);
    }
}
