/*
 * AI mood that keeps the default number of patrol flags and never finishes on its own. When it
 * begins, it checks whether any cell in the AI's base area borders an enemy building. While that
 * check holds, new flags go to such a border cell instead of the parent's default patrol choice.
 * Every flag counts as a patrol flag, and each new flag gets a randomized counter.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;

public class MoodPatrol extends AbstractAiMood {


    /**
     * Cached result of the border scan, set in onBegin; findCellForPatrol clears it once the scan
     * finds nothing.
     */
    boolean adjacentEnemyBuildingsDetected;


    public MoodPatrol(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.patrol;
    }


    @Override
    void onBegin() {
        updatePresenceOfAdjacentEnemyBuildings();
    }


    private void updatePresenceOfAdjacentEnemyBuildings() {
        adjacentEnemyBuildingsDetected = findCellAdjacentToEnemyBuilding() != null;
    }


    Cell findCellAdjacentToEnemyBuilding() {
        for (Cell base : ai.baseArea) {
            if (isAdjacentToEnemyBuilding(base)) return base;
        }

        return null;
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
    }


    @Override
    protected void onFlagAdded(Flag flag) {
        randomizeCounter(flag);
    }


    @Override
    Cell findCellForPatrol() {
        if (adjacentEnemyBuildingsDetected) {
            Cell cell = findCellAdjacentToEnemyBuilding();

            if (cell != null) return cell;
            // No base cell borders an enemy building any more, so the flag is cleared and later
            // calls skip straight to the parent's choice.
            adjacentEnemyBuildingsDetected = false;
        }

        return super.findCellForPatrol();
    }


    @Override
    Cell getCellForNewFlag() {
        return findCellForPatrol();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return getDefaultAmountOfFlagsForPatrol();
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return true;
    }


    @Override
    boolean isReadyToFinish() {
        return false;
    }


    @Override
    void onEnd() {

    }
}
