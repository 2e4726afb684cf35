/*
 * Spawns a pooled Flash for each shot and advances all live flashes each frame. The pool is built
 * over the public flashes list, so flashes it hands out are the ones moveFlashes walks; move lets
 * the pool act before the flashes move.
 */
package yio.tro.psina.game.general.combat;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class MuzzleFlashesManager {

    ObjectPoolYio<Flash> poolFlashes;
    public ArrayList<Flash> flashes;
    ObjectsLayer objectsLayer;


    public MuzzleFlashesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        flashes = new ArrayList<>();
        initPools();
    }


    private void initPools() {
        poolFlashes = new ObjectPoolYio<Flash>(flashes) {
            @Override
            public Flash createObject() {
                return new Flash(MuzzleFlashesManager.this);
            }
        };
    }


    public void onBulletFired(Unit unit) {
        Flash flash = poolFlashes.getFreshObject();
        // The unit must be assigned before onSpawned, which reads its angle and radius.
        flash.unit = unit;
        flash.onSpawned();
    }


    public void move() {
        poolFlashes.move();

        moveFlashes();
    }


    private void moveFlashes() {
        for (Flash flash : flashes) {
            flash.move();
        }
    }

}
