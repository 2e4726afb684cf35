/*
 * Checks whether this faction's cyber brain can reach each enemy cyber brain by moving across
 * cells. A flood fill from its own brain writes a new random number into algoValue for every cell
 * it reaches; an enemy brain whose cell lacks that number cannot be reached. The first such enemy
 * is stored in blockedFaction and the army is switched to clear_block.
 */
package yio.tro.psina.game.general.ai;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;

public class AiBlockDetector {

    ObjectsLayer objectsLayer;
    Faction faction;
    /**
     * A new random value on each check, so marks left from earlier fills almost never match and
     * algoValue needs no reset pass.
     */
    int reachIndex;
    WaveWorker waveReach;
    public Faction blockedFaction;


    public AiBlockDetector(ObjectsLayer objectsLayer, Faction faction) {
        this.objectsLayer = objectsLayer;
        this.faction = faction;
        initWaves();
    }


    private void initWaves() {
        waveReach = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell cell, Cell fromCell) {
                if (!cell.active) return false;
                // only cyber brains can be passed through among buildings
                if (cell.hasBuilding()) return !cell.building.isNot(BuildingType.cyber_brain);
                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell fromCell) {
                cell.algoValue = reachIndex;
            }
        };
    }


    boolean checkForBlock(AiArmy aiArmy) {
        reachIndex = YioGdxGame.random.nextInt();
        Building ownCyberBrain = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        // Without its own brain, no block is reported.
        if (ownCyberBrain == null) return false;
        waveReach.apply(ownCyberBrain.occupiedCells[0]);
        // Stops at the first unreachable enemy; the enemies after it are not checked.
        for (Faction enemyFaction : Faction.values()) {
            if (enemyFaction == faction) continue;
            if (!objectsLayer.factionsWorker.isPresent(enemyFaction)) continue;
            Building enemyCyberBrain = objectsLayer.buildingsManager.findBuilding(BuildingType.cyber_brain, enemyFaction);
            if (enemyCyberBrain == null) continue;

            if (enemyCyberBrain.occupiedCells[0].algoValue != reachIndex) {
                // path is blocked
                blockedFaction = enemyFaction;
                aiArmy.setMood(MoodType.clear_block);
                return true;
            }
        }
        return false;
    }

}
