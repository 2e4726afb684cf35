/*
 * Lighting editor: a touch down puts a bulb on the touched cell, dragging sets the radius of the
 * last bulb in the manager's list to the distance from that cell's centre to the finger, and a
 * click near a bulb removes it. Lighting values are recomputed on every drag, while cache updates
 * are limited to one per 200 ms.
 */
package yio.tro.psina.game.touch_modes;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.lighting.Bulb;
import yio.tro.psina.game.general.lighting.LightingManager;
import yio.tro.psina.game.view.game_renders.GameRender;
import yio.tro.psina.game.view.game_renders.GameRendersList;

public class TmEditLighting extends TouchMode{


    /**
     * Cell of the latest touch down; null means the press was outside the field, and drags then do
     * nothing.
     */
    Cell tdCell;
    /**
     * Time of the last cache update, used to limit updates during drags.
     */
    long lastCacheUpdateTime;


    public TmEditLighting(GameController gameController) {
        super(gameController);
    }


    @Override
    public void onModeBegin() {

    }


    @Override
    public void onModeEnd() {

    }


    @Override
    public boolean isCameraMovementEnabled() {
        return false;
    }


    @Override
    public void move() {

    }


    @Override
    public void onTouchDown() {
        tdCell = getCurrentlyTouchedCell();
        if (tdCell == null) return;

        getObjectsLayer().lightingManager.addBulb(tdCell);
        getObjectsLayer().cacheManager.applyUpdate();
        lastCacheUpdateTime = System.currentTimeMillis();
    }


    @Override
    public void onTouchDrag() {
        if (tdCell == null) return;
        LightingManager manager = getObjectsLayer().lightingManager;
        ArrayList<Bulb> bulbs = manager.bulbs;
        if (bulbs.size() == 0) return;

        Bulb bulb = bulbs.get(bulbs.size() - 1);
        bulb.radius = tdCell.position.center.distanceTo(gameController.currentTouchConverted);
        manager.updateLightingValues();

        // Example: after an update at t=1000, drags at 1100 and 1150 skip the cache, and a drag at
        // 1200 refreshes it.
        if (System.currentTimeMillis() < lastCacheUpdateTime + 200) return;
        getObjectsLayer().cacheManager.applyUpdate();
        lastCacheUpdateTime = System.currentTimeMillis();
    }


    @Override
    public void onTouchUp() {

    }


    @Override
    public boolean onClick() {
        Cell touchedCell = getCurrentlyTouchedCell();
        if (touchedCell == null) return false;

        LightingManager manager = getObjectsLayer().lightingManager;
        Bulb bulb = manager.getClosestBulb(gameController.currentTouchConverted);

        if (bulb == null) return false;

        // Removal reach is twice the touched cell's radius, measured from the centre of the bulb's
        // cell.
        if (gameController.currentTouchConverted.distanceTo(bulb.cell.position.center) < 2 * touchedCell.position.radius) {
            manager.removeBulb(bulb);
            getObjectsLayer().cacheManager.applyUpdate();
            return true;
        }

        return false;
    }


    @Override
    public String getNameKey() {
        return "TmEditLighting";
    }


    @Override
    public GameRender getRender() {
        return GameRendersList.getInstance().renderTmEditLighting;
    }

}
