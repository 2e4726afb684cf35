/*
 * Sends a main flag, with weight of at least 2, to a random building of the target faction while
 * the remaining weight-1 flags patrol. apply tops up the flags, moves patrol flags and keeps the
 * main attack going. The mood finishes when armed-unit deaths reach 45% of the combat units
 * counted at the start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodPartialAttack extends AbstractAiMood{

    int unitDeathCount;
    int targetDeaths;


    public MoodPartialAttack(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.partial_attack;
    }


    @Override
    protected void onFlagAdded(Flag flag) {
        // New patrol flags start with a randomized countdown.
        randomizeCounter(flag);
    }


    @Override
    void onBegin() {
        updateTargetFaction();
        unitDeathCount = 0;
        // For example, 20 combat units give 9 allowed deaths.
        targetDeaths = (int) (0.45 * countCombatUnits());
    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        // A weight of at least 2 keeps the main flag out of isPatrolFlag, which matches weight 1.
        int c = Math.max(2, countFlags());
        getFirstFlag().setWeight(c);

        relocateFlagToRandomBuilding(getFirstFlag(), targetFaction);
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        checkToContinueAttack(getFirstFlag());
    }


    @Override
    Cell getCellForNewFlag() {
        return findCellForPatrol();
    }


    @Override
    int getDesiredAmountOfFlags() {
        return getDefaultAmountOfFlagsForPatrol() + 1;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return flag.weight == 1;
    }


    @Override
    public void onUnitDied(Unit unit) {
        if (!unit.hasWeapon()) return;
        unitDeathCount++;
    }


    @Override
    boolean isReadyToFinish() {
        return unitDeathCount >= targetDeaths;
    }


}
