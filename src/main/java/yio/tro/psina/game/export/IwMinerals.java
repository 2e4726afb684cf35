/*
 * Replaces all minerals with the ones listed in the section as comma-separated bodies of x, y,
 * mineral type and an optional count. Coordinates are given in half-cell units and are scaled to
 * world space before the cell is looked up. That cell then receives count minerals of the given
 * type.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.stuff.PointYio;

public class IwMinerals extends AbstractImportWorker{

    public IwMinerals(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "minerals";
    }


    @Override
    protected void apply() {
        float halfSize = getObjectsLayer().cellField.cellSize / 2;
        PointYio tempPoint = new PointYio();
        Cell cell;
        int count;
        getObjectsLayer().mineralsManager.clear();
        String bodies[] = source.split(",");
        for (String body : bodies) {
            if (body.length() < 3) continue;
            String tokens[] = body.split(" ");

            tempPoint.x = Float.valueOf(tokens[0]);
            tempPoint.y = Float.valueOf(tokens[1]);
            MType mType = MType.valueOf(tokens[2]);

            // Count defaults to 1; a count of zero or less spawns nothing.
            count = 1;
            if (tokens.length > 3) {
                count = Integer.valueOf(tokens[3]);
            }

            // For example, with a cell size of 40 the half size is 20, so a body starting '3 5'
            // becomes the point (60, 100).
            tempPoint.x *= halfSize;
            tempPoint.y *= halfSize;

            cell = getObjectsLayer().cellField.getCellByPoint(tempPoint);
            for (int j = 0; j < count; j++) {
                getObjectsLayer().mineralsManager.spawn(cell).setType(mType);
            }
        }
    }
}
