/*
 * Holds the shared machinery for one AI mood: the faction, its objects layer and a set of reusable
 * scratch lists are taken from the owning AI in the constructor, and subclasses add the
 * mood-specific decisions through the abstract hooks. Flags of every faction live in one shared
 * list from the flags manager, so each flag helper filters by this mood's faction. The flag count
 * is kept in line by ensureDesiredNumberOfFlags, which compares the subclass's wanted number with
 * countFlags and then adds or removes flags. Patrol and defense flags move on a per-flag aiCounter
 * cooldown: while it is positive it only ticks down, and after each move it is reset to a random
 * value. Enemy-facing helpers locate cyber brains, civilian buildings and armed enemy units so
 * that flags can be sent toward them.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public abstract class AbstractAiMood {

    ObjectsLayer objectsLayer;
    ArtificialIntelligence ai;
    Faction faction;
    protected ArrayList<Faction> enemyFactions;
    Faction targetFaction; // primarily used to decide where to seek for enemies
    /**
     * Flood fill over active cells, limited to seven steps: the start cell gets algoValue 7, and
     * each reached cell gets its parent's value minus one. A cell whose parent has reached 0 is
     * rejected, so the fill stops seven steps out.
     */
    WaveWorker waveActiveLimited;
    /**
     * Scratch lists shared by several helpers; each call that fills one overwrites what an earlier
     * helper left there.
     */
    ArrayList<Building> tempBuildingsList;
    ArrayList<Cell> tempCellsList;
    PointYio tempPoint;
    /**
     * Rebuilt by updateDefenseArea or updateDefenseAreaByVaCache and scanned by
     * findEnemyConcentrationInDefenseArea.
     */
    ArrayList<Cell> defenseArea;


    public AbstractAiMood(ArtificialIntelligence ai) {
        this.ai = ai;
        objectsLayer = ai.objectsLayer;
        faction = ai.faction;
        enemyFactions = new ArrayList<>();
        tempBuildingsList = new ArrayList<>();
        tempCellsList = new ArrayList<>();
        tempPoint = new PointYio();
        defenseArea = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        waveActiveLimited = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell parent) {
                if (parent != null && parent.algoValue == 0) return false;
                return cell.active;
            }


            @Override
            protected void onCellReached(Cell cell, Cell parent) {
                super.onCellReached(cell, parent);
                if (parent == null) {
                    cell.algoValue = 7;
                } else {
                    cell.algoValue = parent.algoValue - 1;
                }
            }
        };
    }


    /**
     * While the flag's cooldown is positive the flag stays put and the call still returns true. It
     * returns false only when no cell can be found, which happens only when the defense area is
     * empty.
     */
    protected boolean relocateFlagToEnemyInDefenseArea(Flag flag) {
        if (flag.aiCounter > 0) {
            flag.aiCounter--;
            return true;
        }
        Cell cell = findEnemyConcentrationInDefenseArea();
        if (cell == null) return false;
        flag.relocate(cell);
        randomizeCounter(flag);
        return true;
    }


    /**
     * Picks the defense cell with the most armed enemy units. Because the first cell is accepted
     * unconditionally and later cells must score strictly higher, a defense area without enemies
     * yields its first cell, and ties keep the earlier cell.
     */
    protected Cell findEnemyConcentrationInDefenseArea() {
        Cell result = null;
        Cell cell;
        int bestScore = 0;
        int score;
        for (int i = 0; i < defenseArea.size(); i++) {
            cell = defenseArea.get(i);
            score = countEnemies(cell);
            if (result == null || score > bestScore) {
                result = cell;
                bestScore = score;
            }
        }
        return result;
    }


    /**
     * Counts units of any other faction, as long as they carry a weapon; unarmed units are
     * ignored.
     */
    int countEnemies(Cell cell) {
        int enemySum = 0;
        for (Unit unit : cell.localUnits) {
            if (unit.faction == faction) continue;
            if (!unit.hasWeapon()) continue;
            enemySum++;
        }
        return enemySum;
    }


    /**
     * Union of the AI's base area and its nearby territories, in that order.
     */
    protected void updateDefenseArea() {
        defenseArea.clear();
        defenseArea.addAll(ai.baseArea);
        defenseArea.addAll(ai.nearbyTerritories);
    }


    /**
     * Gathers the cached visible area around the first occupied cell of every own building except
     * bunkers and first aid posts. The contains check keeps each active cell only once.
     */
    protected void updateDefenseAreaByVaCache() {
        defenseArea.clear();

        for (Building building : getBuildings()) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;

            for (Cell cell : building.occupiedCells[0].cacheVisibleArea.keySet()) {
                if (!cell.active) continue;
                if (defenseArea.contains(cell)) continue;
                defenseArea.add(cell);
            }
        }
    }


    /**
     * Picks a random present enemy faction; if no enemy is present, targetFaction stays null.
     */
    protected void updateTargetFaction() {
        targetFaction = null;
        updateEnemyFactions();
        if (enemyFactions.size() == 0) return;
        targetFaction = enemyFactions.get(YioGdxGame.random.nextInt(enemyFactions.size()));
    }


    /**
     * Finds the enemy's cyber brain, then its civilian building furthest from that brain. It then
     * runs the limited wave from that building's first cell and moves the flag to the empty cell
     * in that wave that lies furthest from the brain. If any step finds nothing, the flag is left
     * where it is.
     */
    void relocateFlagCloserToEnemyBase(Flag flag, Faction enemyFaction) {
        Building cyberBrain = getCyberBrain(enemyFaction);
        if (cyberBrain == null) return;
        Building building = getFurthestCivilianBuilding(enemyFaction, cyberBrain.position.center);
        if (building == null) return;

        // find empty cell near building, furthest from enemy cyber brain
        waveActiveLimited.apply(building.occupiedCells[0], tempCellsList);
        Cell cell = findFurthestEmptyCell(tempCellsList, cyberBrain.position.center);
        if (cell == null) return;

        flag.relocate(cell);
    }


    /**
     * Ignores cells that hold a building, and ties keep the earlier cell. Returns null when every
     * listed cell is built on or the list is empty.
     */
    Cell findFurthestEmptyCell(ArrayList<Cell> list, PointYio bestPos) {
        Cell result = null;
        float bestRating = 0;
        float rating;
        Cell cell;
        for (int i = 0; i < list.size(); i++) {
            cell = list.get(i);
            if (cell.hasBuilding()) continue;
            rating = cell.position.center.fastDistanceTo(bestPos);
            if (result == null || rating > bestRating) {
                result = cell;
                bestRating = rating;
            }
        }
        return result;
    }


    /**
     * A flag standing on a cell with a building is left alone; otherwise, while a target faction
     * is set, it is sent to a random building of that faction.
     */
    protected void checkToContinueAttack(Flag flag) {
        if (targetFaction == null) return;

        if (flag.currentCell.hasBuilding()) return;

        relocateFlagToRandomBuilding(flag, targetFaction);
    }


    protected void resetFlagWeights() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            flag.setWeight(1);
        }
    }


    protected Building getCyberBrain() {
        return getCyberBrain(faction);
    }


    /**
     * Returns the first cyber_brain in the faction's building list, or null if that faction has
     * none.
     */
    protected Building getCyberBrain(Faction faction) {
        Building brain;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type == BuildingType.cyber_brain) {
                brain = building;
                return brain;
            }
        }
        return null;
    }


    /**
     * Checks every Faction value and keeps each one other than this mood's faction that the
     * factions worker reports as present.
     */
    protected void updateEnemyFactions() {
        enemyFactions.clear();
        for (Faction enemyFaction : Faction.values()) {
            if (faction == enemyFaction) continue;
            if (!objectsLayer.factionsWorker.isPresent(enemyFaction)) continue;
            enemyFactions.add(enemyFaction);
        }
    }


    /**
     * The faction parameter hides the field of the same name. Only one random building is tried:
     * if none of its cells borders an empty active cell, the flag does not move.
     */
    protected void relocateFlagToRandomBuilding(Flag flag, Faction faction) {
        ArrayList<Building> buildingsList = objectsLayer.factionsWorker.getBuildings(faction);
        if (buildingsList == null) return;
        if (buildingsList.size() == 0) return;
        Cell cell;
        Building building = buildingsList.get(YioGdxGame.random.nextInt(buildingsList.size()));
        cell = getReachableOccupiedCell(building);
        if (cell == null) return;
        flag.relocate(cell);
    }


    /**
     * Clears tempCellsList, so this overwrites any wave result stored there. It returns a random
     * occupied cell that borders at least one active cell without a building.
     */
    Cell getReachableOccupiedCell(Building building) {
        tempCellsList.clear();

        Cell cell;
        for (int i = 0; i < building.occupiedCells.length; i++) {
            cell = building.occupiedCells[i];
            if (!hasEmptyAdjacentCell(cell)) continue;

            tempCellsList.add(cell);
        }

        if (tempCellsList.size() == 0) return null;

        return tempCellsList.get(YioGdxGame.random.nextInt(tempCellsList.size()));
    }


    boolean hasEmptyAdjacentCell(Cell cell) {
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.active) continue;
            if (adjacentCell.hasBuilding()) continue;

            return true;
        }

        return false;
    }


    /**
     * Removes this faction's flags from the end of the shared list, one per iteration.
     * ensureDesiredNumberOfFlags passes only the surplus over the desired count.
     */
    protected void removeFlags(int amount) {
        Flag flag;
        for (int i = 0; i < amount; i++) {
            flag = getLastFlag();
            objectsLayer.flagsManager.removeFlagManually(flag);
        }
    }


    protected Flag getFirstFlag() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction == faction) return flag;
        }
        return null;
    }


    /**
     * Scanning backwards finds this faction's flag nearest the end of the shared list; addFlags
     * passes that flag to onFlagAdded straight after adding one.
     */
    protected Flag getLastFlag() {
        ArrayList<Flag> list = getFlagsOfAllFactions();
        Flag flag;
        for (int i = list.size() - 1; i >= 0; i--) {
            flag = list.get(i);
            if (flag.faction == faction) return flag;
        }
        return null;
    }


    protected int countFlags() {
        int sum = 0;
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            sum++;
        }
        return sum;
    }


    protected ArrayList<Flag> getFlagsOfAllFactions() {
        return objectsLayer.flagsManager.flags;
    }


    protected ArrayList<Building> getBuildings() {
        return getFactionsWorker().getBuildings(faction);
    }


    protected ArrayList<Unit> getUnits() {
        return getFactionsWorker().getUnits(faction);
    }


    protected FactionsWorker getFactionsWorker() {
        return objectsLayer.factionsWorker;
    }


    /**
     * When at least one first aid post exists, 20% of calls pick a cell of one. Otherwise the
     * choice falls back to a random nearby territory cell, then the cyber brain's first cell, then
     * any random active cell, which is null only if no cell is active.
     */
    Cell findCellForPatrol() {
        Cell result;

        if (YioGdxGame.random.nextDouble() < 0.2 && hasFirstAidPosts()) {
            return getRandomCellNearFirstAidPost();
        }

        result = getRandomCellOnNearbyTerritories();
        if (result == null) {
            Building cyberBrain = getCyberBrain();
            if (cyberBrain == null) {
                return getRandomActiveCell();
            } else {
                result = cyberBrain.occupiedCells[0];
            }
        }

        return result;
    }


    Cell getRandomActiveCell() {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        if (activeCells.size() == 0) return null;
        return activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
    }


    /**
     * True when the cell itself, or any neighbouring cell, holds a building of another faction.
     */
    boolean isAdjacentToEnemyBuilding(Cell cell) {
        if (cell.hasBuilding() && cell.building.faction != faction) return true;
        for (Cell adjacentCell : cell.adjacentCells) {
            if (!adjacentCell.hasBuilding()) continue;
            if (adjacentCell.building.faction == faction) continue;
            return true;
        }
        return false;
    }


    Cell getRandomCellOnNearbyTerritories() {
        int size = ai.nearbyTerritories.size();
        if (size == 0) return null;
        int index = YioGdxGame.random.nextInt(size);
        return ai.nearbyTerritories.get(index);
    }


    Cell getRandomCellOnNearbyTerritories(Faction aFaction) {
        int size = ai.nearbyTerritories.size();
        int index = YioGdxGame.random.nextInt(size);
        return ai.nearbyTerritories.get(index);
    }


    /**
     * The parameter hides the tempPoint field. Bunkers and first aid posts are skipped, and the
     * remaining building furthest from the given point wins, with ties keeping the earlier
     * building.
     */
    Building getFurthestCivilianBuilding(Faction enemyFaction, PointYio tempPoint) {
        Building result = null;
        float bestRating = 0;
        float rating;
        for (Building building : objectsLayer.factionsWorker.getBuildings(enemyFaction)) {
            if (building.type == BuildingType.bunker) continue;
            if (building.type == BuildingType.first_aid_post) continue;
            rating = building.position.center.fastDistanceTo(tempPoint);
            if (result == null || rating > bestRating) {
                result = building;
                bestRating = rating;
            }
        }
        return result;
    }


    /**
     * Expects at least one first aid post, as findCellForPatrol checks with hasFirstAidPosts; with
     * none, nextInt would get a zero bound.
     */
    Cell getRandomCellNearFirstAidPost() {
        updateTempBuildingsByFirstAidPosts();
        Building building = tempBuildingsList.get(YioGdxGame.random.nextInt(tempBuildingsList.size()));
        return building.occupiedCells[YioGdxGame.random.nextInt(building.occupiedCells.length)];
    }


    private void updateTempBuildingsByFirstAidPosts() {
        tempBuildingsList.clear();

        for (Building building : getBuildings()) {
            if (building.isNot(BuildingType.first_aid_post)) continue;

            tempBuildingsList.add(building);
        }
    }


    boolean hasFirstAidPosts() {
        for (Building building : getBuildings()) {
            if (building.type == BuildingType.first_aid_post) return true;
        }
        return false;
    }


    /**
     * Example: desired 3 with 5 own flags gives amount -2, so removeFlags(2) drops the two last
     * own flags.
     */
    protected void ensureDesiredNumberOfFlags() {
        int desiredAmountOfFlags = getDesiredAmountOfFlags();
        int amount = desiredAmountOfFlags - countFlags();
        if (amount == 0) return; // we are all good

        if (amount > 0) {
            addFlags(amount);
        } else {
            removeFlags(-amount);
        }
    }


    /**
     * If the subclass offers no cell, a random active cell is used instead.
     */
    void addFlags(int amount) {
        for (int i = 0; i < amount; i++) {
            Cell cell = getCellForNewFlag();
            if (cell == null) {
                ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
                cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            }
            objectsLayer.flagsManager.addFlag(cell, faction);
            onFlagAdded(getLastFlag());
        }
    }


    /**
     * Sets a cooldown in the range 30 to 59 inclusive.
     */
    protected void randomizeCounter(Flag flag) {
        flag.aiCounter = 30 + YioGdxGame.random.nextInt(30);
    }


    /**
     * A flag whose cooldown has run out but gets no patrol cell keeps a zero counter, so it is
     * retried on the next call.
     */
    protected void checkToRelocatePatrolFlags() {
        for (Flag flag : getFlagsOfAllFactions()) {
            if (flag.faction != faction) continue;
            if (!isPatrolFlag(flag)) continue;

            if (flag.aiCounter > 0) {
                flag.aiCounter--;
                continue;
            }

            Cell cell = findCellForPatrol();
            if (cell == null) continue;
            flag.relocate(cell);

            randomizeCounter(flag);
        }
    }


    /**
     * One patrol flag per ten combat units, clamped to 1..5. Example: 27 units gives 2, 3 units
     * gives 1, and 80 units gives 8, capped to 5.
     */
    protected int getDefaultAmountOfFlagsForPatrol() {
        int unitsNumber = countCombatUnits();
        int value = unitsNumber / 10;
        value = Math.max(1, value);
        value = Math.min(5, value);
        return value;
    }


    /**
     * Counts own units whose weapon type is anything other than none.
     */
    public int countCombatUnits() {
        int sum = 0;
        for (Unit unit : getUnits()) {
            if (unit.weaponComponent.weaponType == WeaponType.none) continue;
            sum++;
        }
        return sum;
    }


    /**
     * Subclass hooks: ensureDesiredNumberOfFlags relies on getDesiredAmountOfFlags, addFlags on
     * getCellForNewFlag and onFlagAdded, and checkToRelocatePatrolFlags on isPatrolFlag.
     */
    abstract void apply();


    abstract int getDesiredAmountOfFlags();


    protected abstract void onFlagAdded(Flag flag);


    abstract void onBegin();


    abstract void onEnd();


    public abstract MoodType getType();


    abstract void regroupFlags();


    abstract Cell getCellForNewFlag();


    abstract boolean isPatrolFlag(Flag flag);


    abstract boolean isReadyToFinish();


    /**
     * Does nothing by default; a mood can override it to react to a unit's death.
     */
    public void onUnitDied(Unit unit) {

    }

}
