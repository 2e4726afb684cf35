/*
 * Hands out projectiles from an object pool and advances them every tick. Both fire methods fill
 * in the fields that Projectile.onSpawned reads and then call it last; they differ only in which
 * target is recorded and where its point comes from. Damage on arrival goes through the single
 * DamageWorker created here, which projectiles reach through this manager.
 */
package yio.tro.psina.game.general.combat;

import java.util.ArrayList;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ObjectPoolYio;

public class ProjectilesManager {


    ObjectPoolYio<Projectile> poolProjectiles;
    public ObjectsLayer objectsLayer;
    public ArrayList<Projectile> projectiles;
    DamageWorker damageWorker;


    public ProjectilesManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        projectiles = new ArrayList<>();

        damageWorker = new DamageWorker(objectsLayer);

        initPools();
    }


    private void initPools() {
        // The pool is built over the projectiles list that moveProjectiles iterates. New objects
        // are created bound to this manager.
        poolProjectiles = new ObjectPoolYio<Projectile>(projectiles) {
            @Override
            public Projectile createObject() {
                return new Projectile(ProjectilesManager.this);
            }
        };
    }


    public void fireAtBuilding(Unit attacker, PrType type, PointYio startPoint, Building targetBuilding, double effectValue) {
        Projectile projectile = poolProjectiles.getFreshObject();
        projectile.type = type;
        projectile.startPoint = startPoint;
        // Shares the building's center object, so the finish point follows it.
        projectile.targetPoint = targetBuilding.position.center;
        // effectValue goes to the way factor's appear call, which drives progress from start to
        // target.
        projectile.wayFactor.appear(MovementType.simple, effectValue);
        projectile.targetBuilding = targetBuilding;
        projectile.attacker = attacker;
        projectile.onSpawned();
    }


    public void fireAtUnit(Unit attacker, PrType type, PointYio startPoint, Unit targetUnit, double effectValue) {
        Projectile projectile = poolProjectiles.getFreshObject();
        projectile.type = type;
        projectile.startPoint = startPoint;
        // Shares the unit's view center, so a moving unit pulls the finish point with it each
        // tick.
        projectile.targetPoint = targetUnit.viewPosition.center;
        projectile.wayFactor.appear(MovementType.simple, effectValue);
        projectile.targetUnit = targetUnit;
        projectile.attacker = attacker;
        // Called last because it reads every field assigned above.
        projectile.onSpawned();
    }


    public void move() {
        poolProjectiles.move();
        moveProjectiles();
    }


    private void moveProjectiles() {
        for (Projectile projectile : projectiles) {
            projectile.move();
        }
    }


}
