/*
 * Gives a storage building a 4x4 area of cells whose minerals it claims. When built, it takes in
 * at once the minerals on area cells that have no building and no construction plan of its
 * faction, counting each one as stolen. After that, move drives a repeat that hands the storage to
 * a free spy unit of its faction whenever area cells outside its own faction's buildings hold
 * minerals. setCenter moves the area and rebuilds the cell list, and encode saves only the area
 * center.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskSpy;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BbStorage extends AbstractBuildingBehavior {

    RepeatYio<BbStorage> repeatRequest;
    public CircleYio areaPosition;
    public ArrayList<Cell> cells;
    PointYio tempPoint;
    ArrayList<Mineral> tempMinerals;


    public BbStorage(Building building) {
        super(building);
        areaPosition = new CircleYio();
        areaPosition.setBy(building.position);
        // Two cell sizes, which is half the width of the 4x4 block that updateCells samples.
        areaPosition.radius = 2 * getObjectsLayer().cellField.cellSize;
        cells = new ArrayList<>();
        tempPoint = new PointYio();
        tempMinerals = new ArrayList<>();
        updateCells();
        initRepeats();
        suckInAllMineralsInArea();
    }


    /**
     * Minerals are gathered into tempMinerals first, so the second loop works on that copy and not
     * on the cells' own lists while each mineral is treated as carried, dropped into this building
     * and reported as stolen.
     */
    private void suckInAllMineralsInArea() {
        tempMinerals.clear();
        for (Cell cell : cells) {
            if (cell == null) continue;
            if (cell.hasBuilding()) continue;
            if (getObjectsLayer().constructionPlansManager.getPlan(cell, building.faction) != null) continue;
            tempMinerals.addAll(cell.localMinerals);
        }

        for (Mineral mineral : tempMinerals) {
            mineral.pretendToBeCarried();
            mineral.onDroppedTo(building);
            getObjectsLayer().goalsManager.onMineralStolen(building, mineral);
            getObjectsLayer().statisticsData.mineralsStolen++;
        }
    }


    @Override
    public void onDeath() {

    }


    private void initRepeats() {
        repeatRequest = new RepeatYio<BbStorage>(this, 90) {
            @Override
            public void performAction() {
                parent.tryToRequest();
            }
        };
    }


    @Override
    public void move() {
        repeatRequest.move();
    }


    void tryToRequest() {
        updateTempMinerals();
        // At most one spy is assigned per call, and only while there is something to fetch.
        if (tempMinerals.size() == 0) return;
        Unit freeSpy = getFreeSpy();
        if (freeSpy == null) return;
        ((TaskSpy) freeSpy.brainComponent.currentTask).setBbStorage(this);
    }


    /**
     * Returns the first living unit of this faction that has an enabled spider component and a
     * TaskSpy with no storage yet, or null if there is none. A spy already bound to a storage is
     * never reassigned here.
     */
    Unit getFreeSpy() {
        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(building.faction)) {
            if (!unit.alive) continue;
            if (!unit.spiderComponent.enabled) continue;
            AbstractTask currentTask = unit.brainComponent.currentTask;
            if (!(currentTask instanceof TaskSpy)) continue;
            if (((TaskSpy) currentTask).bbStorage != null) continue;
            return unit;
        }
        return null;
    }


    private void updateTempMinerals() {
        tempMinerals.clear();
        for (Cell cell : cells) {
            if (cell == null) continue;
            // Unlike the initial intake, cells under enemy buildings still count here; only cells
            // of this faction's own buildings are skipped.
            if (cell.hasBuilding() && cell.building.faction == building.faction) continue;
            tempMinerals.addAll(cell.localMinerals);
        }
    }


    public void setCenter(PointYio point) {
        areaPosition.center.setBy(point);
        updateCells();
    }


    /**
     * Samples 16 points at offsets of -1.5, -0.5, 0.5 and 1.5 cell sizes on each axis; with center
     * x 100 and cell size 10 the columns are at 85, 95, 105 and 115. Points outside the field give
     * no cell, so the list can hold fewer than 16.
     */
    public void updateCells() {
        cells.clear();
        float cellSize = getObjectsLayer().cellField.cellSize;
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                tempPoint.x = areaPosition.center.x - 1.5f * cellSize + j * cellSize;
                tempPoint.y = areaPosition.center.y - 1.5f * cellSize + i * cellSize;
                Cell cellByPoint = getObjectsLayer().cellField.getCellByPoint(tempPoint);
                if (cellByPoint == null) continue;
                cells.add(cellByPoint);
            }
        }
    }


    @Override
    public void onClick() {
        Scenes.tmChooseVacuumAreaOverlay.setParentBuilding(building);
        getObjectsLayer().gameController.setTouchMode(TouchMode.tmChooseVacuumArea);
        // The overlay's parent building is set before the touch mode switches, and the mode loads
        // its area from this storage after the switch.
        TouchMode.tmChooseVacuumArea.loadFromStorage(this);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    @Override
    public String encode() {
        // The area center is stored in units of the first occupied cell's radius and joined with
        // @, so it stays a single space-free token inside Building.encode. A center of 150, 90
        // with radius 30 gives 5 and 3 before rounding.
        float cellRadius = building.occupiedCells[0].position.radius;
        float storageX = areaPosition.center.x / cellRadius;
        float storageY = areaPosition.center.y / cellRadius;
        return Yio.roundUp(storageX) + "@" +
                Yio.roundUp(storageY);
    }
}
