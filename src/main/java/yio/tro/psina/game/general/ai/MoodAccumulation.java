/*
 * Keeps a single flag at the average position of the faction's buildings, leaving out first aid
 * posts and bunkers, so that units gather there. regroupFlags places the flag right away. Each
 * apply then counts the flag's aiCounter down and re-centres the flag when it reaches zero, and
 * re-centring randomizes the counter again. The same apply also drives a periodic check that can
 * switch the army to major defense. The mood finishes once no enemies remain in the base area.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.RepeatYio;

public class MoodAccumulation extends AbstractAiMood{

    /**
     * Drives checkForMajorDefense from apply; the repeat is built with 6 as its interval argument.
     */
    RepeatYio<MoodAccumulation> repeatCheckForMajorDefense;


    public MoodAccumulation(ArtificialIntelligence ai) {
        super(ai);

        initRepeats();
    }


    private void initRepeats() {
        repeatCheckForMajorDefense = new RepeatYio<MoodAccumulation>(this, 6) {
            @Override
            public void performAction() {
                parent.checkForMajorDefense();
            }
        };
        repeatCheckForMajorDefense.setIgnoreRefreshRate(true);
    }


    @Override
    public MoodType getType() {
        return MoodType.accumulation;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {

    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        relocateFlagToGeometricalCenter(getFirstFlag());
    }


    @Override
    void apply() {
        relocateFlag();
        repeatCheckForMajorDefense.move();
    }


    /**
     * Switches when own combat units reach two thirds of the enemies in the base area. For
     * example, 10 enemies give a threshold of 6.6, so 7 units switch and 6 do not. With no enemies
     * the early return can never trigger, so the switch happens.
     */
    void checkForMajorDefense() {
        int uCount = countCombatUnits();
        int eCount = ai.aiArmy.countEnemiesInBaseArea();
        if (uCount < eCount * 0.66) return;
        ai.aiArmy.setMood(MoodType.defense_major);
    }


    private void relocateFlag() {
        Flag flag = getFirstFlag();
        // aiCounter is a countdown of apply calls between re-centrings.
        if (flag.aiCounter > 0) {
            flag.aiCounter--;
        } else {
            relocateFlagToGeometricalCenter(flag);
        }
    }


    /**
     * If the centre lies off the field, or no replacement cell is found, the method returns early:
     * the flag stays put and its counter is not randomized.
     */
    void relocateFlagToGeometricalCenter(Flag flag) {
        updateTempPointByGeometricalCenter();
        Cell nCell = objectsLayer.cellField.getCellByPoint(tempPoint);
        if (nCell == null) return;
        // An inactive centre cell is swapped for a random empty active cell within two cell sizes
        // of it.
        if (!nCell.active) nCell = getRandomActiveCellCloseToReference(nCell);
        if (nCell == null) return;
        flag.relocate(nCell);
        randomizeCounter(flag);
    }


    /**
     * Makes up to 250 draws of random empty active cells and returns the first within 2 × cellSize
     * of the reference centre. For example, with cellSize 10 only cells up to 20 away are
     * accepted. It returns null if every draw misses.
     */
    private Cell getRandomActiveCellCloseToReference(Cell cell) {
        int r = 250;
        while (r > 0) {
            r--;
            Cell randomEmptyActiveCell = getRandomEmptyActiveCell();
            // getRandomEmptyActiveCell can return null after 250 draws that all hit buildings, and
            // such a draw counts as a miss.
            if (randomEmptyActiveCell == null) continue;
            float dist = cell.position.center.distanceTo(randomEmptyActiveCell.position.center);
            if (dist > objectsLayer.cellField.cellSize * 2) continue;
            return randomEmptyActiveCell;
        }
        return null;
    }


    /**
     * Samples the active cells uniformly and skips occupied ones, giving up with null after 250
     * tries.
     */
    private Cell getRandomEmptyActiveCell() {
        ArrayList<Cell> activeCells = objectsLayer.cellField.activeCells;
        int r = 250;
        while (r > 0) {
            r--;
            Cell cell = activeCells.get(YioGdxGame.random.nextInt(activeCells.size()));
            if (cell.hasBuilding()) continue;
            return cell;
        }
        return null;
    }


    /**
     * Sums the centres of the counted buildings and divides by their number. For example,
     * buildings at (0,0) and (4,2) give (2,1).
     */
    void updateTempPointByGeometricalCenter() {
        tempPoint.reset();
        int count = 0;
        for (Building building : getBuildings()) {
            if (building.type == BuildingType.first_aid_post) continue;
            if (building.type == BuildingType.bunker) continue;
            tempPoint.add(building.position.center);
            count++;
        }
        tempPoint.x /= count;
        tempPoint.y /= count;
    }


    @Override
    boolean isReadyToFinish() {
        return !ai.aiArmy.areEnemiesInBaseArea();
    }


    /**
     * Returns null because the single flag is positioned only through
     * relocateFlagToGeometricalCenter.
     */
    @Override
    Cell getCellForNewFlag() {
        return null;
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 1;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


}
