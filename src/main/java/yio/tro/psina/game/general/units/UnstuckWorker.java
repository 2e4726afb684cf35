/*
 * Keeps one faction's units from staying stuck, running its checks only when the 600-step repeat
 * fires. Each run first looks up the faction's cyber brain; without one the worker switches itself
 * off for good, since nothing in this code sets active back to true. Otherwise it runs, in order,
 * a reachability pass that teleports cut-off units, a pull-back of balls that drifted into blocked
 * cells, a kill of armed units stranded on obstacles, and, every second run, removal of one dead
 * unit from a cell list. The cell algoFlag is shared state: resetFlags clears it, the wave sets
 * it, and the teleport code reads it.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;
import java.util.Iterator;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.crowds.Ball;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class UnstuckWorker {

    ObjectsLayer objectsLayer;
    /**
     * Units are gathered here first and killed afterwards, so that no kill happens while the
     * faction's unit list is being iterated.
     */
    ArrayList<Unit> killBuffer;
    Faction faction;
    /**
     * Cleared when the faction has no cyber brain, which stops every later apply call.
     */
    boolean active;
    RepeatYio<UnstuckWorker> repeatApply;
    /**
     * Flipped on each call of checkForPhantomUnits, so the phantom scan runs on every other apply.
     */
    boolean skipPhantoms;
    WaveWorker waveTag;
    /**
     * Counts the cells the wave reaches in one checkForTeleportation call, and is reset to 0
     * before each wave.
     */
    int tagCounter;


    public UnstuckWorker(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        active = true;
        killBuffer = new ArrayList<>();
        skipPhantoms = false;
        initRepeats();
        initWaves();
    }


    private void initWaves() {
        waveTag = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell neighbor) {
                // The wave passes only through active cells that are free or hold a cyber brain,
                // so it can leave the brain's own cells but is blocked by any other building.
                if (cell.hasBuilding() && cell.building.isNot(BuildingType.cyber_brain)) return false;
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell neighbor) {
                // The flag marks the cell as reachable from the brain; stale flags from an earlier
                // run must be cleared by resetFlags first.
                cell.algoFlag = true;
                tagCounter++;
            }
        };
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<UnstuckWorker>(this, 600) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    public void move() {
        repeatApply.move();
    }


    void apply() {
        if (!active) return;
        Building cyberBrain = getCyberBrain(faction);
        if (cyberBrain == null) {
            active = false;
            return;
        }
        // Runs before the other checks, which use nothing it computes; only the teleport code
        // reads the flags it sets.
        checkForTeleportation(cyberBrain);
        checkForStuckInsideBuilding();
        checkToKillUnits();
        checkForPhantomUnits();
    }


    private void checkForPhantomUnits() {
        // runs only on every second call
        skipPhantoms = !skipPhantoms;
        if (skipPhantoms) return;
        // At most one dead unit is removed per call; with the skip toggle and the 600 repeat, one
        // phantom is cleared every second run.
        Cell cell = findPhantom();
        if (cell == null) return;
        ArrayList<Unit> units = cell.localUnits;
        for (int i = units.size() - 1; i >= 0; i--) {
            Unit unit = units.get(i);
            if (isPhantom(unit)) {
                // Removal is by object, and the loop stops at once after it, so the changed list
                // is not read again.
                units.remove(unit);
                System.out.println("Removed phantom unit");
                break;
            }
        }
    }


    /**
     * Returns the first active cell whose localUnits holds a unit with alive false; inactive cells
     * are never scanned.
     */
    Cell findPhantom() {
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (cell.localUnits.size() == 0) continue;
            for (Unit unit : cell.localUnits) {
                if (isPhantom(unit)) return cell;
            }
        }
        return null;
    }


    private boolean isPhantom(Unit unit) {
        return !unit.alive;
    }


    /**
     * Kills armed units that stand on an obstacle cell while their ball is at least three cells
     * away. For example, with cellSize 10 a ball 25 away spares the unit and one 30 away does not.
     */
    private void checkToKillUnits() {
        killBuffer.clear();
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.hasWeapon()) continue;
            if (!isObstacle(unit.cell)) continue;
            if (unit.walkingComponent.ball == null) continue;
            if (unit.position.center.fastDistanceTo(unit.walkingComponent.ball.position.center) < 3 * objectsLayer.cellField.cellSize) continue;
            killBuffer.add(unit);
        }
        if (killBuffer.size() == 0) return;
        for (Unit unit : killBuffer) {
            objectsLayer.unitsManager.kill(unit, new PointYio(), null);
        }
    }


    /**
     * An obstacle is an inactive cell or any cell with a building.
     */
    boolean isObstacle(Cell cell) {
        return !cell.active || cell.hasBuilding();
    }


    /**
     * For each armed unit with a ball, if the ball sits in another cell that is missing, inactive
     * or built on, the ball is moved back onto the unit and walking stops, which also clears the
     * queued waypoints.
     */
    private void checkForStuckInsideBuilding() {
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            if (!unit.hasWeapon()) continue;
            Ball ball = unit.walkingComponent.ball;
            if (ball == null) continue;
            Cell cell = objectsLayer.cellField.getCellByPoint(ball.position.center);
            // A ball in the unit's own cell is left alone even if that cell holds a building.
            if (cell == unit.cell) continue;
            if (cell != null && !cell.hasBuilding() && cell.active) continue; // inside free cell
            ball.position.center.setBy(unit.position.center);
            unit.walkingComponent.stop();
        }
    }


    private Cell findClosestFreeAdjacentCell(Cell cell, PointYio point) {
        Cell bestCell = null;
        float minDist = 0;
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            if (adjacentCell.hasBuilding()) continue;
            float dist = adjacentCell.position.center.distanceTo(point);
            if (bestCell == null || dist < minDist) {
                bestCell = adjacentCell;
                minDist = dist;
            }
        }
        return bestCell;
    }


    /**
     * Spreads a wave from the brain's first occupied cell, then teleports each unit whose cell is
     * neither built on nor tagged. If exactly nine cells were tagged, no unit is checked.
     */
    private void checkForTeleportation(Building cyberBrain) {
        resetFlags();
        tagCounter = 0;
        waveTag.apply(cyberBrain.occupiedCells[0]);
        if (tagCounter == 3*3) return;
        for (Unit unit : objectsLayer.factionsWorker.getUnits(faction)) {
            // Units standing in a building cell are never teleported, even when the wave did not
            // reach them.
            if (unit.cell.hasBuilding()) continue;
            if (unit.cell.algoFlag) continue; // reachable from cyber brain
            teleportUnitToMainland(unit);
        }
    }


    private void teleportUnitToMainland(Unit unit) {
        // If no cell was tagged, the search returns null and the unit stays where it is.
        Cell targetCell = findClosestTaggedCell(unit.position.center);
        if (targetCell == null) return;
        System.out.println("UnstuckWorker.teleportUnitToMainland: " + unit.cell + " -> " + targetCell);
        unit.teleportTo(targetCell);
    }


    /**
     * Linear scan of active cells for the tagged one nearest the point; with the strict
     * comparison, ties go to the first cell found.
     */
    private Cell findClosestTaggedCell(PointYio point) {
        Cell targetCell = null;
        float minDist = 0;
        for (Cell cell : objectsLayer.cellField.activeCells) {
            if (!cell.algoFlag) continue;
            float d = cell.position.center.distanceTo(point);
            if (targetCell == null || d < minDist) {
                targetCell = cell;
                minDist = d;
            }
        }
        return targetCell;
    }


    /**
     * Returns the first cyber brain among the faction's buildings, or null when there is none.
     */
    Building getCyberBrain(Faction faction) {
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) {
                return building;
            }
        }
        return null;
    }


    /**
     * Only active cells are cleared, which matches the scan in findClosestTaggedCell, since it
     * reads only active cells.
     */
    private void resetFlags() {
        Iterator<Cell> iterator = objectsLayer.cellField.activeCells.iterator();
        while (iterator.hasNext()) {
            iterator.next().algoFlag = false;
        }
    }
}
