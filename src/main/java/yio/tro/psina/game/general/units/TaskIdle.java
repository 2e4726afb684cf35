/*
 * Chooses where an idle unit walks next, once it has finished its current trip. A unit standing on
 * a building cell that has a door first walks to that building's doorbell cell. Otherwise it picks
 * a random building of its own faction and walks to a random free cell beside it. When no building
 * or no free cell qualifies, it walks to a random active cell without a building. The two temp
 * lists are rebuilt on each decision, so they hold nothing between calls.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;

public class TaskIdle extends AbstractTask{

    ArrayList<Cell> tempList;
    ArrayList<Building> tempBuildings;


    public TaskIdle(Unit unit) {
        super(unit);
        tempList = new ArrayList<>();
        tempBuildings = new ArrayList<>();
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        // Leaving a doored building is handled before any wandering, so a unit never starts a
        // wander from inside one.
        if (unit.cell.hasBuilding() && unit.cell.building.hasDoor()) {
            unit.goTo(unit.cell.building.getDoorbellCell());
            return;
        }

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
     * Converters, first aid posts and intelligence services are left out, so idle units never
     * gather around those buildings.
     */
    private void updateTempBuildings() {
        tempBuildings.clear();
        for (Building building : getObjectsLayer().factionsWorker.getBuildings(unit.faction)) {
            if (building.isConverter() ||
                    building.type == BuildingType.first_aid_post ||
                    building.type == BuildingType.intelligence_service) continue;
            tempBuildings.add(building);
        }
    }


    /**
     * Neighbouring occupied cells share adjacent cells, so the contains check matters: without it
     * a shared cell would be listed twice and be twice as likely to be picked.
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


    /**
     * Draws random active cells until one has no building, so the result is always a cell the unit
     * can stand on.
     */
    private Cell getRandomActiveFreeCell() {
        ArrayList<Cell> listActive = getObjectsLayer().cellField.activeCells;
        Cell cell;
        do {
            cell = listActive.get(YioGdxGame.random.nextInt(listActive.size()));
        } while (cell.hasBuilding());
        return cell;
    }
}
