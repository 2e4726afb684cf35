/*
 * AI mood that sends one heavier flag toward the target faction's base, then onto a random
 * building of that faction, while the other flags patrol. onBegin resets progress and picks the
 * target. onUnitDied counts deaths of armed units, and the mood is ready to finish once that count
 * reaches the target.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodSabotage extends AbstractAiMood {


    boolean sentToSabotage;
    int unitDeathCount;
    int targetDeaths;


    public MoodSabotage(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.sabotage;
    }


    @Override
    void onBegin() {
        updateTargetFaction();
        sentToSabotage = false;
        unitDeathCount = 0;
        // Target is 5% of combat units, truncated: 60 units give 3, and fewer than 20 give 0, so
        // the mood can finish at once.
        targetDeaths = (int) (countCombatUnits() * 0.05);
    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        // The first flag is marked with weight 2, which isPatrolFlag uses to leave it out of
        // patrol handling.
        getFirstFlag().setWeight(2);
        relocateFlagCloserToEnemyBase(getFirstFlag(), targetFaction);
    }


    @Override
    void apply() {
        ensureDesiredNumberOfFlags();
        checkToRelocatePatrolFlags();
        checkToStartSabotage(getFirstFlag());
    }


    void checkToStartSabotage(Flag flag) {
        // The switch to a building happens once per run of the mood, and the flag then stays where
        // relocateFlagToRandomBuilding put it.
        if (sentToSabotage) return;
        if (flag.gravitationalField.proximity > 0.7f) return;

        sentToSabotage = true;

        relocateFlagToRandomBuilding(flag, targetFaction);
    }


    @Override
    protected void onFlagAdded(Flag flag) {
        randomizeCounter(flag);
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


    @Override
    void onEnd() {

    }
}
