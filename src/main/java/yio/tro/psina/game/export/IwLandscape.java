/*
 * Rebuilds the cell field's layout from a section holding a list of active cells and a list of
 * wall cells, separated by '>'. apply clears the field, marks the listed cells active, turns every
 * other cell into a hole, and then clears the hole flag on the listed walls. A wall therefore ends
 * up as an inactive cell that is not a hole. All decoders drop coordinates that fail
 * isInsideField.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;

public class IwLandscape extends AbstractImportWorker{

    public IwLandscape(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "landscape";
    }


    @Override
    protected void apply() {
        CellField cellField = getObjectsLayer().cellField;
        cellField.deactivateEverything();
        // The -1 limit keeps a trailing empty part, so 'a>' gives an empty wall list. The source
        // must contain a '>' for regions[1] to exist.
        String regions[] = source.split(">", -1);
        String activeCellsString = regions[0];
        String wallsString = regions[1];
        decodeActiveCells(activeCellsString);
        // Must run after the active cells are decoded and before the walls, since decodeWalls only
        // clears holes that this step set.
        turnWallsToHoles();
        decodeWalls(wallsString);
        cellField.updateActiveCells();
    }


    private void turnWallsToHoles() {
        CellField cf = getObjectsLayer().cellField;
        for (Cell cell : cf.cells) {
            if (cell.active) continue;
            cell.hole = true;
        }
    }


    private void decodeWalls(String wallsString) {
        CellField cf = getObjectsLayer().cellField;
        String wallTokens[] = wallsString.split(",");
        Cell curCell;
        for (String s : wallTokens) {
            // 31 22
            if (s.length() < 2) continue;
            String components[] = s.split(" ");
            int x = Integer.valueOf(components[0]);
            int y = Integer.valueOf(components[1]);
            if (!isInsideField(cf, x, y)) continue;
            curCell = cf.array[x][y];
            curCell.hole = false;
        }
    }


    void decodeActiveCells(String ac) {
        CellField cf = getObjectsLayer().cellField;
        String ta[] = ac.split(",");
        for (String string : ta) {
            // Two numbers name one cell and three name a horizontal run. Other token counts are
            // ignored, and so are tokens under two characters, such as the empty one that split
            // returns for an empty list.
            if (string.length() < 2) continue;
            String body[] = string.split(" ");
            if (body.length == 2) decodeSingleActiveCell(cf, body);
            if (body.length == 3) decodeActiveLine(cf, body);
        }
    }


    private void decodeActiveLine(CellField cf, String[] body) {
        // 8 95 23  ---> length 23
        int x = Integer.valueOf(body[0]);
        int y = Integer.valueOf(body[1]);
        int length = Integer.valueOf(body[2]);
        // Marks cells along row y from x onward. For example, '8 95 23' sets x = 8 through 30 at y
        // = 95, and the loop stops at the right edge of the array.
        for (int i = 0; i < length; i++) {
            if (x + i >= cf.array.length) break;
            if (!isInsideField(cf, x + i, y)) continue;
            cf.array[x + i][y].active = true;
        }
    }


    private boolean isInsideField(CellField cf, int x, int y) {
        if (x < 0 || x >= cf.array.length) return false;
        return y >= 0 && y < cf.array[x].length;
    }


    private void decodeSingleActiveCell(CellField cf, String[] body) {
        int x = Integer.valueOf(body[0]);
        int y = Integer.valueOf(body[1]);
        if (!isInsideField(cf, x, y)) return;
        cf.array[x][y].active = true;
    }

}
