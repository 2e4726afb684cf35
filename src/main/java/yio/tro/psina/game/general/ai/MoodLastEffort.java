/*
 * Runs a last stand around this faction's cyber brain. regroupFlags puts the single flag on the
 * free active cell next to the brain that lies closest to the field's centre. A periodic check
 * then decides whether to break out. On launch, a target faction is picked. Without a target or
 * its cyber brain, the army switches to patrol. Otherwise the flag moves to the empty active cell,
 * reachable from its current cell, that lies nearest the enemy brain. The mood never reports
 * itself finished, and after launch apply does nothing.
 */
package yio.tro.psina.game.general.ai;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;

public class MoodLastEffort extends AbstractAiMood{

    /**
     * Reset only in onBegin, so the attack launches at most once per entry into this mood.
     */
    boolean attackStarted;
    RepeatYio<MoodLastEffort> repeatCheckForAttack;
    WaveWorker waveActiveEmpty;


    public MoodLastEffort(ArtificialIntelligence ai) {
        super(ai);

        initRepeats();
        initWaves();
    }


    private void initWaves() {
        waveActiveEmpty = new WaveWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell fieldCell, Cell neighbor) {
                if (!fieldCell.active) return false;
                if (fieldCell.hasBuilding()) return false;
                return true;
            }
        };
    }


    private void initRepeats() {
        // Checks run at the interval argument 6 until the attack starts.
        repeatCheckForAttack = new RepeatYio<MoodLastEffort>(this, 6) {
            @Override
            public void performAction() {
                parent.checkToStartAttack();
            }
        };
        repeatCheckForAttack.setIgnoreRefreshRate(true);
    }


    @Override
    public MoodType getType() {
        return MoodType.last_effort;
    }


    @Override
    protected void onFlagAdded(Flag flag) {

    }


    @Override
    void onBegin() {
        attackStarted = false;
    }


    @Override
    void onEnd() {

    }


    @Override
    void regroupFlags() {
        ensureDesiredNumberOfFlags();
        resetFlagWeights();
        relocateFlagToCyberBrain(getFirstFlag());
    }


    @Override
    void apply() {
        if (attackStarted) return;
        repeatCheckForAttack.move();
    }


    private void checkToStartAttack() {
        if (attackStarted) return;
        if (!shouldStartAttack()) return;
        startAttack();
    }


    boolean shouldStartAttack() {
        double uCount = countCombatUnits();
        double aCount = getUnits().size();

        // For example, 12 combat units out of 15 exceed 11.25 and launch.
        if (uCount > 0.75 * aCount) return true;

        int inQueuesCount = countUnitsInQueues();
        int convertersCount = countConverters();

        // Otherwise the attack launches when production queues are short. For example, 3
        // converters with 5 queued units give 5 < 6. With no converters, 0 < 0 fails.
        return inQueuesCount < 2 * convertersCount;
    }


    int countConverters() {
        int c = 0;
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;

            c++;
        }
        return c;
    }


    private void startAttack() {
        attackStarted = true;
        updateTargetFaction();
        // Either branch leaves attackStarted true, so no further checks run.
        if (targetFaction == null || getCyberBrain(targetFaction) == null) {
            ai.aiArmy.setMood(MoodType.patrol);
        } else {
            getFirstFlag().relocate(findCellToAttack());
        }
    }


    Cell findCellToAttack() {
        Cell originCell = getFirstFlag().currentCell;
        // The flood covers empty active cells connected to the flag's cell, and those cells become
        // the candidate targets.
        waveActiveEmpty.apply(originCell, tempCellsList);

        // then find the closest one to enemy cyber brain
        PointYio tPoint = getCyberBrain(targetFaction).position.center;
        // Returns null if the flood produced no cells.
        Cell resultCell = findClosestCell(tempCellsList, tPoint);

        return resultCell;
    }


    int countUnitsInQueues() {
        int c = 0;
        for (Building building : getBuildings()) {
            if (!building.isConverter()) continue;

            // The cast relies on every converter carrying a BbConverter behavior.
            BbConverter converter = (BbConverter) building.behavior;
            c += converter.queue.size();
        }
        return c;
    }


    void relocateFlagToCyberBrain(Flag flag) {
        if (getCyberBrain() == null) return;
        updateTempCellsList();
        updateTempPoint();

        // When the brain has no free active neighbour, the flag falls back to the brain's own
        // first cell.
        if (tempCellsList.size() == 0) {
            Cell firstCell = getCyberBrain().occupiedCells[0];
            flag.relocate(firstCell);
            return;
        }

        Cell nCell = findClosestCell(tempCellsList, tempPoint);

        flag.relocate(nCell);
    }


    /**
     * Linear scan comparing fastDistanceTo values; the first of equal cells wins, and an empty
     * list gives null.
     */
    Cell findClosestCell(ArrayList<Cell> cells, PointYio viewPosition) {
        Cell closestCell = null;
        float minDist = 0;

        for (Cell tCell : cells) {
            float dist = viewPosition.fastDistanceTo(tCell.position.center);
            if (closestCell == null || dist < minDist) {
                closestCell = tCell;
                minDist = dist;
            }
        }

        return closestCell;
    }


    /**
     * Sets tempPoint to the centre of the cell field's rectangle.
     */
    private void updateTempPoint() {
        RectangleYio position = objectsLayer.cellField.position;
        tempPoint.set(
                position.x + position.width / 2,
                position.y + position.height / 2
        );
    }


    private void updateTempCellsList() {
        tempCellsList.clear();

        Building cyberBrain = getCyberBrain();

        if (cyberBrain == null) return;

        for (Cell alpha : cyberBrain.occupiedCells) {
            for (Cell beta : alpha.adjacentCells) {
                if (!beta.active) continue;
                // The brain's own cells are skipped. A neighbour touching several brain cells is
                // added more than once, which does not change the closest-cell result.
                if (cyberBrain.contains(beta)) continue;

                tempCellsList.add(beta);
            }
        }
    }


    @Override
    boolean isReadyToFinish() {
        // Never finishes by itself; the mood is left only through setMood.
        return false;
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
