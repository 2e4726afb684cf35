/*
 * Fills the active cells of a generated level with minerals and then reshapes where they lie.
 * apply runs a fixed pipeline: random planting where some minerals become bombs, extra bombs when
 * barbarians are active, random magnets that pull nearby minerals toward a cell, a pull of distant
 * bombs toward the human cyber_brain building, a push away from inactive neighbour cells, and
 * finally a refresh of view positions. The magnet steps share tempList, tempMinerals and tempPoint
 * as scratch buffers, and the ray caster fills tempList as a side effect, so the clear, cast and
 * collect steps must run in that order. All randomness comes from the Random held by
 * genParameters.
 */
package yio.tro.psina.game.general.level_generator;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class LgMineralsWorker {

    /**
     * Cells reached by the latest ray cast, with no duplicates because onCellReached skips cells
     * already present.
     */
    ArrayList<Cell> tempList;
    ArrayList<Mineral> tempMinerals;
    CellField cellField;
    RayCaster rayCaster;
    Random random;
    GenParameters genParameters;
    /**
     * Scratch point for candidate positions, overwritten by every method that moves minerals.
     */
    PointYio tempPoint;


    public LgMineralsWorker(CellField cellField, GenParameters genParameters) {
        this.cellField = cellField;
        this.genParameters = genParameters;
        random = genParameters.random;
        tempList = new ArrayList<>();
        tempMinerals = new ArrayList<>();
        tempPoint = new PointYio();
        initRayCaster();
    }


    /**
     * The caster's condition holds only while the current cell is active, and each reached cell is
     * recorded once in tempList for updateTempMinerals to read.
     */
    private void initRayCaster() {
        rayCaster = new RayCaster(cellField) {
            @Override
            public boolean condition(Cell currentCell, Cell cell) {
                return currentCell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                if (tempList.contains(cell)) return;
                tempList.add(cell);
            }
        };
    }


    /**
     * The order matters: extra bombs are counted from the first planting, the inactive-cell limit
     * runs after every move so later pulls cannot undo it, and view positions are refreshed last
     * so they match final positions.
     */
    void apply() {
        plantMineralsUniformly();
        checkToSpawnAdditionalBombs();
        applyMagnets();
        checkForGlobalBombsMagnet();
        limitByInactiveCells();
        updateViewPositions();
    }


    private void updateViewPositions() {
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            mineral.updateViewPosition();
        }
    }


    /**
     * Only with active barbarians, each bomb at least 7 cell sizes from the human cyber brain
     * moves a third of the way toward it, e.g. a distance of 30 cell sizes moves it 10 closer. The
     * move is skipped if the landing cell is inactive or holds a building, and setCurrentCell
     * keeps the mineral's cell in step with its new position.
     */
    private void checkForGlobalBombsMagnet() {
        ObjectsLayer objectsLayer = cellField.objectsLayer;
        if (objectsLayer.barbariansManager.behavior != BarbarianBehavior.active) return;

        Faction humanFaction = objectsLayer.factionsWorker.humanFaction;
        // The first occupied cell of the cyber brain is the pull target.
        Cell targetCell = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, humanFaction).occupiedCells[0];

        for (Mineral mineral : objectsLayer.mineralsManager.minerals) {
            if (mineral.type != MType.bomb) continue;
            double angle = mineral.position.angleTo(targetCell.position.center);
            float dst = mineral.position.distanceTo(targetCell.position.center);
            if (dst < 7 * cellField.cellSize) continue;

            tempPoint.setBy(mineral.position);
            tempPoint.relocateRadial(dst * 0.33f, angle);
            Cell cell = cellField.getCellByPoint(tempPoint);
            if (!cell.active) continue;
            if (cell.hasBuilding()) continue;

            mineral.position.setBy(tempPoint);
            mineral.setCurrentCell(cell);
        }
    }


    /**
     * Makes two thirds as many attempts as there are bombs, e.g. 15 bombs gives (int) 9.9 = 9.
     * Cells are drawn with replacement and a draw landing on a building is dropped rather than
     * retried, so fewer bombs may appear.
     */
    private void checkToSpawnAdditionalBombs() {
        if (cellField.objectsLayer.barbariansManager.behavior != BarbarianBehavior.active) return;
        double ratio = 0.66d;
        int totalBombs = (int) (countBombs() * ratio);
        ArrayList<Cell> list = cellField.activeCells;
        for (int i = 0; i < totalBombs; i++) {
            Cell cell = list.get(random.nextInt(list.size()));
            if (!cell.hasBuilding())
                cellField.objectsLayer.mineralsManager.spawn(cell).setType(MType.bomb);
        }
    }


    int countBombs() {
        int c = 0;
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            if (mineral.type != MType.bomb) continue;
            c++;
        }
        return c;
    }


    /**
     * Each side whose neighbour cell is inactive gets its own nudge, so a mineral in a corner can
     * move twice.
     */
    private void limitByInactiveCells() {
        for (Mineral mineral : cellField.objectsLayer.mineralsManager.minerals) {
            for (Direction side : Direction.values()) {
                Cell adjacentCell = mineral.currentCell.getAdjacentCell(side);
                if (adjacentCell.active) continue;
                limitByAdjacentCell(mineral, side);
            }
        }
    }


    /**
     * Probes a point one view radius from the mineral toward the side; if that point lies in
     * another cell, the mineral shifts by that radius the opposite way (angle plus pi). Only
     * position changes, and currentCell is left as it was.
     */
    void limitByAdjacentCell(Mineral mineral, Direction side) {
        double angle = DirectionWorker.getAngle(side);
        tempPoint.setBy(mineral.position);
        tempPoint.relocateRadial(mineral.viewPosition.radius, angle);
        Cell cellByPoint = cellField.getCellByPoint(tempPoint);
        if (cellByPoint == mineral.currentCell) return; // within same cell
        mineral.position.relocateRadial(mineral.viewPosition.radius, angle + Math.PI);
    }


    private void applyMagnets() {
        // The magnet count is uniform in zero up to just under a tenth of the active cells, e.g.
        // 200 active cells gives nextInt(20), from 0 to 19.
        int quantity = random.nextInt((int) (0.1d * cellField.activeCells.size()));
        for (int i = 0; i < quantity; i++) {
            applySingleMagnet();
        }
    }


    /**
     * Every mineral in cells reached by a cast of five cell sizes from a random active cell moves
     * 20 percent of the way to that cell's centre, e.g. 4 units away moves 0.8. Moves onto
     * inactive or building cells are skipped.
     */
    private void applySingleMagnet() {
        Cell cell = getRandomActiveCell();
        updateTempList(cell);
        updateTempMinerals();

        for (Mineral mineral : tempMinerals) {
            double angle = mineral.position.angleTo(cell.position.center);
            float dst = mineral.position.distanceTo(cell.position.center);
            float factor = 0.2f;
            tempPoint.setBy(mineral.position);
            tempPoint.relocateRadial(factor * dst, angle);
            Cell cellByPoint = cellField.getCellByPoint(tempPoint);
            if (!cellByPoint.active) continue;
            if (cellByPoint.hasBuilding()) continue;

            mineral.position.setBy(tempPoint);
            mineral.setCurrentCell(cellByPoint);
        }
    }


    private void updateTempList(Cell cell) {
        tempList.clear();
        rayCaster.apply(cell.position.center, cellField.cellSize * 5);
    }


    /**
     * Reads tempList as left by updateTempList, so it must run right after it.
     */
    private void updateTempMinerals() {
        tempMinerals.clear();
        for (Cell tempCell : tempList) {
            tempMinerals.addAll(tempCell.localMinerals);
        }
    }


    Cell getRandomActiveCell() {
        ArrayList<Cell> list = cellField.activeCells;
        return list.get(random.nextInt(list.size()));
    }


    /**
     * Bigger levels get fewer minerals per active cell; an unmatched size returns 0, which makes
     * plantMineralsUniformly plant nothing.
     */
    double getMineralsQuantityMultiplier() {
        switch (cellField.objectsLayer.getLevelSize()) {
            case small:
                return 1;
            case average:
                return 0.85d;
            case big:
                return 0.77d;
            case giant:
                return 0.7d;
            default:
                System.out.println("LgMineralsWorker.getMineralsQuantityMultiplier: problem");
                return 0;
        }
    }


    /**
     * Makes multiplier times active-cell-count attempts, e.g. 1000 active cells on an average
     * level gives 850. Cells are drawn with replacement, so one cell can receive several minerals,
     * and attempts on building cells spawn nothing.
     */
    private void plantMineralsUniformly() {
        ArrayList<Cell> list = cellField.activeCells;
        double multiplier = getMineralsQuantityMultiplier();
        int n = (int) (multiplier * list.size());

        for (int i = 0; i < n; i++) {
            Cell cell = list.get(random.nextInt(list.size()));
            if (!cell.hasBuilding()) {
                Mineral mineral = cellField.objectsLayer.mineralsManager.spawn(cell);
                // Each spawned mineral becomes a bomb with a 15 percent chance.
                double random1 = 0.15;
                if (random.nextDouble() < random1) {
                    mineral.setType(MType.bomb);
                }
            }
        }
    }

}
