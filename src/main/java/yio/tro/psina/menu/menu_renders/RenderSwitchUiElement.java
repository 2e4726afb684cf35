/*
 * Draws a switch element that steps through named values: its title, the value text, arrows, a row
 * of lamps lit in the accent color, and a selection shade. While a value change is still
 * animating, the value texts are drawn through a rectangular mask so that sliding titles are
 * clipped to the mask area. At rest, only the current value's title is drawn, with no masking.
 * loadTextures fills one texture per ColorYio from menu/switch, and render caches the element in a
 * field that all helpers read.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.switch_element.SuArrow;
import yio.tro.psina.menu.elements.switch_element.SuItem;
import yio.tro.psina.menu.elements.switch_element.SuLamp;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.Masking;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderSwitchUiElement extends RenderInterfaceElement{

    private SwitchUiElement suElement;
    private TextureRegion arrowTexture;
    RectangleYio tempRectangle = new RectangleYio();
    HashMap<ColorYio, TextureRegion> mapColors;


    @Override
    public void loadTextures() {
        arrowTexture = GraphicsYio.loadTextureRegion("menu/switch/switch_arrow.png", true);

        mapColors = new HashMap<>();
        ColorYio[] arr = ColorYio.values();
        for (ColorYio colorYio : arr) {
            mapColors.put(colorYio, GraphicsYio.loadTextureRegion("menu/switch/"+colorYio+".png", false));
        }
    }


    @Override
    public void render(InterfaceElement element) {
        suElement = (SwitchUiElement) element;

        GraphicsYio.setBatchAlpha(batch, alpha);

        renderTitle();
        renderValues();
        renderArrows();
        renderLamps();
        renderSelection();

        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderArrows() {
        for (SuArrow arrow : suElement.arrows) {
            // Fully transparent arrows are skipped.
            if (arrow.getAlpha() == 0) continue;
            GraphicsYio.setBatchAlpha(batch, arrow.getAlpha());
            GraphicsYio.drawByCircle(batch, arrowTexture, arrow.position);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderLamps() {
        TextureRegion border = blackPixel;
        // A lit lamp uses black when no accent color is set, and the accent color's texture
        // otherwise.
        if (suElement.accentColor != null) border = mapColors.get(suElement.accentColor);
        for (SuLamp lamp : suElement.lamps) {
            // Every lamp gets a faint black base at 15% of the element alpha. A lamp whose factor
            // is above 0 is layered on top at alpha times its factor, e.g. 1 × 0.5.
            GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, lamp.position);
            if (lamp.factorYio.getValue() > 0) {
                GraphicsYio.setBatchAlpha(batch, alpha * lamp.factorYio.getValue());
                GraphicsYio.drawByRectangle(batch, border, lamp.position);
            }
        }
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderSelection() {
        if (!suElement.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * 0.5 * suElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, suElement.selectionPosition);
        GraphicsYio.setBatchAlpha(batch, alpha);
    }


    private void renderValues() {
        // A factor of exactly 1 means the change has finished, so the mask setup is skipped and
        // the batch keeps running.
        if (suElement.maskDeltaFactor.getValue() == 1) {
            renderValuesInsideMask();
            return;
        }

        batch.end();
        Masking.begin();

        prepareShapeRenderer();
        // A radius of 0 makes the mask a plain rectangle.
        drawRoundRectShape(suElement.maskPosition, 0);
        shapeRenderer.end();

        batch.begin();
        Masking.continueAfterBatchBegin();

        renderValuesInsideMask();

        Masking.end(batch);
    }


    private void renderValuesInsideMask() {
        if (suElement.maskDeltaFactor.getValue() == 1) {
            // At rest, only the title at getValueIndex is drawn.
            renderViewText(suElement.items.get(suElement.getValueIndex()).title);
            return;
        }

        for (SuItem item : suElement.items) {
            // During a change, only items that are currently visible are drawn, and the mask clips
            // those partly outside it.
            if (!item.isCurrentlyVisible()) continue;
            renderViewText(item.title);
        }
    }


    private void renderTitle() {
        renderViewText(suElement.title);
    }


    private void renderViewText(RenderableTextYio renderableTextYio) {
        if (suElement.getViewPosition().width < renderableTextYio.width) return; // not enough space
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableTextYio, alpha);
    }
}
