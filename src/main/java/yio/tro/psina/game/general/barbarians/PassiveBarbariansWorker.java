/*
 * Runs barbarians in passive behavior: each hiding spot gets a group of units and a flag, and that
 * flag moves out toward armed enemies it can see. move does nothing unless the manager's behavior
 * is passive. Otherwise it ticks two RepeatYio timers. The faster one spawns units once, creates
 * flags once and dismisses spots whose flags have lost most of their units. The slower one moves
 * each flag between its home cell and a visible enemy cell. The first apply reads
 * averageGroupSize, weaponType and faction, so spots, army size, average group size, weapon and
 * faction must be set before the first move in passive mode.
 */
package yio.tro.psina.game.general.barbarians;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.RepeatYio;

public class PassiveBarbariansWorker {

    BarbariansManager barbariansManager;
    ObjectsLayer objectsLayer;
    RepeatYio<PassiveBarbariansWorker> repeatApply;
    RepeatYio<PassiveBarbariansWorker> repeatActiveDefense;
    public Faction faction;
    public ArrayList<BarbarianHidingSpot> hidingSpots;
    public int overallArmySize;
    int averageGroupSize;
    boolean initialSpawnPerformed;
    public WeaponType weaponType;
    BarbarianHidingSpotsPlacer hidingSpotsPlacer;
    boolean flagsEnsured;


    public PassiveBarbariansWorker(BarbariansManager barbariansManager) {
        this.barbariansManager = barbariansManager;
        objectsLayer = barbariansManager.objectsLayer;
        hidingSpots = new ArrayList<>();
        hidingSpotsPlacer = new BarbarianHidingSpotsPlacer(this);
        overallArmySize = -1;
        initialSpawnPerformed = false;
        weaponType = null;
        flagsEnsured = false;

        initRepeats();
    }


    private void initRepeats() {
        // Uses 30 for the spawn and cleanup work and 180 for the flag check, so the defense check
        // runs far less often.
        repeatApply = new RepeatYio<PassiveBarbariansWorker>(this, 30) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };

