/*
 * Targets buildings of the faction that blockDetector reports as blocking, but only those
 * bordering the region reachable from this faction's cyber brain. onBegin floods from the brain's
 * first cell through active cells that are empty or hold a cyber brain, and tags each reached
 * cell's algoValue with a random reachIndex. updateBlockBuildings then collects buildings of the
 * blocked faction that stand on active, untagged cells next to tagged cells. regroupFlags sends
 * the single flag to a tagged cell beside one of those buildings, picked at random. The mood
 * finishes as soon as any listed building is no longer alive.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;

public class MoodClearBlock extends AbstractAiMood{

    WaveWorker waveReach;
    /**
     * A fresh random tag per flood means the cells never need clearing, because values left by
     * earlier floods simply fail to match.
     */
    int reachIndex;
    ArrayList<Building> blockBuildings;
    Faction blockedFaction;


    public MoodClearBlock(ArtificialIntelligence ai) {
        super(ai);

        blockBuildings = new ArrayList<>();
        initWaves();
    }


    private void initWaves() {
        waveReach = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell fieldCell, Cell neighbor) {
                if (!fieldCell.active) return false;
                if (fieldCell.hasBuilding()) {
                    // Cyber brain cells are let through so the flood can cross the cells it starts
                    // from.
                    if (fieldCell.building.isNot(BuildingType.cyber_brain)) return false;
                }
                return true;
            }

            @Override
            protected void onCellReached(Cell fieldCell, Cell neighbor) {
                fieldCell.algoValue = reachIndex;
            }
        };
    }


    @Override
    public MoodType getType() {
        return MoodType.clear_block;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {
        // Without a cyber brain, nothing is refreshed and blockBuildings keeps its previous
        // contents.
        if (getCyberBrain() == null) return;
        blockedFaction = ai.aiArmy.blockDetector.blockedFaction;
        reachIndex = YioGdxGame.random.nextInt();
        waveReach.apply(getCyberBrain().occupiedCells[0]);
        updateBlockBuildings();

        System.out.println(faction + " AI entered 'clear block' mood against " + blockedFaction);
    }


    private void updateBlockBuildings() {
        blockBuildings.clear();
        for (Cell inCell : objectsLayer.cellField.activeCells) {
            if (inCell.algoValue != reachIndex) continue;

            for (Cell outCell : inCell.adjacentCells) {
                if (!outCell.active) continue;
                if (outCell.algoValue == reachIndex) continue;
                if (!outCell.hasBuilding()) continue;
                Building outBuilding = outCell.building;
                if (outBuilding.faction != blockedFaction) continue;
                // A building occupying several cells can border tagged cells more than once, so it
                // is added only once.
                if (blockBuildings.contains(outBuilding)) continue;

                blockBuildings.add(outBuilding);
            }
        }
    }


    @Override
    void onEnd() {

    }


    /**
     * Returns the first tagged cell touching any cell the building occupies, or null if there is
     * none.
     */
    Cell getReachableAdjacentCell(Building building) {
        for (Cell oCell : building.occupiedCells) {
            for (Cell aCell : oCell.adjacentCells) {
                if (aCell.algoValue == reachIndex) return aCell;
            }
        }
        return null;
    }


    @Override
    void regroupFlags() {
        // With nothing to attack, the flags are left as they are.
        if (blockBuildings.size() == 0) return;
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        attackBlockedBuilding();
    }


    private void attackBlockedBuilding() {
        Building building = blockBuildings.get(YioGdxGame.random.nextInt(blockBuildings.size()));
        Cell nCell = getReachableAdjacentCell(building);
        getFirstFlag().relocate(nCell);
    }


    @Override
    boolean isReadyToFinish() {
        // Finishing needs only one listed building to die; with an empty list the mood never
        // finishes on its own.
        for (Building blockBuilding : blockBuildings) {
            if (!blockBuilding.isAlive()) return true;
        }

        return false;
    }


    @Override
    void apply() {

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
