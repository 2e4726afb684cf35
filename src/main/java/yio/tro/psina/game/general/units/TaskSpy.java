/*
 * Makes a unit that has infiltrated an enemy base steal minerals from a black box storage, or
 * wander among the buildings of the faction it poses as. After setBbStorage gives it a storage,
 * each apply picks a random mineral lying on the storage's free cells. It walks to the mineral,
 * picks it up next to it, and waits until its processing factor reaches 1. Then it tags the
 * mineral to spawn as a mimic at the storage and clears the target. When the storage has no
 * minerals left, or sits in the unit's own base, the storage is dropped and the unit goes back to
 * wandering.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class TaskSpy extends AbstractTask{

    ArrayList<Cell> tempList;
    ArrayList<Building> tempBuildings;
    public BbStorage bbStorage;
    Mineral targetMineral;
    ArrayList<Mineral> mineralsList;


    public TaskSpy(Unit unit) {
        super(unit);
        tempList = new ArrayList<>();
        tempBuildings = new ArrayList<>();
        bbStorage = null;
        targetMineral = null;
        mineralsList = new ArrayList<>();
    }


    /**
     * A mineral already being carried when the task starts is dropped on the current cell, so the
     * only mineral the spy holds is one it picked up itself.
     */
    @Override
    public void onBegin() {
        if (unit.hasMineral()) {
            unit.dropTo(unit.cell);
        }
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (checkToSteal()) return;

        wanderAroundEnemyBase();
    }


    /**
     * Returns true while stealing handles this tick, and false when there is nothing to steal, so
     * apply falls through to wandering. The target is refreshed before anything else; if it still
     * needs a refresh afterwards, the storage had nothing to offer.
     */
    boolean checkToSteal() {
        if (bbStorage == null) return false;
        checkToUpdateTargetMineral();
        if (shouldUpdateTargetMineral()) return false;
        if (unit.hasMineral()) {
            // Processing started at pickup must reach 1 before the mineral is turned into a mimic;
            // until then the unit only waits.
            if (unit.spiderComponent.processingFactor.getValue() < 1) return true;
            getObjectsLayer().mimicsManager.tagToSpawn(unit.mineral, bbStorage);
            unit.spiderComponent.processingFactor.destroy(MovementType.lighty, 2);
            targetMineral = null;
            return true;
        }
        // Picking up needs the unit on the mineral's cell or on a cell next to it.
        if (isUnitNearCell(targetMineral.currentCell)) {
            unit.pickUp(targetMineral);
            unit.spiderComponent.startProcessing();
            return true;
        }
        // A mineral inside a bunker is given up, and a new target is drawn on the next tick.
        if (targetMineral.currentCell.hasBuilding() && targetMineral.currentCell.building.type == BuildingType.bunker) {
            targetMineral = null; // target mineral turned out to be in a bunker
            return true;
        }
        unit.goTo(targetMineral.currentCell);
        return true;
    }


    /**
     * Compares by identity against the unit's own cell and its neighbours; null neighbours never
     * match.
     */
    private boolean isUnitNearCell(Cell cell) {
        if (unit.cell == cell) return true;
        for (Cell adjacentCell : unit.cell.adjacentCells) {
            if (adjacentCell == cell) return true;
        }
        return false;
    }


    /**
     * An empty list clears bbStorage, so later calls to checkToSteal return false at once and the
     * unit keeps wandering.
     */
    private void checkToUpdateTargetMineral() {
        if (!shouldUpdateTargetMineral()) return;
        updateMineralList();
        if (mineralsList.size() == 0) {
            bbStorage = null; // nothing left to steal
            return;
        }
        targetMineral = mineralsList.get(YioGdxGame.random.nextInt(mineralsList.size()));
    }


    /**
     * A single friendly civilian building on any storage cell empties the whole list, even if
     * minerals were already added from earlier cells.
     */
    private void updateMineralList() {
        mineralsList.clear();
        for (Cell cell : bbStorage.cells) {
            if (cell == null) continue;
            if (hasFriendlyCivilianBuilding(cell, unit.faction)) {
                mineralsList.clear();
                return; // don't steal from black box if it's located in our base
            }
            if (cell.hasBuilding()) continue; // skip cells occupied by buildings
            mineralsList.addAll(cell.localMinerals);
        }
    }


    /**
     * Returns true only for a building of the given faction that is not a bunker, first aid post
     * or cyber brain.
     */
    public static boolean hasFriendlyCivilianBuilding(Cell cell, Faction faction) {
        if (!cell.hasBuilding()) return false; // is there building on that cell?
        Building building = cell.building;
        if (building.faction != faction) return false; // should be a friend to our unit
        if (building.type == BuildingType.bunker) return false; // ignore bunkers
        if (building.type == BuildingType.first_aid_post) return false; // ignore first aid posts
        if (building.type == BuildingType.cyber_brain) return false; // ignore cyber brains
        return true;
    }


    /**
     * A carried target needs replacing only when someone else carries it. While the spy itself
     * holds it, the target is kept so processing can finish.
     */
    boolean shouldUpdateTargetMineral() {
        if (targetMineral == null) return true;
        if (!targetMineral.alive) return true;
        if (!unit.hasMineral() && targetMineral.isCurrentlyCarried()) return true;
        return false;
    }


    /**
     * The current walk is stopped when a storage is assigned.
     */
    public void setBbStorage(BbStorage bbStorage) {
        this.bbStorage = bbStorage;
        unit.walkingComponent.stop();
    }


    /**
     * Works like idle wandering, but around the buildings of the faction the spy poses as, taken
     * from fakeFaction.
     */
    private void wanderAroundEnemyBase() {
        updateTempBuildings();
        if (tempBuildings.size() == 0) {
            unit.goTo(getRandomActiveFreeCell());
            return; // continue random movement if unit unable to go to any building
        }

        updateTempListByBuilding(tempBuildings.get(YioGdxGame.random.nextInt(tempBuildings.size())));

        if (tempList.size() == 0) {
            unit.goTo(getRandomActiveFreeCell());
            return; // continue random movement if current building has no available walk spot
        }

        unit.goTo(tempList.get(YioGdxGame.random.nextInt(tempList.size())));
    }


    /**
     * Only first aid posts are skipped here, unlike the wider filter used by idle wandering.
     */
    private void updateTempBuildings() {
        tempBuildings.clear();
        ArrayList<Building> list = getObjectsLayer().factionsWorker.getBuildings(unit.spiderComponent.fakeFaction);
        if (list == null) return; // no buildings known for this faction
        for (Building building : list) {
            if (building.type == BuildingType.first_aid_post) continue;
            tempBuildings.add(building);
        }
    }


    /**
     * The contains check keeps a cell shared by two occupied cells from being listed twice and
     * weighting the random pick.
     */
    private void updateTempListByBuilding(Building building) {
        tempList.clear();
        for (Cell occupiedCell : building.occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (adjacentCell == null) continue;
                if (!adjacentCell.active) continue;
                if (adjacentCell.hasBuilding()) continue;
                if (tempList.contains(adjacentCell)) continue;
                tempList.add(adjacentCell);
            }
        }
    }


    private Cell getRandomActiveFreeCell() {
        ArrayList<Cell> listActive = getObjectsLayer().cellField.activeCells;
        Cell cell;
        do {
            cell = listActive.get(YioGdxGame.random.nextInt(listActive.size()));
        } while (cell.hasBuilding());
        return cell;
    }
}
