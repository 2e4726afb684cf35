/*
 * Square cell of the editor's building list whose icon fills the cell minus a margin. A click
 * passes the item to Scenes.editBuildings.doHighlight. The highlighted flag changes only through
 * doHighlight and resetHighlight.
 */
package yio.tro.psina.menu.elements.customizable_list;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.render_custom_list.AbstractRenderCustomListItem;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RectangleYio;

/**
 * Square cell of the editor's building list; a null building type stands for "no building".
 */
public class EditorBuildingTypeItem extends AbstractCustomListItem {

    public BuildingType buildingType;
    public RectangleYio iconPosition;
    private boolean highlighted;


    public EditorBuildingTypeItem() {
        buildingType = null;
        iconPosition = new RectangleYio();
        highlighted = false;
    }


    public void doHighlight() {
        highlighted = true;
    }


    public boolean isHighlighted() {
        return highlighted;
    }


    public void resetHighlight() {
        highlighted = false;
    }


    public void setBuildingType(BuildingType buildingType) {
        this.buildingType = buildingType;
    }


    @Override
    protected double getWidth() {
        // The width also uses the list height, which keeps the cell square.
        return customizableListYio.getPosition().height;
    }


    @Override
    protected double getHeight() {
        return customizableListYio.getPosition().height;
    }


    @Override
    public AbstractRenderCustomListItem getRender() {
        return MenuRenders.renderEditorBuildingTypeItem;
    }


    @Override
    protected void initialize() {

    }


    @Override
    protected void move() {
        iconPosition.setBy(viewPosition);
        // increase is given a negative amount, 15% of the cell height, to inset the icon from the
        // cell.
        iconPosition.increase(-0.15f * viewPosition.height);
    }


    @Override
    protected void onClicked() {
        Scenes.editBuildings.doHighlight(this);
    }


    @Override
    protected void onLongTapped() {

    }


    @Override
    protected void onPositionChanged() {

    }
}
