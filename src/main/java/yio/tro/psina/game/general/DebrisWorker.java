/*
 * Records each destroyed building as a text item and replays those items when a level code is
 * loaded. addItem appends an item at destruction time, and encode joins the items with commas for
 * the level code. decode splits that text again, keeps each item with at least three tokens, and
 * applyItem marks its cells as debris and asks the decals manager for a destruction decal. Decoded
 * items stay in the list, so the next encode writes them again.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.stuff.PointYio;

/**
 * Remembers where buildings were destroyed, so a saved level gets its debris cells and debris
 * decals back. Each item is "x y size c1x c1y c2x c2y ...": the center in half-cell units, the
 * building size and the coordinates of the cells it occupied.
 */
public class DebrisWorker {

    ObjectsLayer objectsLayer;
    ArrayList<String> items;


    public DebrisWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        items = new ArrayList<>();
    }


    public void addItem(Building building) {
        // Example: with cellSize 40, halfCs is 20, so a center x of 130 becomes round(6.5) = 7 and
        // decodes to 140. Centers off the half-cell grid come back shifted.
        float halfCs = objectsLayer.cellField.cellSize / 2;
        StringBuilder builder = new StringBuilder();
        builder.append(Math.round(building.position.center.x / halfCs)).append(" ");
        builder.append(Math.round(building.position.center.y / halfCs)).append(" ");
        builder.append(building.size);
        for (Cell cell : building.occupiedCells) {
            builder.append(" ").append(cell.x).append(" ").append(cell.y);
        }
        items.add(builder.toString());
    }


    public String encode() {
        // "-" decodes to a single one-token item, which is skipped, so the list comes back empty.
        if (items.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (String item : items) {
            // The comma after the last item is harmless, because String.split drops trailing empty
            // strings.
            builder.append(item).append(",");
        }
        return builder.toString();
    }


    public void decode(String source) {
        // Clearing first means decoding replaces the current items rather than adding to them.
        items.clear();
        if (source == null) return;
        for (String item : source.split(",")) {
            String[] tokens = item.split(" ");
            if (tokens.length < 3) continue;
            items.add(item);
            applyItem(tokens);
        }
    }


    private void applyItem(String[] tokens) {
        float halfCs = objectsLayer.cellField.cellSize / 2;
        CellField cellField = objectsLayer.cellField;
        // Cell coordinates come in pairs from index 3; a leftover odd token fails the i + 1 check
        // and is ignored.
        for (int i = 3; i + 1 < tokens.length; i += 2) {
            int x = Integer.valueOf(tokens[i]);
            int y = Integer.valueOf(tokens[i + 1]);
            // Pairs outside the current cell array are skipped rather than indexed.
            if (x < 0 || x >= cellField.array.length) continue;
            if (y < 0 || y >= cellField.array[x].length) continue;
            cellField.array[x][y].debris = true;
        }
        PointYio center = new PointYio();
        // Turns half-cell units back into world coordinates: 7 times a halfCs of 20 gives 140.
        center.set(Integer.valueOf(tokens[0]) * halfCs, Integer.valueOf(tokens[1]) * halfCs);
        objectsLayer.decalsManager.onBuildingDestroyed(center, Integer.valueOf(tokens[2]));
    }
}
