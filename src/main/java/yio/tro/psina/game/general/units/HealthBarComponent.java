/*
 * Keeps two rectangles for a unit's health bar: a full-size bar placed above the unit's view
 * circle, and a foreground bar whose width is the hp fraction of the full width, centred inside
 * it. onSpawned sizes the full bar from the unit's radius, and onHpChanged only raises a flag.
 * move repositions both bars on every call but recomputes the foreground width only when that flag
 * is set.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.stuff.RectangleYio;

public class HealthBarComponent {

    Unit unit;
    boolean needToUpdateWidth;
    public RectangleYio fullPosition;
    public RectangleYio foregroundPosition;


    public HealthBarComponent(Unit unit) {
        this.unit = unit;

        fullPosition = new RectangleYio();
        foregroundPosition = new RectangleYio();
    }


    void move() {
        updateFullPosition();
        checkToUpdateWidth();
        updateForegroundPosition();
    }


    private void checkToUpdateWidth() {
        if (!needToUpdateWidth) return;

        needToUpdateWidth = false;
        updateForegroundWidth();
    }


    private void updateForegroundPosition() {
        // Centres the foreground inside the full bar, so it shrinks from both ends. Example: full
        // x 10 and width 16, foreground width 8 gives x = 10 + 8 - 4 = 14.
        foregroundPosition.x = fullPosition.x + fullPosition.width / 2 - foregroundPosition.width / 2;
        foregroundPosition.y = fullPosition.y;
    }


    public boolean isVisible() {
        // A full-health unit (hp 1) hides the bar, and so does a unit at hp 0.
        return 0 < unit.hp && unit.hp < 1;
    }


    private void updateFullPosition() {
        fullPosition.x = unit.viewPosition.center.x - fullPosition.width / 2;
        fullPosition.y = unit.viewPosition.center.y + 1.3f * unit.viewPosition.radius;
    }


    void onSpawned() {
        fullPosition.width = unit.position.radius * 1.6f;
        fullPosition.height = unit.position.radius * 0.25f;
        onHpChanged();
    }


    void onHpChanged() {
        needToUpdateWidth = true;
    }


    private void updateForegroundWidth() {
        // setBy copies the whole full rectangle, including its height. Only the width is then
        // scaled by hp, and updateForegroundPosition later overwrites x and y.
        foregroundPosition.setBy(fullPosition);
        foregroundPosition.width = (float) (unit.hp * fullPosition.width);
    }

}
