/*
 * Runs a full defense. The single flag chases enemies in the defense area, which updateDefenseArea
 * fixes at the start, and the flag is re-targeted every apply. A periodic check falls back to
 * accumulation when holding seems hopeless. The mood finishes when the base area is clear.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;

public class MoodDefenseMajor extends AbstractAiMood{

    /**
     * Built with 10 as its interval argument and driven from apply.
     */
    RepeatYio<MoodDefenseMajor> repeatCheckToBackOff;
    int unitDeathCount;


    public MoodDefenseMajor(ArtificialIntelligence ai) {
        super(ai);

        initRepeats();
    }


    private void initRepeats() {
        repeatCheckToBackOff = new RepeatYio<MoodDefenseMajor>(this, 10) {
            @Override
            public void performAction() {
                parent.checkToBackOff();
            }
        };
        repeatCheckToBackOff.setIgnoreRefreshRate(true);
    }


    @Override
    public MoodType getType() {
        return MoodType.defense_major;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {
        updateDefenseArea();
        unitDeathCount = 0;
    }


    @Override
    void onEnd() {

    }

    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        getFirstFlag().aiCounter = 0;
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
    }


    @Override
    void apply() {
        relocateFlagToEnemyInDefenseArea(getFirstFlag());
        repeatCheckToBackOff.move();
    }


    /**
     * Backs off only when there are at least 10 enemies, and then when own units are below half of
     * them by integer division, or armed deaths exceed 1.2 times the enemy count. For example,
     * with 20 enemies the limit is 10 units, so 9 back off. With 12 units, 24 deaths still hold
     * and 25 back off.
     */
    void checkToBackOff() {
        int ratio = 2;
        int uCount = countCombatUnits();
        int eCount = ai.aiArmy.countEnemiesInBaseArea();
        if (eCount < 10) return;
        if (uCount >= eCount / ratio) {
            double factor = 1.2;
            if (unitDeathCount <= eCount * factor) return;
        }

        ai.aiArmy.setMood(MoodType.accumulation);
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
