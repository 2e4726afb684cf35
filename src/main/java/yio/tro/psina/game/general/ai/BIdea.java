/*
 * Describes one candidate placement for an AI building. spawn() fills a square of occupied cells
 * whose corner cell has the smallest x and y, then derives the centre and radius, the ring of
 * perimeter cells, whether the type needs an entry, and an entry angle. isValid() filters
 * candidates by the faction's mapCa flag, AI block flags, mineral load, perimeter island counts
 * and entry access. updateAttraction() scores a candidate from nearby enemies, how enclosed it is,
 * and distances to cyber brains, or on expert difficulty by a gear-matching rule. Instances are
 * pooled as ReusableYio, and reset() clears all per-spawn state. isOnLandscapeWay overwrites
 * algoFlag on every active cell, which ArtificialIntelligence also uses.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;
import java.util.Map;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class BIdea implements ReusableYio {


    ObjectsLayer objectsLayer;
    Faction faction;
    public CircleYio position;
    public ArrayList<Cell> occupiedCells;
    public ArrayList<Cell> perimeter;
    /**
     * Score written by updateAttraction. It starts at 100 and is scaled down or replaced,
     * depending on the case.
     */
    public double attraction;

    public BuildingType buildingType;
    public boolean hasEntry;
    /**
     * Scratch point reused by isEntryValid, so no point is allocated per test.
     */
    PointYio tempPoint;


    public BIdea(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        position = new CircleYio();
        occupiedCells = new ArrayList<>();
        perimeter = new ArrayList<>();
        tempPoint = new PointYio();
    }


    @Override
    public void reset() {
        position.reset();
        buildingType = null;
        occupiedCells.clear();
        perimeter.clear();
        attraction = 0;
        hasEntry = false;
    }


    /**
     * The order of steps matters: occupiedCells feeds position and perimeter, and hasEntry must be
     * set before findValidAngle, which returns early without an entry.
     */
    void spawn(BuildingType buildingType, Cell initialCell) {
        this.buildingType = buildingType;
        updateOccupiedCells(initialCell);

        if (!areAllOccupiedCellsActive()) {
            // An empty occupiedCells list also makes isValid() return false, so the idea is
            // rejected.
            occupiedCells.clear(); // to render invalid idea
            return;
        }

        updatePosition(initialCell);
        updatePerimeter(initialCell);
        updateHasEntry();
        findValidAngle();
    }


    private boolean areAllOccupiedCellsActive() {
        for (Cell occupiedCell : occupiedCells) {
            if (!occupiedCell.active) return false;
        }

        return true;
    }


    /**
     * Three strategies are tried in turn. If exactly one direction fails the entry test, the entry
     * faces the opposite way: with direction d failing, the angle becomes getAngle(d)+π.
     * Otherwise, if exactly one side borders inactive cells, the entry faces away from that side.
     * Otherwise the entry is rotated in quarter turns until it is valid.
     */
    private void findValidAngle() {
        if (!hasEntry) return;

        if (countInvalidDirectionForEntry() == 1) {
            position.angle = DirectionWorker.getAngle(getInvalidEntryDirection()) + Math.PI;
            return;
        }

        if (countSidesWithInactiveCell() == 1) {
            position.angle = DirectionWorker.getAngle(getSideWithInactiveCell()) + Math.PI;
            return;
        }

        position.angle = Math.PI / 2;

        for (int i = 0; i < 4; i++) {
            if (isEntryValid()) break; // OK
            // If all four tries fail, the angle ends at π/2 − 2π, which points the same way as the
            // start.
            position.angle -= Math.PI / 2; // rotate and try again
        }
    }


    Direction getSideWithInactiveCell() {
        for (Direction direction : Direction.values()) {
            if (!isAdjacentToInactiveCell(direction)) continue;

            return direction;
        }
        return null;
    }


    int countSidesWithInactiveCell() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (!isAdjacentToInactiveCell(direction)) continue;

            counter++;
        }
        return counter;
    }


    /**
     * Walks from the first occupied cell to the corner on the given side, first along the
     * direction rotated by -1 and then along the direction itself. It then steps one cell outward
     * and moves clockwise along that side for size cells, reporting true on any missing or
     * inactive cell.
     */
    boolean isAdjacentToInactiveCell(Direction direction) {
        Cell orientationCell = occupiedCells.get(0);
        orientationCell = goInsideOccupiedArea(orientationCell, DirectionWorker.rotate(direction, -1));
        orientationCell = goInsideOccupiedArea(orientationCell, direction);
        Cell tempCell = orientationCell.getAdjacentCell(direction);
        int square = Building.getSize(buildingType);
        for (int i = 0; i < square; i++) {
            if (tempCell == null) return true;
            if (!tempCell.active) return true;
            tempCell = tempCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
        }
        return false;
    }


    /**
     * Slides from startCell in sideDirection while the next cell is still occupied, and returns
     * the last occupied cell, which lies on that edge.
     */
    Cell goInsideOccupiedArea(Cell startCell, Direction sideDirection) {
        Cell tempCell = startCell;
        while (true) {
            Cell adjacentCell = tempCell.getAdjacentCell(sideDirection);
            if (!occupiedCells.contains(adjacentCell)) return tempCell;
            tempCell = adjacentCell;
        }
    }


    private Direction getInvalidEntryDirection() {
        for (Direction direction : Direction.values()) {
            if (isDirectionValidForEntry(direction)) continue;
            return direction;
        }
        return null;
    }


    private int countInvalidDirectionForEntry() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (isDirectionValidForEntry(direction)) continue;
            counter++;
        }
        return counter;
    }


    /**
     * The angle is changed only for the test and then restored, so callers see position.angle
     * unchanged.
     */
    private boolean isDirectionValidForEntry(Direction direction) {
        double initialAngle = position.angle;
        position.angle = DirectionWorker.getAngle(direction);
        boolean result = isEntryValid();
        position.angle = initialAngle;
        return result;
    }


    public boolean isEntryValid() {
        if (!hasEntry) return true;

        tempPoint.setBy(position.center);
        float radius = objectsLayer.cellField.cellSize;
        int square = Building.getSize(buildingType);
        // Moves half a cell past the building edge along the angle. For example, with cellSize 10
        // and a 3×3 building the point is 5+15=20 from the centre, which is the centre of the cell
        // outside the middle of that side.
        tempPoint.relocateRadial(radius / 2 + 0.5f * square * radius, position.angle);
        if (square == 3) {
            Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
            if (cell == null) return false;
            if (cell.aiBlockFlag) return false;
            return true;
        }
        // For other sizes the centre lies on a cell boundary, so the point shifts half a cell
        // sideways, at angle−π/2, to land on a cell centre. For a 2×2 building with cellSize 10 it
        // goes 15 outward and 5 sideways.
        tempPoint.relocateRadial(radius / 2, position.angle - Math.PI / 2);
        Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
        if (cell == null) return false;
        return !cell.aiBlockFlag;
    }


    /**
     * Only first aid posts, cyber brains and bunkers are built without an entry; every other type
     * needs a free cell in front.
     */
    private void updateHasEntry() {
        switch (buildingType) {
            default:
                hasEntry = true;
                break;
            case first_aid_post:
            case cyber_brain:
            case bunker:
                hasEntry = false;
                break;
        }
    }


    void updateAttraction() {
        attraction = 100;


        // An armed enemy unit within 6.2 cells of the first occupied cell cuts the score to 1 and
        // ends scoring.
        if (areEnemyCombatUnitsVisible()) {
            attraction /= 100;
            return;
        }


        if (areEnemyBuildingsVisible()) {
            attraction /= 10;
        }


        // ratio1 is the share of perimeter cells carrying aiBlockFlag, so 6 blocked out of 16
        // gives 0.375.
        double ratio1 = countBlockCellsInPerimeter();
        ratio1 /= perimeter.size();


        // Bunkers and first aid posts prefer open ground and are scaled by the unblocked share. A
        // random amount below 0.02 breaks ties, and a bunker on a landscape way gets five times
        // the score.
        if (buildingType == BuildingType.first_aid_post || buildingType == BuildingType.bunker) {
            attraction *= 1 - ratio1;
            attraction += YioGdxGame.random.nextFloat() * 0.02f; // small random noise

            if (buildingType == BuildingType.bunker) {
                if (isOnLandscapeWay()) {
                    attraction *= 5;
                }
            }

            return;
        }


        // Other buildings prefer enclosed spots and are scaled by the blocked share.
        attraction *= ratio1;


        // On expert, with fewer than seven own buildings, the gear rule replaces the whole score,
        // including the enemy-building penalty.
        if (checkForFastExpansionTactic()) {
            return;
        }


        // distance till cyber brain check
        double ratio2;
        // ratio2 falls linearly from 1 at the cyber brain to 0 at 15 cells away, and is floored at
        // 0.1. At 6 cells it is 1−6/15=0.6.
        float desiredDist = 15 * objectsLayer.cellField.cellSize;
        Building cyberBrain = getCyberBrain(faction);
        ratio2 = position.center.distanceTo(cyberBrain.position.center);
        ratio2 /= desiredDist;
        ratio2 = 1 - ratio2;
        ratio2 = Math.max(0.1, ratio2);
        attraction *= ratio2;


        // distance till enemy cyber brain check
        double ratio3 = getDistanceToClosestEnemyCyberBrain();
        ratio3 /= objectsLayer.cellField.position.height;
        ratio3 = Math.min(1, ratio3);
        ratio3 = ratio3 * ratio3;
        attraction *= ratio3;
    }


    /**
     * Favours sites whose loose gears match the building's price. For example, 5 gears against a
     * price of 8 gives 1/3, and any difference of 1 or less gives 1.
     */
    private boolean checkForFastExpansionTactic() {
        if (getAi().getDifficulty() != Difficulty.expert) return false;

        ArrayList<Building> buildings = objectsLayer.factionsWorker.getBuildings(faction);
        if (buildings.size() >= 7) return false;

        int gears = countGears();
        double cost = ConstructionPlan.getPrice(buildingType);
        double delta = Math.max(1, Math.abs(gears - cost));
        attraction = 1 / delta;
        return true;
    }


    /**
     * Counts only gears that are alive and not being carried, on any of the occupied cells.
     */
    int countGears() {
        int count = 0;

        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell.localMinerals.size() == 0) continue;

            for (Mineral mineral : occupiedCell.localMinerals) {
                if (mineral.type != MType.gear) continue;
                if (!mineral.alive) continue;
                if (mineral.isCurrentlyCarried()) continue;

                count++;
            }
        }

        return count;
    }


    /**
     * Clears algoFlag on every active cell and then marks the cells of each landscape way. Any
     * flags set earlier by other code are therefore lost.
     */
    boolean isOnLandscapeWay() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            cell.algoFlag = false;
        }

        for (ArrayList<Cell> way : getAi().landscapeAnalyzer.ways) {
            for (Cell cell : way) {
                cell.algoFlag = true;
            }
        }

        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell.algoFlag) return true;
        }

        return false;
    }


    private ArtificialIntelligence getAi() {
        return objectsLayer.aiManager.getAi(faction);
    }


    boolean areEnemyBuildingsVisible() {
        float visibilityRadius = objectsLayer.cellField.cellSize * 6.2f;
        // cacheVisibleArea maps each visible cell to its distance, so only entries within 6.2
        // cells of the first occupied cell are checked.
        for (Map.Entry<Cell, Float> entry : occupiedCells.get(0).cacheVisibleArea.entrySet()) {
            if (entry.getValue() > visibilityRadius) continue;

            Cell cell = entry.getKey();
            if (!cell.hasBuilding()) continue;
            if (cell.building.faction != faction) {
                return true;
            }
        }
        return false;
    }


    boolean areEnemyCombatUnitsVisible() {
        float visibilityRadius = objectsLayer.cellField.cellSize * 6.2f;
        for (Map.Entry<Cell, Float> entry : occupiedCells.get(0).cacheVisibleArea.entrySet()) {
            if (entry.getValue() > visibilityRadius) continue;

            Cell cell = entry.getKey();
            if (cell.localUnits.size() == 0) continue;

            for (Unit unit : cell.localUnits) {
                // Any unit of another faction counts, as long as it has a weapon.
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;

                return true;
            }
        }

        return false;
    }


    private double getDistanceToClosestEnemyCyberBrain() {
        Faction[] factions = Faction.values();
        // Zero doubles as the "not found" marker, so the method returns 0 when no other faction
        // has a cyber brain.
        double closestDist = 0;
        for (Faction faction : factions) {
            if (faction == this.faction) continue;

            Building cyberBrain = getCyberBrain(faction);
            if (cyberBrain == null) continue;

            float dist = position.center.distanceTo(cyberBrain.position.center);
            if (closestDist == 0 || dist < closestDist) {
                closestDist = dist;
            }
        }

        return closestDist;
    }


    Building getCyberBrain(Faction faction) {
        ArrayList<Building> list = objectsLayer.factionsWorker.getBuildings(faction);
        for (Building building : list) {
            if (building.type != BuildingType.cyber_brain) continue;
            return building;
        }
        return null;
    }


    int countBlockCellsInPerimeter() {
        int count = 0;
        for (Cell cell : perimeter) {
            if (!cell.aiBlockFlag) continue;
            count++;
        }
        return count;
    }


    /**
     * Each direction adds one side of the ring plus the corner cell beyond it, giving 4×(size+1)
     * cells. For a 3×3 building that is 16, the 5×5 ring around it.
     */
    private void updatePerimeter(Cell initialCell) {
        perimeter.clear();
        for (Direction direction : Direction.values()) {
            gatherNearbyCells(initialCell, direction);
        }
    }


    /**
     * Goes to the edge in direction and the corner along turn1, then steps one cell outside the
     * square. It walks back along turn2 while the inward cell (turn3) is still occupied, and
     * finally adds the diagonal corner cell where the walk leaves the square.
     */
    private void gatherNearbyCells(Cell initialCell, Direction direction) {
        Cell tempCell = goInsideOccupiedCells(initialCell, direction);
        Direction turn1 = DirectionWorker.rotateClockwise(direction);
        Direction turn2 = DirectionWorker.rotateClockwise(turn1);
        Direction turn3 = DirectionWorker.rotateClockwise(turn2);
        tempCell = goInsideOccupiedCells(tempCell, turn1);
        tempCell = tempCell.getAdjacentCell(turn1);

        while (true) {
            perimeter.add(tempCell);
            if (tempCell == null) return;

            tempCell = tempCell.getAdjacentCell(turn2);

            if (tempCell == null) return;

            if (!occupiedCells.contains(tempCell.getAdjacentCell(turn3))) {
                break;
            }
        }

        perimeter.add(tempCell);
    }


    private Cell goInsideOccupiedCells(Cell initialCell, Direction direction) {
        Cell tempCell = initialCell;
        while (true) {
            Cell adjacentCell = tempCell.getAdjacentCell(direction);
            if (!occupiedCells.contains(adjacentCell)) return tempCell;
            tempCell = adjacentCell;
        }
    }


    /**
     * The centre is the midpoint of the two opposite corner cells, and the radius is half the
     * side. A 2×2 building with cellSize 10 gets radius 10.
     */
    private void updatePosition(Cell initialCell) {
        Cell topRightCell = getTopRightCell(initialCell);
        position.center.x = (initialCell.position.center.x + topRightCell.position.center.x) / 2;
        position.center.y = (initialCell.position.center.y + topRightCell.position.center.y) / 2;
        int squareSize = Building.getSize(buildingType);
        position.radius = squareSize / 2f * objectsLayer.cellField.cellSize;
    }


    private Cell getTopRightCell(Cell initialCell) {
        int size = Building.getSize(buildingType);
        return objectsLayer.cellField.getCellSafely(initialCell.x + size - 1, initialCell.y + size - 1);
    }


    private void updateOccupiedCells(Cell initialCell) {
        occupiedCells.clear();
        int squareSize = Building.getSize(buildingType);
        for (int i = 0; i < squareSize; i++) {
            for (int j = 0; j < squareSize; j++) {
                occupiedCells.add(objectsLayer.cellField.getCellSafely(initialCell.x + i, initialCell.y + j));
            }
        }
    }


    public Direction getDirection() {
        return DirectionWorker.getNearestDirection(position.angle);
    }


    /**
     * A site is accepted only if every occupied cell has this faction's mapCa flag, has no
     * aiBlockFlag and holds at most 15 minerals. The perimeter may hold at most one contiguous run
     * of obstacle cells and at most one of blocked cells, and any entry must be free.
     */
    boolean isValid() {
        if (occupiedCells.size() == 0) return false;
        for (Cell occupiedCell : occupiedCells) {
            if (!occupiedCell.mapCa.get(faction)) return false;
            if (occupiedCell.aiBlockFlag) return false;
            if (occupiedCell.localMinerals.size() > 15) return false;
        }
        if (doesPerimeterHaveFewSeparateObstacleIslands()) return false;
        if (doesPerimeterHaveFewSeparateBlockIslands()) return false;
        if (hasEntry) {
            if (!isEntryValid()) return false;
        }
        return true;
    }


    private boolean doesPerimeterHaveFewSeparateObstacleIslands() {
        return countObstacleIslandsInPerimeter() > 1;
    }


    private boolean doesPerimeterHaveFewSeparateBlockIslands() {
        return countBlockIslandsInPerimeter() > 1;
    }


    /**
     * The perimeter is treated as a circle, and an island starts at a flagged cell whose
     * predecessor is unflagged, with index 0 wrapping to the last cell. Flags 1,1,0,0,1,0 give two
     * starts, at indices 0 and 4. A fully flagged ring counts 0 islands.
     */
    private int countObstacleIslandsInPerimeter() {
        int count = 0;
        for (int i = 0; i < perimeter.size(); i++) {
            if (!isStartOfObstacleIslandInPerimeter(i)) continue;
            count++;
        }
        return count;
    }


    private int countBlockIslandsInPerimeter() {
        int count = 0;
        for (int i = 0; i < perimeter.size(); i++) {
            if (!isStartOfBlockIslandInPerimeter(i)) continue;
            count++;
        }
        return count;
    }


    boolean isStartOfBlockIslandInPerimeter(int i) {
        if (!perimeter.get(i).aiBlockFlag) return false;

        int i1 = i - 1;
        if (i1 < 0) {
            i1 = perimeter.size() - 1;
        }
        return !perimeter.get(i1).aiBlockFlag;
    }


    boolean isStartOfObstacleIslandInPerimeter(int i) {
        if (!perimeter.get(i).aiObstacleFlag) return false;

        int i1 = i - 1;
        if (i1 < 0) {
            i1 = perimeter.size() - 1;
        }
        return !perimeter.get(i1).aiObstacleFlag;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return false;
    }


}
