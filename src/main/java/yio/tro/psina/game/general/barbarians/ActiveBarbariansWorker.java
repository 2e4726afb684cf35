/*
 * Runs the barbarian faction while its behavior is active. Pending waves are spawned once the
 * played seconds reach their time, and one barbarian flag is kept aimed at human buildings. move
 * drives two repeat actions, one for applyWaves and one for commandFlags. With faction null,
 * commandFlags does nothing and spawnWave only logs. Spawning a wave blasts the area around a
 * random spawn cell, killing nearby non-barbarian units and buildings, then retargets the flag,
 * adds the new units, shows an explosion and notifies the goals manager. tempUnits, tempBuildings
 * and tempCellsList are scratch lists, refilled on each use.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class ActiveBarbariansWorker {

    BarbariansManager barbariansManager;
    ObjectsLayer objectsLayer;

    /**
     * Waves not yet spawned; applyWaves removes each wave as it fires, so the list shrinks over a
     * game.
     */
    public ArrayList<BarbarianWaveData> waves;
    RepeatYio<ActiveBarbariansWorker> repeatApplyWaves;
    ArrayList<Unit> tempUnits;
    ArrayList<Building> tempBuildings;
    RepeatYio<ActiveBarbariansWorker> repeatCommandFlags;

    Faction faction; // barbarian faction
    ArrayList<Cell> tempCellsList;


    public ActiveBarbariansWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        objectsLayer = barbariansManager.objectsLayer;
        waves = new ArrayList<>();
        faction = null;
        tempUnits = new ArrayList<>();
        tempBuildings = new ArrayList<>();
        tempCellsList = new ArrayList<>();

        initRepeats();
    }


    private void initRepeats() {
        repeatApplyWaves = new RepeatYio<ActiveBarbariansWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.applyWaves();
            }
        };

        repeatCommandFlags = new RepeatYio<ActiveBarbariansWorker>(this, 120) {
            @Override
            public void performAction() {
                parent.commandFlags();
            }
        };
    }


    void move() {
        // Nothing advances unless behavior is active, so passive or absent barbarians neither
        // spawn waves nor move the flag.
        if (barbariansManager.behavior != BarbarianBehavior.active) return;
        repeatApplyWaves.move();
        repeatCommandFlags.move();
    }


    void commandFlags() {
        if (faction == null) return;

        // ensureFlag runs first so getFlag finds a flag for checkToContinueAttack.
        ensureFlag();
        checkToContinueAttack(getFlag());
    }


    public void onAdvancedStuffCreated() {
        // Sorts by BarbarianWaveData's own ordering; forceTimeToClosestWave reads the first
        // element of that order.
        Collections.sort(waves);
    }


    protected void checkToContinueAttack(Flag flag) {
        // The flag stays while its cell still holds a building, and moves to another human
        // building once that one is gone.
        if (flag.currentCell.hasBuilding()) return;

        relocateFlagToRandomBuilding(flag);
    }


    protected void relocateFlagToRandomBuilding(Flag flag) {
        ArrayList<Building> buildings = objectsLayer.factionsWorker.getHumanBuildings();
        // With no human buildings, or no reachable cell on the chosen one, the flag stays where it
        // is.
        if (buildings == null) return;
        if (buildings.size() == 0) return;

        Building building = buildings.get(YioGdxGame.random.nextInt(buildings.size()));

        Cell cell = getReachableOccupiedCell(building);
        if (cell == null) return;

        flag.relocate(cell);
    }


    public int getOverallArmySize() {
        int size = 0;

        // Only pending waves are summed, since spawned waves leave the list.
        for (BarbarianWaveData waveData : waves) {
            size += waveData.quantity;
        }

        return size;
    }


    public BarbarianWaveData getLatestWave() {
        BarbarianWaveData theOne = null;

        for (BarbarianWaveData waveData : waves) {
            // The strict comparison keeps the first of several equally timed waves; an empty list
            // gives null.
            if (theOne == null || waveData.time > theOne.time) {
                theOne = waveData;
            }
        }

        return theOne;
    }


    Cell getReachableOccupiedCell(Building building) {
        tempCellsList.clear();

        // A building cell counts as reachable when one of its neighbours is active and holds no
        // building, for example an edge cell of a building beside open floor.
        for (Cell oc : building.occupiedCells) {
            if (hasEmptyAdjacentCell(oc)) {
                tempCellsList.add(oc);
            }
        }

        if (tempCellsList.size() == 0) return null;

        return tempCellsList.get(YioGdxGame.random.nextInt(tempCellsList.size()));
    }


    boolean hasEmptyAdjacentCell(Cell cell) {
        for (Cell ac : cell.adjacentCells) {
            if (!ac.active) continue;
            if (ac.hasBuilding()) continue;
            return true;
        }

        return false;
    }


    public void spawnWave(BarbarianWaveData waveData) {
        Cell cell = getRandomSpawnCell();
        // Without spawn cells nothing spawns, yet applyWaves still drops the wave.
        if (cell == null) return;

        spawnWave(cell, waveData.quantity, waveData.weaponType);
    }


    public Cell getRandomSpawnCell() {
        ArrayList<Cell> spawns = barbariansManager.spawnsWorker.spawns;

        if (spawns.size() == 0) return null;

        Cell cell = spawns.get(YioGdxGame.random.nextInt(spawns.size()));
        return cell;
    }


    public void spawnWave(Cell spawnCell, int quantity, WeaponType weaponType) {
        if (faction == null) {
            System.out.println("BarbariansManager.spawnWave: faction is null");
            return;
        }

        // Kill ranges are read from the spawn cell's cacheVisibleArea distances: units up to 4
        // cell sizes away, buildings up to 3.
        killUnitsNearExplosion(spawnCell);
        killBuildingsNearExplosion(spawnCell);
        checkToRelocateFlagOnNewWave();
        spawnUnits(spawnCell, quantity, weaponType);
        spawnExplosion(spawnCell);
        objectsLayer.goalsManager.onWaveSpawned();
    }


    private void checkToRelocateFlagOnNewWave() {
        if (countFlags() == 0) return;
        relocateFlagToRandomBuilding(getFlag());
    }


    private void spawnUnits(Cell spawnCell, int quantity, WeaponType weaponType) {
        for (int i = 0; i < quantity; i++) {
            Unit unit = objectsLayer.unitsManager.spawnCombatUnit(spawnCell, faction, weaponType);
            unit.combatComponent.setIgnoreSpies(true);
        }
    }


    private void killBuildingsNearExplosion(Cell spawnCell) {
        updateTempBuildings(spawnCell);
        for (Building building : tempBuildings) {
            objectsLayer.buildingsManager.kill(building, null);
        }
    }


    private void updateTempBuildings(Cell spawnCell) {
        tempBuildings.clear();
        float threshold = objectsLayer.cellField.cellSize * 3;
        for (Map.Entry<Cell, Float> entry : spawnCell.cacheVisibleArea.entrySet()) {
            // Entries farther than the threshold are skipped.
            if (entry.getValue() > threshold) continue;
            Cell cell = entry.getKey();

            if (!cell.hasBuilding()) continue;
            Building building = cell.building;
            if (building.faction == faction) continue;
            // A building covering several cells shows up through each of them, so it is added only
            // once.
            if (tempBuildings.contains(building)) continue;

            tempBuildings.add(building);
        }
    }


    private void killUnitsNearExplosion(Cell spawnCell) {
        updateTempUnits(spawnCell);

        for (Unit unit : tempUnits) {
            PointYio damage = new PointYio();
            // The push points away from the spawn center, with a length of 0.04 times the
            // distance: a unit 100 away gets length 4, passed to kill as the damage vector.
            damage.relocateRadial(0.04 * spawnCell.position.center.distanceTo(unit.position.center), spawnCell.position.center.angleTo(unit.position.center));
            objectsLayer.unitsManager.kill(unit, damage, WeaponType.bazooka);
        }
    }


    private void updateTempUnits(Cell spawnCell) {
        tempUnits.clear();
        float threshold = objectsLayer.cellField.cellSize * 4;
        for (Map.Entry<Cell, Float> entry : spawnCell.cacheVisibleArea.entrySet()) {
            if (entry.getValue() > threshold) continue;
            Cell cell = entry.getKey();

            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                tempUnits.add(unit);
            }
        }
    }


    private void spawnExplosion(Cell spawnCell) {
        objectsLayer.particlesManager.spawmBarbarianExplosion(spawnCell.position.center,
                new PointYio(), 20, 0.3f * objectsLayer.cellField.cellSize, 0.66f);
    }


    Flag getFlag() {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            // Returns the first flag of the barbarian faction, or null if it has none.
            if (flag.faction == faction) return flag;
        }

        return null;
    }


    private void ensureFlag() {
        if (countFlags() > 0) return;

        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        // Any active cell, picked at random, becomes the new flag's starting spot.
        Cell flagCell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
        objectsLayer.flagsManager.addFlag(flagCell, faction);
    }


    protected int countFlags() {
        int counter = 0;
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.faction == faction) counter++;
        }
        return counter;
    }


    public boolean areMoreWavesIncoming() {
        return waves.size() > 0;
    }


    public void forceTimeToClosestWave() {
        if (waves.size() == 0) return;

        // Adding the gap sets secondsPlayed to the first wave's time: with 100 played and a wave
        // time of 160, the result is 160, so the next applyWaves spawns that wave.
        int timeLeft = waves.get(0).time - objectsLayer.statisticsData.secondsPlayed;
        objectsLayer.statisticsData.secondsPlayed += timeLeft;
    }


    void applyWaves() {
        int secondsPlayed = objectsLayer.statisticsData.secondsPlayed;

        // Walks backwards so removing a wave doesn't shift the ones still to be checked.
        for (int i = waves.size() - 1; i >= 0; i--) {
            BarbarianWaveData waveData = waves.get(i);

            if (secondsPlayed >= waveData.time) {
                spawnWave(waveData);
                // The wave is removed even when spawnWave returned early because the faction was
                // null or there were no spawn cells.
                waves.remove(waveData);
            }
        }
    }


    public void setFaction(Faction faction) {
        this.faction = faction;
    }


    public void showWavesInConsole() {
        System.out.println();
        System.out.println("ActiveBarbariansWorker.showWavesInConsole");

        for (BarbarianWaveData waveData : waves) {
            System.out.println("- " + waveData);
        }
    }
}
