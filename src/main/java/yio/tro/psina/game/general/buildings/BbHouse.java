/*
 * Spawns units for its faction from a progress bar that refills more slowly after every unit. Each
 * move call ticks the bar, starts a new fill when the bar is idle, and spawns when a full bar
 * meets the entry, unit-cap and transition checks. The count of spawned units is the only encoded
 * state.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.menu.scenes.Scenes;

public class BbHouse extends AbstractBuildingBehavior{

    public int unitsSpawned;
    public BProgressBar progressBar;


    public BbHouse(Building building) {
        super(building);
        unitsSpawned = 0;
        initProgressBar();
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                // The bar is always shown, even while empty.
                return false;
            }
        };
    }


    @Override
    public void move() {
        progressBar.move();
        checkToLaunchProgress();
        checkToSpawnUnit();
    }


    private void checkToSpawnUnit() {
        // Spawning waits for a full bar, a valid entry and room under the faction's unit cap;
        // until then the full bar stays in place.
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (!building.isEntryValid()) return;
        if (!getObjectsLayer().unitsManager.canFitMoreUnits(building.faction)) return;
        // The transition starts before spawning, so the destroy-state check blocks a second spawn
        // from the same bar.
        progressBar.applyTransition();
        spawnUnit();
    }


    private void spawnUnit() {
        // The unit appears on a random cell occupied by the building.
        Cell randomOccupiedCell = building.occupiedCells[YioGdxGame.random.nextInt(building.occupiedCells.length)];
        getObjectsLayer().unitsManager.spawnUnit(randomOccupiedCell, building.faction).brainComponent.setTask(TaskType.idle);
        unitsSpawned++;
        getObjectsLayer().statisticsData.unitsSpawned++;
        getObjectsLayer().simulationSoundsWorker.onUnitSpawned(randomOccupiedCell);
    }


    private void checkToLaunchProgress() {
        if (progressBar.progressFactor.isInAppearState()) return;
        // A new fill starts only after the previous bar's transition has fully faded to zero.
        if (progressBar.transitionFactor.getValue() > 0) return;
        progressBar.launch(0.25 * getRelativeSpeed());
    }


    private double getRelativeSpeed() {
        if (DebugFlags.cheatQuickHouses && building.faction == getObjectsLayer().factionsWorker.humanFaction) {
            return 1;
        }
        // Speed 0.25 for the first unit, then 0.125, then about 0.083, as the speed is divided by
        // spawned units plus one.
        return 1d / (unitsSpawned + 1);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    @Override
    public void onClick() {
        Scenes.houseUI.setParentBuilding(building);
        Scenes.houseUI.create();
    }


    @Override
    public void onDeath() {

    }


    @Override
    public String encode() {
        // The spawned count is saved, so a reloaded house keeps its slower fill speed.
        return "" + unitsSpawned;
    }
}
