/*
 * A poolable, animated circle that marks a selection of k cells across. spawn sizes it to k cells,
 * starts the selection fade and the radius animation, and snaps its center to the grid. Each move
 * call then advances both animations and recomputes the circle and icon radii. The pool can remove
 * it once the selection alpha falls to zero. reset clears the red and invalid flags along with all
 * geometry.
 */
package yio.tro.psina.game.touch_modes;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.SelectionEngineYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class TmbSelection implements ReusableYio{

    public CircleYio position;
    public SelectionEngineYio selectionEngineYio;
    FactorYio rFactor;
    public CircleYio iconPosition;
    public boolean red;
    public boolean invalid;
    /**
     * This is half the width of k cells, set in spawn; the animated radius scales from it.
     */
    float defRadius;


    public TmbSelection() {
        position = new CircleYio();
        selectionEngineYio = new SelectionEngineYio();
        rFactor = new FactorYio();
        iconPosition = new CircleYio();
    }


    @Override
    public void reset() {
        position.reset();
        selectionEngineYio.reset();
        defRadius = 0;
        rFactor.reset();
        invalid = false;
        iconPosition.reset();
        red = false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        // This reports removal once the selection engine's alpha has reached exactly zero.
        return selectionEngineYio.getAlpha() == 0;
    }


    void move() {
        selectionEngineYio.move();
        rFactor.move();
        updateRadius();
        updateIconRadius();
    }


    private void updateIconRadius() {
        iconPosition.radius = position.radius * 0.5f;
    }


    private void updateRadius() {
        float f = rFactor.getValue();
        // The radius is 0.95 times defRadius when the factor is 0 and 1.1 times when it is 1. For
        // example, defRadius 10 gives a radius between 9.5 and 11.
        position.radius = defRadius * (0.95f + 0.15f * f);
    }


    void spawn(PointYio touchPoint, int k, CellField cellField) {
        // For example, k = 3 and a cell size of 10 give a defRadius of 15, that is, one and a half
        // cells.
        this.defRadius = k * 0.5f * cellField.cellSize;
        position.radius = defRadius;
        selectionEngineYio.applySelection();
        rFactor.appear(MovementType.approach, 3);

        Cell cell = cellField.getCellByPoint(touchPoint);
        // If the touch is off the field, the center and the icon center keep their previous
        // values.
        if (cell == null) return;
        CircleYio cPos = cell.position;

        // even sizes snap to the cell corner nearest to the touch, odd sizes to the cell center
        if (k % 2 == 0) {
            // For example, with k = 2 and the touch up and to the right of the cell center, the
            // center moves by cPos.radius along both axes, to the upper-right corner.
            if (touchPoint.x > cPos.center.x) {
                position.center.x = cPos.center.x + cPos.radius;
            } else {
                position.center.x = cPos.center.x - cPos.radius;
            }
            if (touchPoint.y > cPos.center.y) {
                position.center.y = cPos.center.y + cPos.radius;
            } else {
                position.center.y = cPos.center.y - cPos.radius;
            }
        } else {
            position.center.setBy(cPos.center);
        }
        iconPosition.center.setBy(position.center);
        updateIconRadius();
    }
}
