/*
 * Draws a slider: title and value texts, then the track as a line or as sector segments, the end
 * caps, a selection highlight, and last the round indicator, so the indicator sits on top.
 * loadTextures reads track parts from menu/slider and one indicator per ColorYio into a map, plus
 * a white indicator used when no accent color is set. render stores the slider in a field that
 * every helper reads, so the helpers only work when called from render. Batch alpha is reset to 1
 * at the end.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.SliderElement;
import yio.tro.psina.stuff.ColorYio;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RenderableTextYio;

public class RenderSlider extends RenderInterfaceElement{

    private HashMap<ColorYio, TextureRegion> mapIndicators;
    private TextureRegion sideTexture;
    private TextureRegion lineTexture;
    private TextureRegion defIndicatorTexture;
    private SliderElement sliderElement;
    private TextureRegion selectionTexture;


    @Override
    public void loadTextures() {
        sideTexture = loadSliderTexture("side");
        lineTexture = loadSliderTexture("line");
        defIndicatorTexture = loadSliderTexture("indicator_white");
        selectionTexture = GraphicsYio.loadTextureRegion("menu/selection.png", false);
        mapIndicators = new HashMap<>();

        for (ColorYio color : ColorYio.values()) {
            // Each color's string form gives the file name "indicator_" + color + ".png", so every
            // ColorYio value needs a matching file.
            mapIndicators.put(color, loadSliderTexture("indicator_" + color));
        }
    }


    private TextureRegion loadSliderTexture(String textureName) {
        String path = "menu/slider/" + textureName + ".png";
        return GraphicsYio.loadTextureRegion(path, true);
    }


    @Override
    public void render(InterfaceElement element) {
        sliderElement = (SliderElement) element;
        // While the slider's appearance progress is below 0.12, nothing at all is drawn, so a
        // barely appearing slider is skipped rather than shown faintly.
        if (sliderElement.getFactor().getProgress() < 0.12) return;
        renderViewText(sliderElement.title);
        renderViewText(sliderElement.valueViewText);
        renderLine();
        renderSectors();
        renderSelection();
        renderIndicator();
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderViewText(RenderableTextYio renderableTextYio) {
        // Text wider than the element is skipped entirely rather than clipped.
        if (sliderElement.getViewPosition().width < renderableTextYio.width) return; // not enough space
        GraphicsYio.renderTextOptimized(batch, blackPixel, renderableTextYio, alpha);
    }


    private void renderSectors() {
        // Sectors replace the continuous line, and renderLine draws the line only when sectors are
        // hidden, so exactly one of the two appears. The sectors use the batch alpha that
        // renderLine set just before.
        if (!sliderElement.areSectorsCurrentlyVisible()) return;
        for (RectangleYio sector : sliderElement.sectors) {
            GraphicsYio.drawByRectangle(batch, lineTexture, sector);
        }
    }


    private void renderSelection() {
        if (!sliderElement.selectionEngineYio.isSelected()) return;
        GraphicsYio.setBatchAlpha(batch, alpha * sliderElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByCircle(batch, selectionTexture, sliderElement.selectionPosition);
        // A second pass darkens the whole slider area with black at one tenth of the circle's
        // alpha, e.g. alpha 1 and a selection fade of 0.6 give 0.06.
        GraphicsYio.setBatchAlpha(batch, 0.1*alpha * sliderElement.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, blackPixel, sliderElement.getViewPosition());
    }


    private void renderIndicator() {
        GraphicsYio.setBatchAlpha(batch, alpha);
        GraphicsYio.drawByCircle(batch, getIndicatorTexture(), sliderElement.indicatorPosition);
    }


    private TextureRegion getIndicatorTexture() {
        // With no accent color the white default is used; otherwise the map entry for that color
        // is used.
        if (sliderElement.accentColor == null) return defIndicatorTexture;
        return mapIndicators.get(sliderElement.accentColor);
    }


    private void renderLine() {
        GraphicsYio.setBatchAlpha(batch, alpha);

        if (!sliderElement.areSectorsCurrentlyVisible()) {
            GraphicsYio.drawByRectangle(batch, lineTexture, sliderElement.line);
        }

        // Both end caps are drawn in black whether or not sectors are shown.
        GraphicsYio.drawByRectangle(batch, blackPixel, sliderElement.leftSide);
        GraphicsYio.drawByRectangle(batch, blackPixel, sliderElement.rightSide);
    }


}
