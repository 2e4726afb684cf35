/*
 * Sends one flag to a random building of the target faction chosen at the start, then keeps the
 * attack going each apply through checkToContinueAttack. The mood finishes when armed-unit deaths
 * reach 70% of the combat units counted at the start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodFullAttack extends AbstractAiMood{

    int unitDeathCount;
    int targetDeaths;


    public MoodFullAttack(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.full_attack;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {
        updateTargetFaction();
        unitDeathCount = 0;
        // For example, 10 units give 7 deaths. With a single unit the target is 0, so the mood is
        // ready to finish immediately.
        targetDeaths = (int) (0.7 * countCombatUnits());
    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        relocateFlagToRandomBuilding(getLastFlag(), targetFaction);
    }


    @Override
    void apply() {
        checkToContinueAttack(getLastFlag());
    }


    @Override
    public void onUnitDied(Unit unit) {
        if (!unit.hasWeapon()) return;
        unitDeathCount++;
    }


    @Override
    boolean isReadyToFinish() {
        // Only armed-unit deaths are counted, through onUnitDied.
        return unitDeathCount >= targetDeaths;
    }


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
