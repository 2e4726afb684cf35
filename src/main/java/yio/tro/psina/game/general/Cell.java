/*
 * Holds the state of one grid square: its coordinates, its screen circle, its four neighbours, and
 * the flags and maps that other workers read and write (activity, holes, fog, minerals, units,
 * buildings, gravity, construction area). The owning CellField creates the cells, then calls
 * updatePosition, then updateAdjacentCells, then resetActiveStatus, because isNearEdge needs the
 * neighbour links. The kind of a square comes from two booleans. An active cell is floor, an
 * inactive cell with hole set is a hole, and an inactive cell without hole is a wall.
 */
package yio.tro.psina.game.general;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.crowds.GravitationalField;
import yio.tro.psina.game.general.decorations.Decoration;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;

public class Cell {

    public CellField cellField;
    public int x, y;
    public CircleYio position;
    /**
     * Holds four neighbours in this order: y+1, x+1, y-1, x-1. An entry is null where the
     * neighbour would fall outside the grid.
     */
    public Cell[] adjacentCells;
    public boolean active;
    public WallType wallType;
    /**
     * Scratch fields for grid algorithms. CellField.encodeActiveCells clears algoFlag and then
     * sets it as a visited mark, so its value does not survive an encode.
     */
    public Cell algoCell;
    public int algoValue;
    public boolean algoFlag;
    public boolean hole;
    public boolean waveFlag;
    public double lightingValue;
    public VisibilityState visibility;
    public ArrayList<Mineral> localMinerals;
    public Building building;
    public boolean aiObstacleFlag;
    public boolean aiBlockFlag;
    public HashMap<Faction, Double> mapLa;
    public HashMap<Faction, Boolean> mapCa; // construction area flag
    public ArrayList<Ball> balls;
    public HashMap<GravitationalField, PointYio> mapGravityImpulse;
    public HashMap<GravitationalField, Float> mapGravityDistance;
    public boolean debris;
    public HashMap<Cell, Float> cacheVisibleArea;
    public boolean mainWayFlag;
    public boolean stFlag;
    public int lgArea;
    public ArrayList<Unit> localUnits;
    public ArrayList<Decoration> decorations;
    public boolean tempRayFlag;


    /**
     * A new cell is inactive and not a hole, so isWall counts it as a wall until the field
     * activates it. It also starts in darkness, with no building and with empty lists and maps.
     */
    public Cell(CellField cellField, int x, int y) {
        this.cellField = cellField;
        this.x = x;
        this.y = y;
        position = new CircleYio();
        adjacentCells = new Cell[4];
        active = false;
        waveFlag = false;
        wallType = null;
        algoCell = null;
        algoValue = 0;
        localUnits = new ArrayList<>();
        algoFlag = false;
        hole = false;
        lightingValue = 0;
        visibility = VisibilityState.darkness;
        localMinerals = new ArrayList<>();
        building = null;
        initMapAa();
        mapGravityImpulse = new HashMap<>();
        balls = new ArrayList<>();
        mapGravityDistance = new HashMap<>();
        debris = false;
        cacheVisibleArea = new HashMap<>();
        algoDirection = null;
        mapLa = new HashMap<>();
        lgArea = 0;
        mainWayFlag = false;
        tempRayFlag = false;
        decorations = new ArrayList<>();
    }


    /**
     * Puts an explicit false for every Faction, so mapCa.get never returns null for any faction.
     */
    private void initMapAa() {
        mapCa = new HashMap<>();

        for (Faction faction : Faction.values()) {
            mapCa.put(faction, false);
        }
    }


    /**
     * Centres the circle on the cell's square. With cellSize 10 and field origin (5, 20), cell (2,
     * 3) gets centre (30, 55) and radius 5.
     */
    void updatePosition() {
        float cs = cellField.cellSize;
        position.setRadius(cs / 2);
        position.center.set(cellField.position.x + x * cs + cs / 2, cellField.position.y + y * cs + cs / 2);
    }


