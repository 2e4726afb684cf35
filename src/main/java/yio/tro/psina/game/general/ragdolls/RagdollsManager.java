/*
 * Keeps the ragdolls left by dead units. onUnitDied takes a Ragdoll from the pool and spawns it
 * from the unit, and move() advances the pool and every ragdoll on each call. A RepeatYio created
 * with 90 is driven from move() and calls removeDeadRagdolls. Removal gathers the ready ragdolls
 * into tempList, asks the cache manager to render ragdolls while they are still listed, then takes
 * them out through the pool.
 */
package yio.tro.psina.game.general.ragdolls;

import java.util.ArrayList;
import java.util.Random;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class RagdollsManager {

    /**
     * Pool built over the ragdolls list; ragdolls leave that list through removeFromExternalList.
     */
    ObjectPoolYio<Ragdoll> poolRagdolls;
    public ArrayList<Ragdoll> ragdolls;
    public ObjectsLayer objectsLayer;
    float wallElasticity;
    /**
     * Scratch list rebuilt on each removal pass, so ragdolls is never changed while it is being
     * iterated.
     */
    public ArrayList<Ragdoll> tempList;
    RepeatYio<RagdollsManager> repeatRemove;


    public RagdollsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        ragdolls = new ArrayList<>();
        wallElasticity = 0.8f;
        tempList = new ArrayList<>();
        initPools();
        initRepeats();
    }


    private void initRepeats() {
        repeatRemove = new RepeatYio<RagdollsManager>(this, 90) {
            @Override
            public void performAction() {
                parent.removeDeadRagdolls();
            }
        };
    }


    private void initPools() {
        poolRagdolls = new ObjectPoolYio<Ragdoll>(ragdolls) {
            @Override
            public Ragdoll createObject() {
                return new Ragdoll(RagdollsManager.this);
            }
        };
    }


    public void onUnitDied(Unit unit, PointYio position, WeaponType killerWeaponType) {
        if (unit.mimicComponent.enabled) {
            return; // do not create ragdoll from mimic unit
        }
        poolRagdolls.getFreshObject().onSpawned(unit, position, killerWeaponType);
    }


    float getRandomTwoSideMultiplier() {
        // nextFloat() is in [0, 1), so the result is in [-1, 1); for example, 0.25 gives -0.5.
        return getRandom().nextFloat() * 2 - 1;
    }


    Random getRandom() {
        return YioGdxGame.random;
    }


    void removeDeadRagdolls() {
        updateTempList();
        // Returning here skips the cache render when nothing is ready.
        if (tempList.size() == 0) return;
        // Render runs before removal, while the ready ragdolls are still in ragdolls.
        objectsLayer.cacheManager.renderRagdolls();
        removeRagdollsFromTempList();
    }


    private void removeRagdollsFromTempList() {
        for (Ragdoll ragdoll : tempList) {
            poolRagdolls.removeFromExternalList(ragdoll);
        }
    }


    private void updateTempList() {
        tempList.clear();
        for (Ragdoll ragdoll : ragdolls) {
            if (!ragdoll.isReadyToBeMovedToCache()) continue;
            tempList.add(ragdoll);
        }
    }


    public void move() {
        poolRagdolls.move();
        moveRagdolls();
        repeatRemove.move();
    }


    private void moveRagdolls() {
        for (Ragdoll ragdoll : ragdolls) {
            ragdoll.move();
        }
    }
}
