/*
 * Turns hits into hit-point loss and side effects for units and buildings. applyProjectile
 * dispatches on whether the projectile aimed at a unit or a building. Both paths multiply
 * BASE_DAMAGE by upgrade, adaptive-difficulty and cheat factors. Unit hits also get a cyclic
 * advantage modifier comparing the projectile with the target's weapon. Expensive rockets instead
 * deal area damage that fades with distance, push ragdolls, and spawn an explosion and a sound.
 * groundZero and tempPoint are scratch points reused across calls.
 */
package yio.tro.psina.game.general.combat;

import java.util.Map;

import yio.tro.psina.SettingsManager;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.AdaptivityManager;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.stuff.PointYio;

public class DamageWorker {

    /**
     * Damage of one ordinary hit before multipliers, and the explosion damage for most building
     * types; public, static and mutable, so a change affects every DamageWorker.
     */
    public static double BASE_DAMAGE = 0.19;
    ObjectsLayer objectsLayer;
    private PointYio impulse;
    private PointYio tempPoint;
    double directTypeModifier;
    double backwardsTypeModifier;
    PointYio groundZero;


    public DamageWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        impulse = new PointYio();
        tempPoint = new PointYio();
        directTypeModifier = 1.45;
        // Inverse of the advantage factor, about 0.69, so a disadvantaged hit does 1/1.45 of the
        // damage.
        backwardsTypeModifier = 1 / directTypeModifier;
        groundZero = new PointYio();
    }


    /**
     * Dead units take no damage or shove; a live unit's view is pushed up to half its radius away
     * from the building.
     */
    public void applyBuildingExplosion(Building building, Unit unit) {
        if (!unit.alive) return;

        unit.decreaseHp(getExplosionDamage(building));

        unit.viewPosition.center.relocateRadial(0.5 * YioGdxGame.random.nextDouble() * unit.viewPosition.radius, building.position.center.angleTo(unit.viewPosition.center));

        checkForBloodDecal(unit);
    }


    /**
     * First aid posts and cyber brains blow up for 1.1, nearly six times the 0.19 of other types.
     */
    double getExplosionDamage(Building building) {
        switch (building.type) {
            default:
                return BASE_DAMAGE;
            case first_aid_post:
            case cyber_brain:
                return 1.1;
        }
    }


    void applyProjectile(Projectile projectile) {
        if (projectile.targetUnit != null) {
            applyProjectileToUnit(projectile);
            return;
        }

        // A projectile with neither target does nothing; a unit target wins if both are set.
        if (projectile.targetBuilding != null) {
            applyProjectileToBuilding(projectile);
            return;
        }
    }


    private void applyProjectileToBuilding(Projectile projectile) {
        Building b = projectile.targetBuilding;
        if (!b.isAlive()) return;

        double damage = BASE_DAMAGE * b.getReceivingDamageMultiplier();
        damage *= objectsLayer.upgradesManager.getDamageMultiplier(projectile.attacker);
        damage *= getAdaptiveDamageMultiplier(projectile.attacker);
        damage *= getCheatDamageMultiplier(projectile.attacker);

        b.decreaseHp(damage, projectile);
    }


    private void applyProjectileToUnit(Projectile projectile) {
        Unit u = projectile.targetUnit;
        // Dead targets are ignored except for expensive rockets, which still explode at their
        // finish point and hurt whoever is nearby.
        if (!u.alive && projectile.type != PrType.rocket_expensive) return;

        // Example: a bullet against a laser-armed unit gives 0.19 * 0.69 = 0.131 before the other
        // multipliers; a laser against a cigarette unit gives 0.19 * 1.45 = 0.2755.
        double typeModifier = calculateTypeModifier(projectile);
        double d = BASE_DAMAGE * typeModifier;
        d *= objectsLayer.upgradesManager.getDamageMultiplier(projectile.attacker);
        d *= getAdaptiveDamageMultiplier(projectile.attacker);
        d *= getCheatDamageMultiplier(projectile.attacker);

        switch (projectile.type) {
            default:
                System.out.println("DamageWorker.applyProjectile: not specified");
                break;
            case bullet:
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
                u.decreaseHp(d, projectile);
                doShiftTargetBody(projectile, u);
                checkForBloodDecal(u);
                break;
            case rocket_cheap:
                u.decreaseHp(d, projectile);
                doShiftTargetBody(projectile, u);
                doMakeSmallExplosion(u);
                break;
            case rocket_expensive:
                // d is not used on this path: damage comes only from damageUnitsNearExplosion, so
                // upgrades, adaptivity and cheat factors don't scale it.
                doMakeBigExplosion(u, projectile);
                break;
        }
    }


    /**
     * A debug flag multiplies human attackers' damage by 100; null attackers and other factions
     * get 1.
     */
    private float getCheatDamageMultiplier(Unit attacker) {
        if (attacker == null) return 1;
        if (!DebugFlags.cheatDamage) return 1;
        if (attacker.faction != objectsLayer.factionsWorker.humanFaction) return 1;

        return 100;
    }


    /**
     * Only human attacks in campaign mode with adaptive difficulty on are scaled, by the
     * AdaptivityManager factor.
     */
    private float getAdaptiveDamageMultiplier(Unit attacker) {
        if (attacker == null) return 1;
        if (!SettingsManager.getInstance().adaptiveDifficulty) return 1;
        if (attacker.faction != objectsLayer.factionsWorker.humanFaction) return 1;
        if (objectsLayer.gameController.gameMode != GameMode.campaign) return 1;

        return AdaptivityManager.getInstance().getDamageMultiplier();
    }


    private void doMakeBigExplosion(Unit unit, Projectile projectile) {
        // The blast centres on where the projectile ended, not on the unit, so a target that moved
        // or died doesn't shift it.
        groundZero.setBy(projectile.finishPoint);
        if (projectile.type != PrType.rocket_expensive) {
            groundZero.relocateRadial(YioGdxGame.random.nextDouble() * unit.position.radius, Yio.getRandomAngle());
        }
        damageUnitsNearExplosion(groundZero, projectile);
        affectNearbyRagdolls(groundZero);
        objectsLayer.particlesManager.spawnManualExplosion(groundZero);
        Cell cell = objectsLayer.cellField.getCellByPoint(groundZero);
        objectsLayer.simulationSoundsWorker.onExploded(cell);
    }


    private void affectNearbyRagdolls(PointYio groundZero) {
        PointYio tempPoint = new PointYio();
        for (Ragdoll ragdoll : objectsLayer.ragdollsManager.ragdolls) {
            float distance = ragdoll.position.center.distanceTo(groundZero);
            // Push fades linearly to nothing at three cell sizes and points away from the blast: a
            // ragdoll one cell away gets 0.2 * 2 = 0.4 cell sizes of impulse.
            float maxDistance = 3 * objectsLayer.cellField.cellSize;
            if (distance > maxDistance) continue;
            tempPoint.reset();
            tempPoint.relocateRadial(0.2 * (maxDistance - distance), groundZero.angleTo(ragdoll.position.center));
            ragdoll.applyAdditionalImpulse(tempPoint);
        }
    }


    private void damageUnitsNearExplosion(PointYio groundZero, Projectile projectile) {
        // Only cells in the centre cell's cached visible-area map are hit, using their stored
        // distance; cells within 4.5 cell sizes count.
        Cell cell = objectsLayer.cellField.getCellByPoint(groundZero);
        float maxDistance = 4.5f * objectsLayer.cellField.cellSize;
        for (Map.Entry<Cell, Float> entry : cell.cacheVisibleArea.entrySet()) {
            float distance = entry.getValue();
            if (distance > maxDistance) continue;
            cell = entry.getKey();
            if (cell.localUnits.size() == 0) continue;
            // Damage drops linearly from 1.7 at distance zero to 0.7 at the edge; halfway out
            // gives 1.7 - 0.5 = 1.2.
            float damage = 1 * (1.7f - distance / maxDistance);
            // Walking backwards keeps indices valid if a unit leaves this list while being
            // damaged.
            for (int i = cell.localUnits.size() - 1; i >= 0; i--) {
                Unit u = cell.localUnits.get(i);
                if (!u.alive) continue;
                u.decreaseHp(damage, projectile);
            }
        }
    }


    private double calculateTypeModifier(Projectile projectile) {
        // Weapon and projectile map to positions 0, 1, 2 on a cycle; projectiles with no position,
        // such as expensive rockets, get a neutral 1.
        int weaponIndex = convertWeaponTypeToIndex(projectile.targetUnit.weaponComponent.weaponType);
        int projectileIndex = convertProjectileTypeToIndex(projectile.type);

        if (projectileIndex == -1) return 1;

        int k = getDifference(projectileIndex, weaponIndex);

        switch (k) {
            default:
                return 1;
            case 1:
                return directTypeModifier;
            case -1:
                return backwardsTypeModifier;
        }
    }


    /**
     * All laser colours share one position, so colour doesn't change the modifier.
     */
    private int convertProjectileTypeToIndex(PrType type) {
        switch (type) {
            default:
                return -1;
            case bullet:
                return 0;
            case laser_green:
            case laser_red:
            case laser_blue:
            case laser_yellow:
                return 1;
            case rocket_cheap:
                return 2;
        }
    }


    private int convertWeaponTypeToIndex(WeaponType weaponType) {
        switch (weaponType) {
            default:
                return -1;
            case cigarette:
                return 0;
            case laser:
                return 1;
            case bazooka:
                return 2;
        }
    }


    private void doMakeSmallExplosion(Unit unit) {
        tempPoint.setBy(unit.viewPosition.center);
        // The spark lands at a random point inside the unit's view circle, sized to a quarter of
        // its radius.
        tempPoint.relocateRadial(unit.viewPosition.radius * YioGdxGame.random.nextFloat(), Yio.getRandomAngle());
        objectsLayer.particlesManager.spawnSmallExplosion(tempPoint, unit.position.radius * 0.25f);
    }


    private void checkForBloodDecal(Unit u) {
        objectsLayer.decalsManager.onUnitDamaged(u);
    }


    private void doShiftTargetBody(Projectile projectile, Unit unit) {
        // Pushes the body along the projectile's heading by up to half the view radius.
        unit.viewPosition.center.relocateRadial(YioGdxGame.random.nextDouble() * 0.5 * unit.viewPosition.radius, projectile.position.angle);
    }


    private int getDifference(int projectileIndex, int weaponIndex) {
        // indices form a cycle of three:
        // returns 1 when projectile index is one step ahead of weapon index
        // returns -1 when projectile index is one step behind
        // 0 if equal or unknown

        if (weaponIndex == projectileIndex) return 0;

        // Differences of 1 and -2 are the same forward step on the cycle of three, as are -1 and 2
        // backwards: a bullet (0) hitting a bazooka unit (2) gives -2, so the bullet has the
        // advantage.
        int k = projectileIndex - weaponIndex;

        int sign = 1;

        if (k == 1 || k == -2) sign = 1;
        else if (k == -1 || k == 2) sign = -1;
        else return 0;

        return sign;
    }
}
