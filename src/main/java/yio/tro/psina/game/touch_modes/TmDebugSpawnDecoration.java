/*
 * On a click over a cell, adds a heap of five green decorations there. It then resolves
 * collisions, randomizes shifts, refreshes the decorations manager and applies a cache update so
 * the new heap shows up. The other callbacks and the mode hooks do nothing, and camera movement
 * stays on.
 */
package yio.tro.psina.game.touch_modes;

import java.util.Random;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.decorations.DecorationsManager;
import yio.tro.psina.stuff.ColorYio;

public class TmDebugSpawnDecoration extends TouchMode {

    public TmDebugSpawnDecoration(GameController gameController) {
        super(gameController);
    }


    @Override
    public String getNameKey() {
        return "Debug spawn decoration";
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
        DecorationsManager decorationsManager = getObjectsLayer().decorationsManager;
        // A fresh unseeded Random is made on each click, so the layout of the heap differs from
        // click to click.
        decorationsManager.addHeap(
                new Random(),
                cell,
                5,
                ColorYio.green
        );
        // The cache update runs last, after every change to the decorations in this click.
        decorationsManager.applyCollisions(10);
        decorationsManager.randomizeShifts(new Random());
        decorationsManager.update();
        getObjectsLayer().cacheManager.applyUpdate();
        return true;
    }


    @Override
    public boolean isCameraMovementEnabled() {
        return true;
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
}
