/*
 * Restores the barbarian setup from the barbarians section, a '>'-separated list of up to eight
 * fields. The behavior field is applied first and decides which of the other fields are read.
 * Passive barbarians use army size, faction, weapon type, hiding spots and an optional
 * initial-spawn flag. Active barbarians use faction, spawns and waves.
 */
package yio.tro.psina.game.export;

import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.barbarians.BarbarianBehavior;
import yio.tro.psina.game.general.barbarians.BarbariansManager;
import yio.tro.psina.game.general.barbarians.PassiveBarbariansWorker;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.WeaponType;

public class IwBarbarians extends AbstractImportWorker {

    public IwBarbarians(GameController gameController) {
        super(gameController);
    }


    @Override
    protected String getDefaultSectionName() {
        return "barbarians";
    }


    @Override
    protected void apply() {
        BarbariansManager barbariansManager = getObjectsLayer().barbariansManager;
        PassiveBarbariansWorker passiveBarbariansWorker = barbariansManager.passiveBarbariansWorker;
        String[] split = source.split(">");

        // 0 - behavior
        // 1 - overall army size
        // 2 - faction
        // 3 - weapon type
        // 4 - hiding spots
        // 5 - spawns
        // 6 - waves
        // 7 - initial spawn performed

        barbariansManager.setBehavior(BarbarianBehavior.valueOf(split[0]));

        // Switches on the behavior that was just set, so fields that belong to the other behavior
        // are ignored even when present; a behavior with no case here only gets setBehavior.
        switch (barbariansManager.behavior) {
            case passive:
                passiveBarbariansWorker.setOverallArmySize(Integer.valueOf(split[1]));
                barbariansManager.setFaction(Faction.valueOf(split[2]));
                passiveBarbariansWorker.setWeaponType(WeaponType.valueOf(split[3]));
                barbariansManager.decodeHidingSpots(split[4]);
                // Runs after army size, weapon type and hiding spots are loaded, so it works from
                // the decoded values.
                passiveBarbariansWorker.updateAverageGroupSize();
                // The eighth field is optional; with seven or fewer fields the initial-spawn flag
                // keeps its current value.
                if (split.length > 7) passiveBarbariansWorker.setInitialSpawnPerformed(Boolean.valueOf(split[7]));
                break;
            case active:
                barbariansManager.setFaction(Faction.valueOf(split[2]));
                barbariansManager.decodeSpawns(split[5]);
                barbariansManager.decodeWaves(split[6]);
                break;
        }
    }
}
