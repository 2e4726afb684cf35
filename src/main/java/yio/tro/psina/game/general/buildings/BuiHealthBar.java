/*
 * Keeps a health bar above a building, shown only while hp lies strictly between 0 and 1.
 * onSpawned must run first to size the bar. Each move then places the full bar above the building,
 * rebuilds the foreground width only after onHpChanged has flagged it, and centers the foreground
 * inside the full bar.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.stuff.RectangleYio;

public class BuiHealthBar {

    Building building;
    public RectangleYio fullPosition;
    public RectangleYio foregroundPosition;
    boolean needToUpdateWidth;


    public BuiHealthBar(Building building) {
        this.building = building;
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
        // Centering makes the bar shrink from both ends: at hp 0.5, a 36 wide bar gets an 18 wide
        // foreground that starts 9 in.
        foregroundPosition.x = fullPosition.x + fullPosition.width / 2 - foregroundPosition.width / 2;
        foregroundPosition.y = fullPosition.y;
    }


    public boolean isVisible() {
        return building.hp > 0 && building.hp < 1;
    }


    private void updateFullPosition() {
        fullPosition.x = building.position.center.x - fullPosition.width / 2;
        fullPosition.y = building.position.center.y + building.position.radius - getCellRadius() * 0.35f;
    }


    void onSpawned() {
        // With cell size 40 the cell radius is 20, so the bar is 36 wide and 2.5 high.
        fullPosition.width = getCellRadius() * 1.8f;
        fullPosition.height = getCellRadius() * 0.125f;
        onHpChanged();
    }


    private float getCellRadius() {
        return building.buildingsManager.objectsLayer.cellField.cellSize / 2;
    }


    void onHpChanged() {
        needToUpdateWidth = true;
    }


    private void updateForegroundWidth() {
        foregroundPosition.setBy(fullPosition);
        foregroundPosition.width *= building.hp;
    }
}
