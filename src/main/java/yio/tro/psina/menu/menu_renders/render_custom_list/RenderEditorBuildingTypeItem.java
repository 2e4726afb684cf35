/*
 * Draws one editor palette cell: a faint dark square behind it when it is highlighted, then either
 * the building's icon or, when the cell holds no building type, a black cross made of two diagonal
 * lines. Icons are loaded once per building type in loadTextures, which must run before renderItem
 * looks them up.
 */
package yio.tro.psina.menu.menu_renders.render_custom_list;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.EditorBuildingTypeItem;
import yio.tro.psina.stuff.GraphicsYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Building icon (the construction menu's icon of its type), or a cross for the "no building" cell,
 * over a dark square when highlighted.
 */
public class RenderEditorBuildingTypeItem extends AbstractRenderCustomListItem {

    /**
     * Holds one icon per BuildingType, loaded from a path built from the enum value's name.
     */
    private HashMap<BuildingType, TextureRegion> mapIcons;
    private TextureRegion blackPixel;
    /**
     * These end points are reused for both lines of the cross, so no points are allocated while
     * drawing.
     */
    private PointYio start;
    private PointYio end;


    public RenderEditorBuildingTypeItem() {
        start = new PointYio();
        end = new PointYio();
    }


    @Override
    public void loadTextures() {
        mapIcons = new HashMap<>();
        for (BuildingType buildingType : BuildingType.values()) {
            mapIcons.put(buildingType, GraphicsYio.loadTextureRegion("game/atlas_smooth/bi_" + buildingType + ".png", true));
        }
        blackPixel = GraphicsYio.loadTextureRegion("pixels/black.png", false);
    }


    @Override
    public void renderItem(AbstractCustomListItem item) {
        EditorBuildingTypeItem ebtItem = (EditorBuildingTypeItem) item;
        if (ebtItem.isHighlighted()) {
            // The darkening is drawn at 15% of the list alpha so the highlight stays faint.
            GraphicsYio.setBatchAlpha(batch, 0.15 * alpha);
            GraphicsYio.drawByRectangle(batch, blackPixel, ebtItem.viewPosition);
        }
        // Restores the full list alpha for the icon after the highlight.
        GraphicsYio.setBatchAlpha(batch, alpha);
        if (ebtItem.buildingType == null) {
            renderCross(ebtItem.iconPosition);
            return;
        }
        GraphicsYio.drawByRectangle(batch, mapIcons.get(ebtItem.buildingType), ebtItem.iconPosition);
    }


    private void renderCross(RectangleYio rectangle) {
        float thickness = 0.06f * rectangle.width;
        float offset = 0.2f * rectangle.width;
        start.set(rectangle.x + offset, rectangle.y + offset);
        end.set(rectangle.x + rectangle.width - offset, rectangle.y + rectangle.height - offset);
        GraphicsYio.drawLine(batch, blackPixel, start, end, thickness);
        start.set(rectangle.x + offset, rectangle.y + rectangle.height - offset);
        end.set(rectangle.x + rectangle.width - offset, rectangle.y + offset);
        GraphicsYio.drawLine(batch, blackPixel, start, end, thickness);
    }
}
