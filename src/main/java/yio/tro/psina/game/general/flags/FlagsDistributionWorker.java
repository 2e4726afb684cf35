/*
 * Shares each faction's eligible units among that faction's flags in proportion to flag weight.
 * update collects the eligible units and the faction's flags into reused lists, computes each
 * flag's target count, buffers units with no flag, moves surplus units from over-full flags into
 * the buffer, and then fills under-full flags from it. updateAll covers every faction through a
 * RepeatYio built with 60 and driven by move, and a single faction can be updated on demand, for
 * example when a flag spawns or is removed. A passive barbarian faction is skipped unless the
 * update is forced.
 */
package yio.tro.psina.game.general.flags;

import java.util.ArrayList;

import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.RepeatYio;

public class FlagsDistributionWorker {

    FlagsManager flagsManager;
    /**
     * Scratch lists refilled on every update: the faction's flags, its eligible units, and
     * eligible units waiting for a flag.
     */
    ArrayList<Flag> currentFlags;
    private ArrayList<Unit> units;
    private ArrayList<Unit> buffer;
    /**
     * Held as a float so weight / sumWeight is real division rather than integer division.
     */
    float sumWeight;
    RepeatYio<FlagsDistributionWorker> repeatUpdate;


    public FlagsDistributionWorker(FlagsManager flagsManager) {
        this.flagsManager = flagsManager;

        currentFlags = new ArrayList<>();
        units = new ArrayList<>();
        buffer = new ArrayList<>();

        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<FlagsDistributionWorker>(this, 60) {
            @Override
            public void performAction() {
                parent.updateAll();
            }
        };
    }


    void move() {
        repeatUpdate.move();
    }


    void updateAll() {
        for (Faction faction : Faction.values()) {
            update(faction);
        }
    }


    public void update(Faction faction) {
        update(faction, false);
    }


    public void update(Faction faction, boolean force) {
        if (!force && checkForPassiveBarbarians(faction)) return;

        updateUnits(faction);
        // With no eligible units or no flags the method returns early, and existing assignments
        // stay as they are.
        if (units.size() == 0) return;

        updateCurrentFlags(faction);
        if (currentFlags.size() == 0) return;

        updateSumWeight();

        updateTempTargetValues();

        // Freeing comes before assigning, so units taken from over-full flags can refill other
        // flags in the same pass.
        updateBuffer();
        checkToFreeUnits();
        checkToAssignUnits();
    }


    /**
     * True only when barbarians behave passively and this is their faction.
     */
    private boolean checkForPassiveBarbarians(Faction faction) {
        BarbariansManager barbariansManager = flagsManager.objectsLayer.barbariansManager;
        if (barbariansManager.behavior != BarbarianBehavior.passive) return false;
        return barbariansManager.faction == faction;
    }


    private void updateBuffer() {
        buffer.clear();

        for (Unit unit : units) {
            if (unit.flag != null) continue;
            buffer.add(unit);
        }
    }


    private void checkToAssignUnits() {
        // Under-full flags take units from the front of the buffer in order; once the buffer is
        // empty, the remaining deficit is left unfilled.
        for (Flag flag : currentFlags) {
            int deficleToAssign = flag.tempTargetValue - flag.assignedUnits.size();
            if (deficleToAssign <= 0) continue;

            for (int i = 0; i < deficleToAssign; i++) {
                if (buffer.size() == 0) continue;

                Unit unit = buffer.get(0);
                buffer.remove(unit);
                flag.addUnit(unit);
            }
        }
    }


    /**
     * Over-full flags give up their earliest-assigned units first, and each freed unit goes into
     * the buffer.
     */
    private void checkToFreeUnits() {
        for (Flag flag : currentFlags) {
            int excess = flag.assignedUnits.size() - flag.tempTargetValue;
            if (excess <= 0) continue;

            for (int i = 0; i < excess; i++) {
                Unit unit = flag.assignedUnits.get(0);
                flag.removeUnit(unit);
                buffer.add(unit);
            }
        }
    }


    /**
     * Prints the eligible unit count and every flag's target, for inspecting a distribution.
     */
    private void showTempTargetValuesInConsole() {
        System.out.println();
        System.out.println("FlagsDistributionWorker.showTempTargetValuesInConsole");
        System.out.println("units.size() = " + units.size());
        for (Flag flag : currentFlags) {
            System.out.println("- " + flag.tempTargetValue);
        }
    }


    /**
     * Each target is the floor of the flag's weight share; the units lost to rounding go one each
     * to the first flags. Example: weights 1 and 2 with 10 units give 3 and 6, leaving 1 over, so
     * the first flag ends with 4. Each floor loses less than one unit, so dif is smaller than the
     * flag count and the index stays in range.
     */
    private void updateTempTargetValues() {
        for (Flag flag : currentFlags) {
            flag.tempTargetValue = (int) (flag.weight / sumWeight * units.size());
        }

        int dif = units.size() - getSumOfTempTargetValues();
        for (int i = 0; i < dif; i++) {
            currentFlags.get(i).tempTargetValue++;
        }
    }


    private int getSumOfTempTargetValues() {
        int sum = 0;

        for (Flag flag : currentFlags) {
            sum += flag.tempTargetValue;
        }

        return sum;
    }


    private void updateSumWeight() {
        sumWeight = 0;

        for (Flag flag : currentFlags) {
            sumWeight += flag.weight;
        }
    }


    private void updateUnits(Faction faction) {
        units.clear();

        ArrayList<Unit> factionUnits = flagsManager.objectsLayer.factionsWorker.getUnits(faction);
        // getUnits returns null only for a faction with no map entry; the list is then left empty.
        if (factionUnits == null) return;

        for (Unit unit : factionUnits) {
            // Units without a walking ball, with a holstered weapon or with teleport enabled are
            // not distributed.
            if (unit.walkingComponent.ball == null) continue;
            if (unit.weaponComponent.holsteredMode) continue;
            if (unit.teleportComponent.enabled) continue;

            units.add(unit);
        }
    }


    private void updateCurrentFlags(Faction faction) {
        currentFlags.clear();

        for (Flag flag : flagsManager.flags) {
            if (flag.faction != faction) continue;
            currentFlags.add(flag);
        }
    }

}
