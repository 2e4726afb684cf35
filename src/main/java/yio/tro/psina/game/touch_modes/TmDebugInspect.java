/*
 * On a click over a cell, plays the coin sound and shows the cell's text in a notification. It
 * prints the cell to standard output together with its units' walking, task, weapon and combat
 * state. It also prints the cell's minerals, the construction plan found for the cell, and the
 * first queued entry of a converter building there. The other touch callbacks and the mode hooks
 * do nothing.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.SoundManager;
import yio.tro.psina.SoundType;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;

public class TmDebugInspect extends TouchMode {

    public TmDebugInspect(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "TmDebugInspect";
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public void move() {

    }


    @Override
    public boolean onClick() {
        Cell cell = getCurrentlyTouchedCell();
        if (cell == null) return false;

        SoundManager.playSound(SoundType.coin);
        System.out.println();
        System.out.println("TmDebugInspect.onClick");
        System.out.println("cell = " + cell);
        // The notification gets only the cell's string; everything else goes to the console.
        Scenes.notification.show("" + cell);

        if (cell.localUnits.size() > 0) {
            System.out.println("cell.units.size() = " + cell.localUnits.size());
            for (Unit unit : cell.localUnits) {
                showUnitInfo(unit);
            }
        }

        for (Mineral mineral : cell.localMinerals) {
            System.out.println("- " + mineral);
        }

        // The plan is looked up by cell alone, without a faction.
        ConstructionPlan constructionPlan = getObjectsLayer().constructionPlansManager.getPlanSlowly(cell);
        if (constructionPlan != null) {
            System.out.println("constructionPlan = " + constructionPlan);
        }

        // The hasBuilding check comes first because checkToShowConverterInfo dereferences
        // cell.building.
        if (cell.hasBuilding()) {
            checkToShowConverterInfo(cell);
        }

        return true;
    }


    private void showUnitInfo(Unit unit) {
        System.out.println();
        System.out.println("unit.walkingComponent.isInTravel() = " + unit.walkingComponent.isInTravel());
        System.out.println("unit.brainComponent.currentTask = " + unit.brainComponent.currentTask);
        System.out.println("unit.weaponComponent.holsteredMode = " + unit.weaponComponent.holsteredMode);
        System.out.println("unit.combatComponent.hasTarget() = " + unit.combatComponent.hasTarget());
        // Target details are printed only when the unit has a target.
        if (unit.combatComponent.hasTarget()) {
            System.out.println("unit.combatComponent.focusFactor.getValue() = " + unit.combatComponent.focusFactor.getValue());
            System.out.println("unit.combatComponent.targetUnit = " + unit.combatComponent.targetUnit);
            System.out.println("unit.combatComponent.targetBuilding = " + unit.combatComponent.targetBuilding);
        }
    }


    private void checkToShowConverterInfo(Cell cell) {
        // The cast below is reached only after isConverter passes. An empty queue prints nothing.
        if (!cell.building.isConverter()) return;
        BbConverter bbConverter = (BbConverter) cell.building.behavior;
        if (bbConverter.queue.size() == 0) return;
        System.out.println("bbConverter.queue.get(0) = " + bbConverter.queue.get(0));
    }


    @Override
    public void onTouchDown() {

    }


    @Override
    public void onTouchDrag() {

    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
    }
}
