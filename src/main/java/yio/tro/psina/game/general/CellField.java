/*
 * Builds and owns the grid of cells that fills the game bounds, and encodes its layout as text.
 * The cell size is one eleventh of the UI frame width. The constructor sizes and centres the grid,
 * creates every Cell, links neighbours, sets the starting active area, marks border cells as
 * holes, and lays four floor tiles per cell. activeCells is a cached list that updateActiveCells
 * rebuilds while also recomputing wall types, so code that changes Cell.active should call it
 * afterwards.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class CellField implements Encodeable{

    public RectangleYio position;
    public int width, height;
    public float cellSize;
    /**
     * Indexed as [x][y]. The cells list holds the same objects with x as the outer loop, and that
     * order sets the order of every walk over cells.
     */
    public Cell[][] array;
    public ArrayList<FloorTile> floorTiles;
    public ArrayList<Cell> cells, activeCells;
    public ObjectsLayer objectsLayer;
    private WallsWorker wallsWorker;
    public CacheVaWorker cacheVaWorker;
    GameController gameController;


    public CellField(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        gameController = objectsLayer.gameController;
        cellSize = Yio.uiFrame.width / 11;
        cells = new ArrayList<>();
        activeCells = new ArrayList<>();
        wallsWorker = new WallsWorker(this);
        cacheVaWorker = new CacheVaWorker(this);
        // The order matters. initPosition needs width and height, initArray needs position for the
        // cell centres, and initFloorTiles needs the cells to exist.
        initSize();
        initPosition();
        initArray();
        initFloorTiles();
    }


    /**
     * Adds one tile for each of the four (dx, dy) offsets per cell, so floorTiles holds 4 × width
     * × height entries.
     */
    private void initFloorTiles() {
        floorTiles = new ArrayList<>();
        for (Cell cell : cells) {
            addFloorTile(cell, 0, 0);
            addFloorTile(cell, 0, 1);
            addFloorTile(cell, 1, 0);
            addFloorTile(cell, 1, 1);
        }
    }


    private void addFloorTile(Cell cell, int dx, int dy) {
        FloorTile floorTile = new FloorTile();
        floorTile.setBy(cell, dx, dy);
        floorTiles.add(floorTile);
    }


    /**
     * Uses separate passes because every cell must exist before the neighbours are linked, and
     * every link must be in place before resetActiveStatus checks isNearEdge.
     */
    private void initArray() {
        array = new Cell[width][height];

        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                array[x][y] = new Cell(this, x, y);
                cells.add(array[x][y]);
            }
        }

        for (Cell cell : cells) {
            cell.updatePosition();
        }

        for (Cell cell : cells) {
            cell.updateAdjacentCells();
        }

        for (Cell cell : cells) {
            cell.resetActiveStatus();
        }

        prepareActiveRectangle(height);
        updateActiveCells();
        // Border cells become holes rather than walls, so isWall does not report the outer frame.
        updateHolesNearEdge();
    }


    private void updateHolesNearEdge() {
        for (Cell cell : cells) {
            if (!cell.isNearEdge()) continue;
            cell.hole = true;
        }
    }


    /**
     * Restores the starting layout: the full-height active interior with holes around the border.
     * Hole flags already set on interior cells are left as they are.
     */
    public void clearForAutomation() {
        prepareActiveRectangle(height);
        updateActiveCells();
        updateHolesNearEdge();
    }


    /**
     * Keeps active only a band of aHeight rows centred vertically. For example, height 20 and
     * aHeight 12 give yout1 4 and yout2 16, so rows 0–3 and 16–19 are deactivated. When aHeight
     * equals height, only the border stays inactive.
     */
    public void prepareActiveRectangle(int aHeight) {
        for (Cell cell : cells) {
            cell.resetActiveStatus();
        }

        int yout1 = (height - aHeight) / 2;
        int yout2 = yout1 + aHeight;

        for (int y = 0; y < yout1; y++) {
            deactivateRow(y);
        }

        for (int y = yout2; y < height; y++) {
            deactivateRow(y);
        }

        updateActiveCells();
    }


    private void deactivateRow(int y) {
        for (int x = 0; x < width; x++) {
            array[x][y].active = false;
        }
    }


    /**
     * Rebuilds the cache from scratch in the order of cells, then recomputes wall types.
     */
    public void updateActiveCells() {
        activeCells.clear();

        for (Cell cell : cells) {
            if (!cell.active) continue;
            activeCells.add(cell);
        }

        wallsWorker.updateWallTypes();
    }


    /**
     * Returns null instead of throwing for any x outside 0..width-1 or any y outside 0..height-1.
     */
    public Cell getCellSafely(int x, int y) {
        if (x < 0 || y < 0) return null;
        if (x >= width) return null;
        if (y >= height) return null;

        return array[x][y];
    }


    /**
     * Subtracts the field origin and divides by cellSize. The int cast truncates toward zero, so
     * points less than one cell to the left of or below the origin still map to index 0 instead of
     * null.
     */
    public Cell getCellByPoint(PointYio point) {
        float x = point.x - position.x;
        float y = point.y - position.y;
        return getCellSafely((int) (x / cellSize), (int) (y / cellSize));
    }


    /**
     * Unlike updateActiveCells, this does not recompute wall types.
     */
    public void deactivateEverything() {
        activeCells.clear();

        for (Cell cell : cells) {
            cell.active = false;
        }
    }


    /**
     * The format is the active runs, then ">", then the walls. Each part is "-" when empty, so a
     * field with no active cells and no walls encodes as "->-".
     */
    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();
        builder.append(encodeActiveCells());
        builder.append(">");
        builder.append(encodeWalls());
        return builder.toString();
    }


    /**
     * Writes every wall cell as "x y,".
     */
    private String encodeWalls() {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : cells) {
            if (!cell.isWall()) continue;
            builder.append(cell.x).append(" ").append(cell.y);
            builder.append(",");
        }
        if (builder.length() == 0) return "-";
        return builder.toString();
    }


    /**
     * Because cells is ordered with x first, the leftmost cell of each horizontal run comes before
     * the rest of that run. Each run is therefore written once, from its left end, and algoFlag
     * skips the cells it already covered.
     */
    private String encodeActiveCells() {
        if (activeCells.size() == 0) return "-";
        resetFlags();
        StringBuilder builder = new StringBuilder();
        for (Cell cell : activeCells) {
            if (cell.algoFlag) continue;
            builder.append(encodeSingleActiveLine(cell));
            builder.append(",");
        }
        return builder.toString();
    }


    /**
     * Walks right from the given cell while the neighbours are active, flagging each one and
     * counting the run. A single cell gives "x y". If (2,5), (3,5) and (4,5) are active and (5,5)
     * is not, the result is "2 5 3".
     */
    String encodeSingleActiveLine(Cell cell) {
        Cell c = cell;
        int width = 0;
        while (true) {
            width++;
            c.algoFlag = true;
            c = c.getAdjacentCell(Direction.right);
            if (c == null) break;
            if (!c.active) break;
        }
        if (width == 1) {
            return "" + cell.x + " " + cell.y;
        } else {
            return "" + cell.x + " " + cell.y + " " + width;
        }
    }


    private void resetFlags() {
        for (Cell activeCell : activeCells) {
            activeCell.algoFlag = false;
        }
    }


    /**
     * Centres the grid inside the bound, so the space left over from rounding the size down is
     * split evenly on both sides.
     */
    private void initPosition() {
        position = new RectangleYio();
        position.width = width * cellSize;
        position.height = height * cellSize;
        position.x = (getSizeManager().boundWidth - position.width) / 2;
        position.y = (getSizeManager().boundHeight - position.height) / 2;
    }


    /**
     * Returns the cell at (width-1-depth, height-1-depth) without a bounds check, so depth must be
     * smaller than both width and height.
     */
    public Cell getTopRightCell(int depth) {
        return array[width - 1 - depth][height - 1 - depth];
    }


    /**
     * Counts the whole cells that fit in the bound plus one unit, then rounds each count down to
     * an even number. For example, a bound width of 1000 and a cellSize of 90 give 11, which is
     * reduced to 10.
     */
    private void initSize() {
        width = (int)((getSizeManager().boundWidth + 1) / cellSize);
        while (width % 2 != 0) {
            width--;
        }

        height = (int)((getSizeManager().boundHeight + 1) / cellSize);
        while (height % 2 != 0) {
            height--;
        }
    }


    private SizeManager getSizeManager() {
        return gameController.sizeManager;
    }

}