    /**
     * Must run only after every cell of the field exists, because getCellSafely reads the array.
     */
    void updateAdjacentCells() {
        adjacentCells[0] = cellField.getCellSafely(x, y + 1);
        adjacentCells[1] = cellField.getCellSafely(x + 1, y);
        adjacentCells[2] = cellField.getCellSafely(x, y - 1);
        adjacentCells[3] = cellField.getCellSafely(x - 1, y);
    }


    /**
     * Returns the Direction whose ordinal equals the neighbour's index, or null if the given cell
     * is not a neighbour. This method and getAdjacentCell both rely on the declaration order of
     * Direction matching the index order of adjacentCells.
     */
    public Direction getDirectionTo(Cell cell) {
        for (int i = 0; i < adjacentCells.length; i++) {
            if (adjacentCells[i] == cell) {
                return Direction.values()[i];
            }
        }

        return null;
    }


    public Cell getAdjacentCell(Direction direction) {
        return adjacentCells[direction.ordinal()];
    }


    public boolean isAdjacentToActiveCell(Direction direction) {
        Cell cell = getAdjacentCell(direction);
        if (cell == null) return false;

        return cell.active;
    }


    /**
     * Missing neighbours on the grid border are skipped. A border cell whose existing neighbours
     * are all active therefore returns false.
     */
    public boolean isAdjacentToInactiveCell() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;

            if (!cell.active) return true;
        }

        return false;
    }


    public boolean isAdjacentToActiveCell() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;

            if (cell.active) return true;
        }

        return false;
    }


    /**
     * The space beyond the grid border does not count as a wall here.
     */
    public boolean isAdjacentToWall() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;

            if (cell.isWall()) return true;
        }

        return false;
    }


    public boolean isAdjacentToWall(Direction direction) {
        Cell cell = getAdjacentCell(direction);
        if (cell == null) return false;
        return cell.isWall();
    }


    public boolean isAdjacentToHole(Direction direction) {
        Cell cell = getAdjacentCell(direction);
        if (cell == null) return false;
        return cell.isHole();
    }


    public boolean isAdjacentToHole() {
        for (Cell cell : adjacentCells) {
            if (cell == null) continue;
            if (cell.isHole()) return true;
        }
        return false;
    }


    public void setBuilding(Building building) {
        this.building = building;
    }


    /**
     * Floor and holes are transparent, so only walls block.
     */
    public boolean isTransparent() {
        return active || hole;
    }


    public boolean isWall() {
        return !active && !hole;
    }


    public boolean isHole() {
        return !active && hole;
    }


    /**
     * Passing null returns true for a border cell, because its missing neighbours are stored as
     * null.
     */
    public boolean isAdjacentTo(Cell cell) {
        for (Cell adjacentCell : adjacentCells) {
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    public boolean isAdjacentTo(Building building) {
        for (Cell adjacentCell : adjacentCells) {
            if (adjacentCell == null) continue;
            if (adjacentCell.building == building) return true;
        }
        return false;
    }


    /**
     * True when any of the four neighbours is missing, which means the cell lies in the outermost
     * row or column.
     */
    public boolean isNearEdge() {
        for (Cell adjacentCell : adjacentCells) {
            if (adjacentCell == null) return true;
        }

        return false;
    }


    /**
     * Makes every interior cell active and every border cell inactive. It depends on
     * updateAdjacentCells having already run.
     */
    void resetActiveStatus() {
        active = !isNearEdge();
    }


    public void addUnit(Unit unit) {
        localUnits.add(unit);
    }


    /**
     * ArrayList.remove(Object) removes only the first matching entry.
     */
    public void removeUnit(Unit unit) {
        localUnits.remove(unit);
    }


    public boolean hasBuilding() {
        return (building != null);
    }


    public boolean hasCoordinates(int x, int y) {
        return (this.x == x && this.y == y);
    }


    public boolean contains(Unit unit) {
        return localUnits.contains(unit);
    }


    /**
     * Keeps the first direction it is given; later calls have no effect while it is non-null.
     */
    public Direction algoDirection;
    public void setAlgoDirectionIfNull(Direction direction) {
        if (algoDirection != null) return;

        algoDirection = direction;
    }


    @Override
    public String toString() {
        return "[Cell: " + x + ", " + y + "]";
    }
}
