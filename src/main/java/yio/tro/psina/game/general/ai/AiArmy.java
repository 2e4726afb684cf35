/*
 * Runs one AI faction's army by keeping one mood object for each mood type and switching which one
 * is active. Each apply call runs the active mood, goes back to patrol once that mood reports it
 * is done, may roll for an attack while patrolling, may switch to a defensive mood when armed
 * enemy units stand in the base area, and now and then unmasks a disguised enemy spider there.
 * Mood changes made here go through setMood, which ends the old mood, then begins and regroups the
 * new one. Counter fields make some of these checks run only on some calls.
 */
package yio.tro.psina.game.general.ai;

import java.util.HashMap;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;

public class AiArmy {

    /**
     * Built once in initMoods; setMood uses the looked-up entry as currentMood without a null
     * check, so every type passed to setMood needs an entry here.
     */
    HashMap<MoodType, AbstractAiMood> mapMoods;
    public AbstractAiMood currentMood;
    ArtificialIntelligence ai;
    public Faction faction;
    public ObjectsLayer objectsLayer;
    /**
     * Number of patrol-mode calls to skip before the next attack roll; starting at 0 lets the
     * first eligible call roll.
     */
    int nextAttackCountDown;
    /**
     * Starting at 1 makes the first spy scan happen on the second apply call.
     */
    int spyDetectionCounter;
    /**
     * Toggled on every defense check, so starting at true means checks run on the 1st, 3rd, 5th
     * call and so on.
     */
    boolean skipDefense;
    AiBlockDetector blockDetector;


    public AiArmy(ArtificialIntelligence artificialIntelligence, Faction faction) {
        this.ai = artificialIntelligence;
        this.faction = faction;
        objectsLayer = artificialIntelligence.objectsLayer;
        initMoods();
        // The army starts in patrol without onBegin being called on it.
        currentMood = mapMoods.get(MoodType.patrol);
        nextAttackCountDown = 0;
        spyDetectionCounter = 1;
        skipDefense = true;
        blockDetector = new AiBlockDetector(objectsLayer, faction);
    }


    private void initMoods() {
        mapMoods = new HashMap<>();
        mapMoods.put(MoodType.patrol, new MoodPatrol(ai));
        mapMoods.put(MoodType.full_attack, new MoodFullAttack(ai));
        mapMoods.put(MoodType.partial_attack, new MoodPartialAttack(ai));
        mapMoods.put(MoodType.sabotage, new MoodSabotage(ai));
        mapMoods.put(MoodType.attack_with_distraction, new MoodAttackWithDistraction(ai));
        mapMoods.put(MoodType.accumulation, new MoodAccumulation(ai));
        mapMoods.put(MoodType.defense_major, new MoodDefenseMajor(ai));
        mapMoods.put(MoodType.defense_minor, new MoodDefenseMinor(ai));
        mapMoods.put(MoodType.last_effort, new MoodLastEffort(ai));
        mapMoods.put(MoodType.clear_block, new MoodClearBlock(ai));
    }


    /**
     * The order matters: after an auto-finish back to patrol, the attack check in the same call
     * can already roll, and the defense check runs last, so it can replace an attack mood chosen
     * moments earlier, since attack moods are not defensive.
     */
    void apply() {
        currentMood.apply();
        checkToAutoFinishCurrentMood();
        checkToStartAttack();
        checkForDefense();
        checkToDetectSpy();
    }


    /**
     * After a scan the next one waits 100 to 139 calls.
     */
    private void checkToDetectSpy() {
        if (spyDetectionCounter > 0) {
            spyDetectionCounter--;
            return;
        }
        detectSpy();
        spyDetectionCounter = 100 + YioGdxGame.random.nextInt(40);
    }


