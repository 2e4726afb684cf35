/*
 * Owns every mineral in play: spawns them from a pool, moves them each tick, removes them and
 * saves them as text. The pool works over the public minerals list, while each mineral keeps its
 * own cell link. encode writes the minerals of each active cell, folding all gears of a cell into
 * one counted entry, then appends units with the mimic component enabled as entries of the type
 * they mimic.
 */
package yio.tro.psina.game.general.minerals;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class MineralsManager implements Encodeable{

    public ArrayList<Mineral> minerals;
    public ObjectsLayer objectsLayer;
    ObjectPoolYio<Mineral> poolMinerals;
    /**
     * Radius of every mineral, 0.14 of a cell size; e.g. cell size 100 gives 14.
     */
    float mRadius;
    /**
     * Scratch list refilled by each encodeCell call; its contents hold only until the next call.
     */
    private ArrayList<Mineral> localGears;


    public MineralsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        minerals = new ArrayList<>();
        mRadius = objectsLayer.cellField.cellSize * 0.14f;
        localGears = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolMinerals = new ObjectPoolYio<Mineral>(minerals) {
            @Override
            public Mineral createObject() {
                return new Mineral(MineralsManager.this);
            }
        };
    }


    public void move() {
        moveMinerals();
    }


    public Mineral spawn(Cell cell) {
        Mineral mineral = poolMinerals.getFreshObject();
        mineral.spawn(cell, mRadius);
        return mineral;
    }


    public void clear() {
        // Each removeMineral call must take the mineral out of minerals, or this loop never ends.
        while (minerals.size() > 0) {
            removeMineral(minerals.get(0));
        }
    }


    public void removeMineral(Mineral mineral) {
        poolMinerals.removeFromExternalList(mineral);
        // onRemoved also unlinks the mineral from its cell's localMinerals.
        mineral.onRemoved();
    }


    public void onUnitDied(Unit unit) {
        // Only units with the mimic component leave a mineral, keeping the type and look they
        // showed, in their cell.
        if (!unit.mimicComponent.enabled) return;

        Mineral mineral = spawn(unit.cell);
        mineral.setType(unit.mimicComponent.type);
        mineral.viewIndex = unit.mimicComponent.viewIndex;
    }


    private void moveMinerals() {
        for (Mineral mineral : minerals) {
            mineral.move();
        }
    }


    public void onAdvancedStuffCreated() {

    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();

        for (Cell cell : objectsLayer.cellField.cells) {
            if (!cell.active) continue;

            String cellCode = encodeCell(cell);

            // Cells without minerals return "" and are skipped.
            if (cellCode.length() < 3) continue;

            builder.append(cellCode);
        }

        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.mimicComponent.enabled) continue;

            // Mimic units are written like free minerals at their position, so the text holds them
            // as ordinary mineral entries.
            builder.append(encodeMineral(unit.position.center, unit.mimicComponent.type));
            builder.append(",");
        }

        // An empty save is written as "-".
        if (builder.length() < 3) return "-";

        return builder.toString();
    }


    String encodeCell(Cell cell) {
        ArrayList<Mineral> localMinerals = cell.localMinerals;
        if (localMinerals.size() == 0) return "";

        // A lone mineral, gear or not, is written without a count.
        if (localMinerals.size() == 1) {
            Mineral mineral = localMinerals.get(0);
            return encodeMineral(mineral.position, mineral.type) + ",";
        }

        updateLocalGears(localMinerals);

        StringBuilder builder = new StringBuilder();

        for (Mineral mineral : localMinerals) {
            if (mineral.type == MType.gear) continue;

            builder.append(encodeMineral(mineral.position, mineral.type));
            builder.append(",");
        }

        // all gears of the cell are stored as one entry with a count
        if (localGears.size() > 0) {
            // Gears use the first gear's position and add the count as a fourth field; e.g. three
            // gears give "x y gear 3,".
            Mineral mineral = localGears.get(0);
            builder.append(encodeMineral(mineral.position, mineral.type));
            builder.append(" ");
            builder.append(localGears.size());
            builder.append(",");
        }

        return builder.toString();
    }


    void updateLocalGears(ArrayList<Mineral> localMinerals) {
        localGears.clear();
        for (Mineral mineral : localMinerals) {
            if (mineral.type != MType.gear) continue;
            localGears.add(mineral);
        }
    }


    String encodeMineral(PointYio position, MType type) {
        float halfCell = objectsLayer.cellField.cellSize / 2;
        // Coordinates are in half-cell units: with cell size 100, position (250, 75) becomes 5 and
        // 1.5 before rounding.
        float cx = position.x / halfCell;
        float cy = position.y / halfCell;

        return Yio.roundUp(cx) + " " + Yio.roundUp(cy) + " " + type;
    }


    public Mineral findClosestFreeMineral(PointYio point) {
        Mineral closestMineral = null;
        float minDistance = 0;

        for (Mineral mineral : minerals) {
            // Owned minerals are skipped; ones being dropped count as free.
            if (mineral.isOwned()) continue;

            float distance = mineral.viewPosition.center.distanceTo(point);
            if (closestMineral == null || distance < minDistance) {
                closestMineral = mineral;
                minDistance = distance;
            }
        }

        // Null when there are no minerals or every one is owned.
        return closestMineral;
    }

}
