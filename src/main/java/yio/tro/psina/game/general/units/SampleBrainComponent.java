/*
 * Makes a unit wander. move forwards to a RepeatYio built with period 3, whose action calls apply.
 * apply does nothing while the walking component reports travel. Otherwise it sends the unit
 * either to a pending manual target or to a random building-free active cell. applyManualTarget
 * switches to manual mode for good and stops the current walk, so the next apply issues the new
 * goal.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.RepeatYio;

public class SampleBrainComponent extends BrainComponent{

    RepeatYio<SampleBrainComponent> repeatApply;
    public Cell targetMineralCell;
    ArrayList<Cell> tempList;
    boolean manualTargetEnabled;
    Cell manualTargetCell;


    public SampleBrainComponent(Unit unit) {
        super(unit);
        targetMineralCell = null;
        tempList = new ArrayList<>();
        manualTargetEnabled = false;
        manualTargetCell = null;

        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<SampleBrainComponent>(this, 3) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    @Override
    void move() {
        repeatApply.move();
    }


    @Override
    void apply() {
        if (isUnitInTravel()) return;

        // Once manual mode is on, the unit never returns to random wandering, even after its
        // manual target has been used up.
        if (manualTargetEnabled) {
            goToManualTarget();
            return;
        }

        goToRandomFreeCell();
    }


    private void goToManualTarget() {
        if (manualTargetCell == null) return;
        if (unit.cell == manualTargetCell) return;

        unit.goTo(manualTargetCell);
        // The target is cleared after one goTo, so the order is issued once; later applies in
        // manual mode leave the unit idle.
        manualTargetCell = null;
    }


    public void applyManualTarget(Cell manualTargetCell) {
        manualTargetEnabled = true;
        this.manualTargetCell = manualTargetCell;
        unit.walkingComponent.stop();
    }


    /**
     * Rejection sampling: random active cells are drawn until one without a building comes up.
     * With an empty active list nextInt(0) throws IllegalArgumentException.
     */
    private void goToRandomFreeCell() {
        ArrayList<Cell> cells = getCellField().activeCells;
        Cell cell;

        do {
            cell = cells.get(YioGdxGame.random.nextInt(cells.size()));
        } while (cell.hasBuilding());

        unit.goTo(cell);
    }


    private boolean isUnitInTravel() {
        return unit.walkingComponent.isInTravel();
    }


    private CellField getCellField() {
        return unit.unitsManager.objectsLayer.cellField;
    }

}