    /**
     * At most one spider is unmasked per scan: the first disguised enemy spider found, in
     * base-area order.
     */
    private void detectSpy() {
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.spiderComponent.enabled) continue;
                if (!unit.spiderComponent.disguised) continue;
                unit.spiderComponent.disguised = false;
                return;
            }
        }
    }


    private void checkForDefense() {
        // defense is checked only every second call
        skipDefense = !skipDefense;
        if (skipDefense) return;
        if (ai.lastEffortMode) return;
        // While a defensive mood is active, the choice between defensive moods is not revisited
        // until that mood ends.
        if (isDefensive(currentMood.getType())) return;
        if (!areEnemiesInBaseArea()) return;
        int countEnemiesInBaseArea = countEnemiesInBaseArea();
        setMood(getDefenseMood(currentMood.countCombatUnits(), countEnemiesInBaseArea));
    }


    /**
     * Example: 10 of ours against 40 gives 10 < 13.2, so accumulation; 50 against 40 gives 50 <
     * 80, so defense_major; 80 against 40 fails both tests, so defense_minor.
     */
    MoodType getDefenseMood(int ours, int theirs) {
        if (ours < theirs * 0.33) return MoodType.accumulation;
        if (ours < theirs * 2) return MoodType.defense_major;
        return MoodType.defense_minor;
    }


    int countEnemiesInBaseArea() {
        int counter = 0;
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;
                counter++;
            }
        }
        return counter;
    }


    /**
     * Uses the same filter as countEnemiesInBaseArea, but stops at the first match.
     */
    boolean areEnemiesInBaseArea() {
        for (Cell cell : ai.baseArea) {
            for (Unit unit : cell.localUnits) {
                if (unit.faction == faction) continue;
                if (!unit.hasWeapon()) continue;
                return true;
            }
        }
        return false;
    }


    boolean isDefensive(MoodType moodType) {
        switch (moodType) {
            default:
                return false;
            case defense_minor:
            case defense_major:
            case accumulation:
                return true;
        }
    }


    private void checkToStartAttack() {
        if (ai.lastEffortMode) return;
        if (currentMood.getType() != MoodType.patrol) return;

        if (nextAttackCountDown > 0) {
            nextAttackCountDown--;
            return;
        }

        // peacefulTime is compared against seconds played.
        if (objectsLayer.statisticsData.secondsPlayed < ai.getAiManager().peacefulTime) return;

        // Doubles keep the ratios below from using integer division; both threshold checks return
        // before the random roll.
        double totalUnits = objectsLayer.factionsWorker.getUnits(faction).size();
        double totalUnitCapacity = objectsLayer.unitsManager.limit;
        double ratioTotalUnitsToCapacity = totalUnits / totalUnitCapacity;
        int combatUnits = currentMood.countCombatUnits();
        double ratioCombatUnitsToTotal = combatUnits / totalUnits;
        double aggressiveness = getAggressiveness();

        // check army size to attack
        if (ratioTotalUnitsToCapacity < 0.2) return;

        // check combat units to attack
        if (ratioCombatUnitsToTotal < 0.25) return;

        // random chance to start attack
        if (YioGdxGame.random.nextDouble() > ratioTotalUnitsToCapacity * ratioCombatUnitsToTotal * aggressiveness) {
            nextAttackCountDown = 15 + YioGdxGame.random.nextInt(15);
            return;
        }

        // check if there are any enemies
        if (areThereAnyEnemies()) {
            // A detected block has already switched the mood to clear_block; the countdown stays
            // at 0, so the next roll comes as soon as patrol resumes.
            if (blockDetector.checkForBlock(this)) return;

            setMood(getMoodForAttack(combatUnits, ratioTotalUnitsToCapacity, ratioCombatUnitsToTotal));
        }

        // Reached after a successful roll with no block; like a failed roll, it waits 15 to 29
        // calls before the next try.
        nextAttackCountDown = 15 + YioGdxGame.random.nextInt(15);
    }


    /**
     * Any difficulty other than normal or easy gets full aggressiveness.
     */
    double getAggressiveness() {
        switch (ai.getDifficulty()) {
            default:
                return 1;
            case normal:
                return 0.4;
            case easy:
                return 0.1;
        }
    }


    boolean areThereAnyEnemies() {
        for (Faction otherFaction : Faction.values()) {
            if (faction == otherFaction) continue;
            if (!objectsLayer.factionsWorker.isPresent(otherFaction)) continue;
            return true;
        }
        return false;
    }


    /**
     * Fewer than 15 combat units always means sabotage, and a unit count above 90% of the limit
     * always means full attack; otherwise the odds are 15% sabotage, 35% partial attack, 20%
     * attack with distraction and 30% full attack.
     */
    private MoodType getMoodForAttack(int combatUnits, double ratioTotalUnitsToCapacity, double ratioCombatUnitsToTotal) {
        if (combatUnits < 15) return MoodType.sabotage;
        if (ratioTotalUnitsToCapacity > 0.9) return MoodType.full_attack;
        double v = YioGdxGame.random.nextDouble();
        if (v < 0.15) return MoodType.sabotage;
        if (v < 0.5) return MoodType.partial_attack;
        if (v < 0.7) return MoodType.attack_with_distraction;
        return MoodType.full_attack;
    }


    private void checkToAutoFinishCurrentMood() {
        if (!currentMood.isReadyToFinish()) return;
        setMood(MoodType.patrol);
    }


    /**
     * The current mood is dropped only if it targeted the destroyed faction.
     */
    public void onCyberBrainDestroyed(Faction deadCyberFaction) {
        if (currentMood.targetFaction != deadCyberFaction) return;
        setMood(MoodType.patrol);
    }


    public void onUnitDied(Unit unit) {
        currentMood.onUnitDied(unit);
    }


    public void setMood(MoodType moodType) {
        // Asking for the type that is already active does nothing, so onEnd and onBegin are not
        // run again.
        if (currentMood.getType() == moodType) return;
        currentMood.onEnd();
        currentMood = mapMoods.get(moodType);
        currentMood.onBegin();
        currentMood.regroupFlags();
        checkToShowMoodChange();
    }


    private void checkToShowMoodChange() {
        if (!DebugFlags.showAiMoodOnCyberBrain) return;
    }
}
