/*
 * Runs a light defense. The first flag, with weight of at least 2, chases enemies in the defense
 * area, and the remaining weight-1 flags patrol. apply tops up the flags, moves patrol flags,
 * re-targets the main flag and escalates to major defense once armed deaths reach a third of the
 * combat units counted at the start. The mood finishes when the base area is clear.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodDefenseMinor extends AbstractAiMood{


    int unitDeathCount;
    int failureDeaths;


    public MoodDefenseMinor(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.defense_minor;
    }


    @Override
    protected void onFlagAdded(Flag flag) {
        // New patrol flags start with a randomized countdown.
        randomizeCounter(flag);
    }


    @Override
    void onBegin() {
        updateDefenseArea();
        unitDeathCount = 0;
        // For example, 30 units allow 9 deaths. With 3 or fewer units the limit is 0, so the first
        // apply escalates at once.
        failureDeaths = (int) (0.33 * countCombatUnits());
    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        // A weight of at least 2 keeps the main flag from matching isPatrolFlag, which looks for
        // weight 1.
        int c = Math.max(2, countFlags());

        getFirstFlag().setWeight(c);
        getFirstFlag().aiCounter = 0;

        relocateFlagToEnemyInDefenseArea(getFirstFlag());
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
        checkToIncreaseEffort();
    }


    private void checkToIncreaseEffort() {
        if (unitDeathCount < failureDeaths) return;

        ai.aiArmy.setMood(MoodType.defense_major);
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
        return !ai.aiArmy.areEnemiesInBaseArea();
    }


}
