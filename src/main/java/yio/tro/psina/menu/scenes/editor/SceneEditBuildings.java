/*
 * Bottom editor bar for buildings: a horizontal strip with one item per building type plus a
 * trailing item with no type, and a faction switch below it. doHighlight clears every highlight
 * and sets one. The public getters report the highlighted type's ordinal and the chosen faction.
 */
package yio.tro.psina.menu.scenes.editor;

import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.menu.elements.customizable_list.AbstractCustomListItem;
import yio.tro.psina.menu.elements.customizable_list.CustomizableListYio;
import yio.tro.psina.menu.elements.customizable_list.EditorBuildingTypeItem;
import yio.tro.psina.menu.elements.switch_element.SwitchUiElement;

public class SceneEditBuildings extends AbstractTmPanel {

    CustomizableListYio customizableListYio;

    private SwitchUiElement switchColor;


    @Override
    protected void createInternals() {
        customizableListYio = uiFactory.getCustomizableListYio()
                .setParent(panel)
                .setSize(1, 0.08)
                .centerHorizontal()
                .alignTop(0)
                .enableEmbeddedMode()
                .setCornerRadius(0)
                .setHorizontalMode(true);
        // The list must be filled before its first item can be highlighted, so a building type is
        // selected from the start.
        initList();
        highlightFirstEbtItem();
        switchColor = uiFactory.getSwitchUiElement()
                .setParent(panel)
                .alignUnder(previousElement, 0)
                .centerHorizontal()
                .setTitle("color")
                .setPossibleValues(Faction.class);
    }


    private void highlightFirstEbtItem() {
        EditorBuildingTypeItem editorBuildingTypeItem = (EditorBuildingTypeItem) customizableListYio.items.get(0);
        editorBuildingTypeItem.doHighlight();
    }


    /**
     * Compares by identity, so only the given item instance stays highlighted; passing an item
     * that is not in the list leaves nothing highlighted.
     */
    public void doHighlight(EditorBuildingTypeItem item) {
        for (AbstractCustomListItem i : customizableListYio.items) {
            EditorBuildingTypeItem ebti = (EditorBuildingTypeItem) i;
            ebti.resetHighlight();
            if (ebti != item) continue;
            ebti.doHighlight();
        }
    }


    private void initList() {
        customizableListYio.clearItems();

        for (BuildingType buildingType : BuildingType.values()) {
            EditorBuildingTypeItem newItem = new EditorBuildingTypeItem();
            newItem.setBuildingType(buildingType);
            customizableListYio.addItem(newItem);
        }

        // Extra entry with a null building type; while it is highlighted, getCurrentModeIndex
        // returns -1.
        EditorBuildingTypeItem editorBuildingTypeItem = new EditorBuildingTypeItem();
        editorBuildingTypeItem.setBuildingType(null);
        customizableListYio.addItem(editorBuildingTypeItem);
    }


    public Faction getCurrentFaction() {
        return Faction.values()[switchColor.getValueIndex()];
    }


    /**
     * Returns the highlighted type's ordinal, or -1 for the null-type entry or when nothing is
     * highlighted.
     */
    public int getCurrentModeIndex() {
        for (AbstractCustomListItem i : customizableListYio.items) {
            EditorBuildingTypeItem ebti = (EditorBuildingTypeItem) i;
            if (!ebti.isHighlighted()) continue;
            if (ebti.buildingType == null) return -1;
            return ebti.buildingType.ordinal();
        }
        return -1;
    }


    @Override
    protected double getPanelHeight() {
        return 0.16;
    }
}
