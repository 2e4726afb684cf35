/*
 * The panel is drawn at 60 percent of the element's alpha. The title, the gears text and every row
 * fade together with the panel's text factor. Within a row, the icon, price, bar and selection
 * each multiply that alpha by their own factor. Icons and the mineral texture come from the
 * gameplay atlas, with one icon per UpgradeType.
 */
package yio.tro.psina.menu.menu_renders;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.elements.BackgroundYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.elements.upgrades_ui.UePanel;
import yio.tro.psina.menu.elements.upgrades_ui.UepRow;
import yio.tro.psina.menu.elements.upgrades_ui.UpgradesUiElement;
import yio.tro.psina.stuff.GraphicsYio;

/**
 * Like the other building panels: a dark rounded panel with white texts, and a row per upgrade
 * type with its icon, level, price in gears and research bar.
 */
public class RenderUpgradesUiElement extends RenderInterfaceElement {

    private UpgradesUiElement ueElement;
    private TextureRegion whitePixel;
    private TextureRegion mineralTexture;
    private HashMap<UpgradeType, TextureRegion> mapIcons;


    @Override
    public void loadTextures() {
        whitePixel = GraphicsYio.loadTextureRegion("pixels/white.png", false);
        mineralTexture = getTextureFromAtlas("cm_mineral");
        mapIcons = new HashMap<>();
        for (UpgradeType type : UpgradeType.values()) {
            mapIcons.put(type, getTextureFromAtlas(getIconName(type)));
        }
    }


    /**
     * Most types map to "bi_" followed by the constant's string form. The scissors, paper and rock
     * types use the "bi_converter_" prefix instead.
     */
    private String getIconName(UpgradeType type) {
        switch (type) {
            default:
                return "bi_" + type;
            case scissors:
            case paper:
            case rock:
                return "bi_converter_" + type;
        }
    }


    @Override
    public void render(InterfaceElement element) {
        ueElement = (UpgradesUiElement) element;
        UePanel panel = ueElement.panel;
        GraphicsYio.setBatchAlpha(batch, 0.6 * alpha);
        MenuRenders.renderRoundShape.renderRoundShape(panel.position, BackgroundYio.black, panel.getCornerRadius());
        // For example, an alpha of 1 and a text factor of 0.5 give 0.5 for every text and row
        // part.
        float textAlpha = alpha * panel.textFactor.getValue();
        renderWhiteText(panel.title, whitePixel, textAlpha);
        renderWhiteText(panel.gearsText, whitePixel, textAlpha);
        for (UepRow row : ueElement.rows) {
            renderRow(row, textAlpha);
        }
        GraphicsYio.setBatchAlpha(batch, 1);
    }


    private void renderRow(UepRow row, float textAlpha) {
        // Rows whose validity is false draw their icon at 40 percent. The level text below is not
        // dimmed.
        GraphicsYio.setBatchAlpha(batch, (row.validity ? 1 : 0.4) * textAlpha);
        GraphicsYio.drawByCircle(batch, mapIcons.get(row.type), row.iconPosition);
        renderWhiteText(row.levelText, whitePixel, textAlpha);
        // The mineral icon and price appear only while the row is below its maximum level. Both
        // use the row's price alpha.
        if (!row.reachedMaxLevel) {
            float priceAlpha = (float) (textAlpha * row.getPriceAlpha());
            GraphicsYio.setBatchAlpha(batch, priceAlpha);
            GraphicsYio.drawByCircle(batch, mineralTexture, row.mineralPosition);
            renderWhiteText(row.priceText, whitePixel, priceAlpha);
        }
        // The bar background is 30 percent of the bar alpha, and the accent part is drawn over it
        // at the full bar alpha.
        GraphicsYio.setBatchAlpha(batch, 0.3 * textAlpha * row.getBarAlpha());
        GraphicsYio.drawByRectangle(batch, whitePixel, row.barBackgroundPosition);
        GraphicsYio.setBatchAlpha(batch, textAlpha * row.getBarAlpha());
        GraphicsYio.drawByRectangle(batch, whitePixel, row.barAccentPosition);
        if (!row.selectionEngineYio.isSelected()) return;
        // The selection highlight is a white overlay on the whole row, based on the element's
        // alpha rather than the text alpha, so it shows even before the texts fade in.
        GraphicsYio.setBatchAlpha(batch, 0.5 * alpha * row.selectionEngineYio.getAlpha());
        GraphicsYio.drawByRectangle(batch, whitePixel, row.position);
    }
}