        repeatActiveDefense = new RepeatYio<PassiveBarbariansWorker>(this, 180) {
            @Override
            public void performAction() {
                parent.checkForActiveDefense();
            }
        };
    }


    void move() {
        // With any other behavior neither timer advances, so spawning, flag creation and dismissal
        // all wait.
        if (barbariansManager.behavior != BarbarianBehavior.passive) return;

        repeatApply.move();
        repeatActiveDefense.move();
    }


    void checkForActiveDefense() {
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            // Stops at the first spot with no flag. Before ensureFlags has run, no spot has a
            // flag, so the whole check is skipped.
            if (hidingSpot.flag == null) break;
            Cell trappedCell = findVisibleCellWithEnemy(hidingSpot);
            boolean flagHolstered = hidingSpot.isFlagHolstered();

            // A flag at home is sent to the enemy cell. A flag already out stays where it is while
            // any enemy is still visible, even if the enemy moved.
            if (flagHolstered && trappedCell != null) {
                hidingSpot.flag.relocate(trappedCell);
            }

            // Once no armed enemy is visible, a flag that is out is called back to the spot's own
            // cell.
            if (!flagHolstered && trappedCell == null) {
                hidingSpot.flag.relocate(hidingSpot.cell);
            }
        }
    }


    /**
     * Returns the first cell, in the key-set order of the spot's visible-area cache, that holds an
     * armed unit of another faction. Returns null when there is none.
     */
    Cell findVisibleCellWithEnemy(BarbarianHidingSpot hidingSpot) {
        for (Cell cell : hidingSpot.cell.cacheVisibleArea.keySet()) {
            ArrayList<Unit> localUnits = cell.localUnits;
            if (localUnits.size() == 0) continue;
            for (Unit localUnit : localUnits) {
                if (localUnit.faction == faction) continue;
                if (!localUnit.hasWeapon()) continue;
                return cell;
            }
        }
        return null;
    }


    void apply() {
        checkForInitialSpawn();
        ensureFlags();

        checkToKillSpots();
    }


    private void checkToKillSpots() {
        // Walks backwards so that removing index i does not shift the entries still to be checked.
        for (int i = hidingSpots.size() - 1; i >= 0; i--) {
            BarbarianHidingSpot barbarianHidingSpot = hidingSpots.get(i);

            if (shouldBeDismissed(barbarianHidingSpot)) {
                hidingSpots.remove(i);
                barbarianHidingSpot.flag.clear();
                objectsLayer.flagsManager.removeFlagManually(barbarianHidingSpot.flag);
                // The faction's flag distribution is updated after each removal so units can be
                // moved to the remaining flags.
                objectsLayer.flagsManager.distributionWorker.update(faction, true);
            }
        }
    }


    boolean shouldBeDismissed(BarbarianHidingSpot barbarianHidingSpot) {
        // For example, averageGroupSize 10 gives a threshold of 3.0, so a flag with 2 or fewer
        // units is dismissed. With averageGroupSize 0 no spot is ever dismissed.
        return barbarianHidingSpot.flag.assignedUnits.size() < averageGroupSize * 0.3;
    }


    private void checkForInitialSpawn() {
        if (initialSpawnPerformed) return;
        // The flag is set before the loop, so the spawn happens once even when there are no spots
        // yet.
        initialSpawnPerformed = true;

        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            spawnUnits(hidingSpot.cell, averageGroupSize, weaponType);
        }
    }


    private void spawnUnits(Cell cell, int count, WeaponType weaponType) {
        // Spots on inactive cells get no units.
        if (!cell.active) return;
        if (cell.hasBuilding()) {
            // Falls back to the spot's own cell when no neighbour is active and free of buildings.
            cell = getEmptyAdjacentCell(cell);
        }

        for (int i = 0; i < count; i++) {
            objectsLayer.unitsManager.spawnCombatUnit(cell, faction, weaponType);
        }
    }


    Cell getEmptyAdjacentCell(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            if (adjacentCell.hasBuilding()) continue;
            return adjacentCell;
        }
        return cell;
    }


    private void ensureFlags() {
        // Flags are created only on the first apply. Spots added later keep a null flag, and that
        // null ends the defense loop at them.
        if (flagsEnsured) return;
        flagsEnsured = true;

        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            if (hidingSpot.flag != null) continue;
            hidingSpot.flag = objectsLayer.flagsManager.addFlag(hidingSpot.cell, faction);
        }

        objectsLayer.flagsManager.distributionWorker.update(faction, true);
    }


    public void randomizeHidingSpots(Random random, int preferredQuantity) {
        hidingSpotsPlacer.apply(random, preferredQuantity);
    }


    public void updateAverageGroupSize() {
        if (hidingSpots.size() == 0) return;

        // Integer division drops the remainder, for example 25 units over 4 spots gives 6 per
        // spot. With no spots the previous value is kept.
        averageGroupSize = overallArmySize / hidingSpots.size();
    }


    public BarbarianHidingSpot getSpot(Cell cell) {
        for (BarbarianHidingSpot hidingSpot : hidingSpots) {
            if (hidingSpot.cell == cell) return hidingSpot;
        }

        return null;
    }


    public void removeSpot(BarbarianHidingSpot spot) {
        hidingSpots.remove(spot);
    }


    public void addSpot(Cell cell) {
        BarbarianHidingSpot barbarianHidingSpot = new BarbarianHidingSpot();
        barbarianHidingSpot.cell = cell;
        hidingSpots.add(barbarianHidingSpot);
    }


    public void setWeaponType(WeaponType weaponType) {
        this.weaponType = weaponType;
    }


    public void setOverallArmySize(int desiredArmySize) {
        this.overallArmySize = desiredArmySize;
    }


    public void setInitialSpawnPerformed(boolean initialSpawnPerformed) {
        this.initialSpawnPerformed = initialSpawnPerformed;
    }


    public void setFaction(Faction faction) {
        this.faction = faction;
    }
}
