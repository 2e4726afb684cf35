/*
 * Runs a two-flag attack. The first flag, with weight 1, acts as a diversion, and the last flag,
 * with weight 7, carries the main force; both start near the target faction's base. Once the
 * diversion is triggered, the first flag heads for a random enemy building and the main flag waits
 * 20 apply calls before following. From then on checkToContinueAttack runs on the last flag every
 * apply. The mood finishes when armed-unit deaths reach 70% of the combat units counted at the
 * start.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;

public class MoodAttackWithDistraction extends AbstractAiMood {


    /**
     * Set once the diversion flag has been sent; the main attack cannot start before it.
     */
    boolean sentToSabotage;
    int unitDeathCount;
    int targetDeaths;
    boolean mainAttackStarted;


    public MoodAttackWithDistraction(ArtificialIntelligence ai) {
        super(ai);
    }


    @Override
    public MoodType getType() {
        return MoodType.attack_with_distraction;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {
        updateTargetFaction();
        sentToSabotage = false;
        mainAttackStarted = false;
        unitDeathCount = 0;
        // For example, 20 combat units give 14 allowed deaths.
        targetDeaths = (int) (0.7 * countCombatUnits());
    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();

        getFirstFlag().setWeight(1);
        getLastFlag().setWeight(7);

        relocateFlagCloserToEnemyBase(getFirstFlag(), targetFaction);
        relocateFlagCloserToEnemyBase(getLastFlag(), targetFaction);
    }


    @Override
    void apply() {
        checkToStartSabotage(getFirstFlag());
        checkToStartAttack(getLastFlag());

        if (mainAttackStarted) {
            checkToContinueAttack(getLastFlag());
        }
    }


    void checkToStartAttack(Flag flag) {
        if (!sentToSabotage) return;
        if (mainAttackStarted) return;
        // The countdown of 20 comes from checkToStartSabotage.
        if (flag.aiCounter > 0) {
            flag.aiCounter--;
            return;
        }

        mainAttackStarted = true;
        relocateFlagToRandomBuilding(flag, targetFaction);
    }


    void checkToStartSabotage(Flag flag) {
        if (sentToSabotage) return;
        // The diversion waits only while proximity is above 0.7 and fewer than 5 armed units have
        // died. Failing either condition sends it.
        if (flag.gravitationalField.proximity > 0.7f && unitDeathCount < 5) return;

        sentToSabotage = true;
        relocateFlagToRandomBuilding(flag, targetFaction);
        getLastFlag().aiCounter = 20;
    }


    @Override
    Cell getCellForNewFlag() {
        return getRandomCellOnNearbyTerritories();
    }


    @Override
    public void onUnitDied(Unit unit) {
        // Only armed units count toward the death limits.
        if (!unit.hasWeapon()) return;
        unitDeathCount++;
    }


    @Override
    boolean isReadyToFinish() {
        return unitDeathCount >= targetDeaths;
    }


    @Override
    int getDesiredAmountOfFlags() {
        return 2;
    }


    @Override
    boolean isPatrolFlag(Flag flag) {
        return false;
    }


}
