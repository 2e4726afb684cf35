/*
 * Runs a faction's core building: on timers it spawns units and drops bone minerals onto cells
 * around it, it mirrors the faction's research progress in a progress bar, and it moves 25 CbFish
 * objects on every call. move() syncs and relaunches the bar, moves the fish, and advances the
 * unit (period 360) and bone (period 300) timers. Spawning and bone dropping share tempList, which
 * holds the active, building-free cells next to the building, and the lazily found spawnCell at
 * the building's centre. onClick opens the upgrades scene for this building.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.upgrades.UpgradesContainer;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class BbCyberBrain extends AbstractBuildingBehavior{

    public ArrayList<CbFish> fishes;
    /**
     * Scratch list that updateTempList refills before each spawn.
     */
    ArrayList<Cell> tempList;
    RepeatYio<BbCyberBrain> repeatUnit;
    RepeatYio<BbCyberBrain> repeatBone;
    /**
     * Cell under the building's centre, looked up on first use and then cached.
     */
    private Cell spawnCell;
    public BProgressBar progressBar;


    public BbCyberBrain(Building building) {
        super(building);

        fishes = new ArrayList<>();
        tempList = new ArrayList<>();
        spawnCell = null;
        initFish();
        initRepeats();
        initProgressBar();
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                // Visible only while the faction's upgrades container is researching.
                return !building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction).researching;
            }
        };
        progressBar.setRelVerticalDelta(0.8f);
    }


    private void initRepeats() {
        repeatUnit = new RepeatYio<BbCyberBrain>(this, 360) {
            @Override
            public void performAction() {
                parent.spawnUnit();
            }
        };

        repeatBone = new RepeatYio<BbCyberBrain>(this, 300) {
            @Override
            public void performAction() {
                parent.spawnBone();
            }
        };
    }


    private void initFish() {
        for (int i = 0; i < 25; i++) {
            CbFish fish = new CbFish(building);
            fishes.add(fish);
            float r = YioGdxGame.random.nextFloat();
            // Squaring skews r toward 0, so most fish are fast, far out and small. For r=0.5, r²
            // is 0.25, giving a speed of -0.02625, a distance of 1.0375 radii and a size of 0.0375
            // radii.
            r = r*r;
            fish.angle = Yio.getRandomAngle();
            fish.speed = -0.5 * (0.015 + 0.050 * (1 - r));
            fish.distance = building.position.radius * (0.5 + 0.65 * (1 - r));
            fish.position.radius = building.position.radius * (0.03f + 0.03f * r);
        }
    }


    @Override
    public void move() {
        progressBar.move();
        syncProgressBarValueWithActualValue();
        checkToLaunchProgress();
        moveFishes();
        repeatUnit.move();
        repeatBone.move();
    }


    void spawnBone() {
        // No bones drop in the first 30 played seconds or in editor mode.
        if (getObjectsLayer().statisticsData.secondsPlayed < 30) return;
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;

        updateTempList(false);
        if (tempList.size() == 0) return;
        // Dropping stops once 8 bones lie on the cells around the building.
        if (countBonesInTempList() >= 8) return;
        updateSpawnCell();

        Mineral mineral = getObjectsLayer().mineralsManager.spawn(spawnCell);
        mineral.setType(MType.bone);
        // The bone starts at the building's centre and is then dropped as if carried to a random
        // neighbouring cell.
        mineral.position.setBy(building.position.center);
        mineral.viewPosition.center.setBy(mineral.position);
        mineral.pretendToBeCarried();
        Cell target = tempList.get(YioGdxGame.random.nextInt(tempList.size()));
        mineral.onDroppedTo(target);
    }


    private int countBonesInTempList() {
        int counter = 0;
        for (Cell cell : tempList) {
            if (cell.localMinerals.size() == 0) continue;
            for (Mineral mineral : cell.localMinerals) {
                if (mineral.type != MType.bone) continue;
                counter++;
            }
        }
        return counter;
    }


    private void syncProgressBarValueWithActualValue() {
        UpgradesContainer container = building.buildingsManager.objectsLayer.upgradesManager.containers.get(building.faction);
        if (!container.researching) return;
        // The bar's value comes straight from the research progress; the bar itself only controls
        // visibility.
        progressBar.progressFactor.setValue(container.researchProgressValue);
    }


    private void checkToLaunchProgress() {
        // Relaunches the bar whenever it is idle, so it keeps reappearing.
        if (progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.transitionFactor.getValue() > 0) return;
        progressBar.launch(0);
    }


    void spawnUnit() {
        if (!getObjectsLayer().unitsManager.canFitMoreUnits(building.faction)) return;
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;

        updateTempList(true);
        if (tempList.size() == 0) return;

        // The unit is spawned on the centre cell, turned to face a random free neighbour, and
        // teleported there.
        Cell spawnDirectionCell = tempList.get(YioGdxGame.random.nextInt(tempList.size()));
        updateSpawnCell();

        Unit unit = getObjectsLayer().unitsManager.spawnUnit(spawnCell, building.faction);
        unit.viewPosition.angle = spawnCell.position.center.angleTo(spawnDirectionCell.position.center);
        unit.teleportTo(spawnDirectionCell);

        getObjectsLayer().simulationSoundsWorker.onUnitSpawned(spawnDirectionCell);

        getObjectsLayer().statisticsData.unitsSpawned++;
    }


    private void updateSpawnCell() {
        if (spawnCell != null) return;
        spawnCell = getObjectsLayer().cellField.getCellByPoint(building.position.center);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void updateTempList(boolean freeOnly) {
        tempList.clear();
        for (Cell cell : building.occupiedCells) {
            for (Cell adj : cell.adjacentCells) {
                if (adj == null) continue;
                if (!adj.active) continue;
                if (adj.hasBuilding()) continue;
                // Occupied cells share neighbours, so this check prevents duplicate entries.
                if (tempList.contains(adj)) continue;
                // For units, cells holding an unarmed, non-spider unit are skipped; bones may land
                // anywhere.
                if (freeOnly && cellContainsWorker(adj)) continue;
                tempList.add(adj);
            }
        }
    }


    private boolean cellContainsWorker(Cell cell) {
        if (cell.localUnits.size() == 0) return false;
        for (Unit unit : cell.localUnits) {
            if (unit.hasWeapon()) continue;
            if (unit.spiderComponent.enabled) continue;
            return true;
        }
        return false;
    }


    private void moveFishes() {
        for (CbFish fish : fishes) {
            fish.move();
        }
    }


    @Override
    public void onClick() {
        Scenes.upgrades.setParentBuilding(building);
        Scenes.upgrades.create();
    }


    @Override
    public String encode() {
        // No state is saved, so a fixed placeholder is written.
        return "-";
    }


    @Override
    public void onDeath() {}
}
