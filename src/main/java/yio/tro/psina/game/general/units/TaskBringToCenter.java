/*
 * Has a unit gather loose, unowned minerals that are not already near the middle of the cell field
 * and drop them on random cells near that middle. On each apply call it waits while the unit
 * travels. Empty-handed, it picks up any qualifying mineral within five unit radii, or else walks
 * toward the closest qualifying one. Carrying, it drops the mineral once the unit's cell is near
 * the middle, or walks to a random near-middle cell. apply never marks the task completed.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class TaskBringToCenter extends AbstractTask {

    /**
     * Scratch point that isCellNearCenter refills with the field's midpoint on every call.
     */
    PointYio tempPoint;


    public TaskBringToCenter(Unit unit) {
        super(unit);

        tempPoint = new PointYio();
    }


    @Override
    public void apply() {
        if (isUnitInTravel()) return;

        if (!unit.hasMineral()) {
            Mineral mineral = findGoodMineralToPickUpNearby();

            if (mineral != null) {
                // A mineral within the nearby radius is picked up straight away, without walking
                // to its cell first.
                unit.pickUp(mineral);
                return;
            }

            mineral = findClosestGoodMineral();

            // With no qualifying mineral, the unit idles until the next call.
            if (mineral != null) {
                unit.goTo(mineral.currentCell);
            }

            return;
        }

        if (isCellNearCenter(unit.cell)) {
            // The mineral goes to a freshly chosen random near-middle cell, not necessarily the
            // unit's own cell.
            unit.dropTo(getRandomCellNearCenter());
            return;
        }

        Cell cell = getRandomCellNearCenter();

        unit.goTo(cell);
    }


    /**
     * Rejection sampling: it draws random active cells until one lies near the middle.
     */
    private Cell getRandomCellNearCenter() {
        ArrayList<Cell> cells = getObjectsLayer().cellField.activeCells;
        Cell cell;

        do {
            cell = cells.get(YioGdxGame.random.nextInt(cells.size()));
            if (isCellNearCenter(cell)) return cell;
        } while (true);
    }


    private Mineral findClosestGoodMineral() {
        float currentD, minD = 0;
        Mineral result = null;

        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!isMineralGood(mineral)) continue;
            currentD = mineral.viewPosition.center.distanceTo(unit.viewPosition.center);
            if (result == null || currentD < minD) {
                result = mineral;
                minD = currentD;
            }
        }

        return result;
    }


    private Mineral findGoodMineralToPickUpNearby() {
        for (Mineral mineral : getObjectsLayer().mineralsManager.minerals) {
            if (!isMineralGood(mineral)) continue;
            // Example: with a unit radius of 8, minerals more than 40 away are skipped.
            if (mineral.viewPosition.center.distanceTo(unit.viewPosition.center) > 5 * unit.viewPosition.radius) continue;
            return mineral;
        }

        return null;
    }


    private boolean isMineralGood(Mineral mineral) {
        if (mineral.isOwned()) return false;
        // Excluding minerals already near the middle keeps delivered minerals from being carried
        // again.
        if (isCellNearCenter(mineral.currentCell)) return false;

        return true;
    }


    private boolean isCellNearCenter(Cell cell) {
        RectangleYio fieldPosition = getObjectsLayer().cellField.position;
        tempPoint.x = fieldPosition.x + fieldPosition.width / 2;
        tempPoint.y = fieldPosition.y + fieldPosition.height / 2;
        float d = cell.position.center.distanceTo(tempPoint);
        // Near means closer than four cell radii. Example: radius 10 gives a distance below 40
        // from the midpoint.
        return d < 4 * cell.position.radius;
    }
}
