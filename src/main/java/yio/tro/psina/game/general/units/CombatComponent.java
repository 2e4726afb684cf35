/*
 * Aims and fires a unit's weapon. A unit holds at most one target, either a unit or a building.
 * move runs three RepeatYio helpers: one updates the angle toward the target, one drops dead or
 * stale targets, and one fires projectiles from the muzzle point, which is recomputed every frame.
 * focusFactor fades in when a target is set and out when it is cleared, and blends the body angle
 * toward the target. The class picks no targets itself: isValidAsTarget tests a candidate and
 * setTarget assigns one.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CombatComponent {

    Unit unit;
    /**
     * At most one of targetUnit and targetBuilding is set at a time, because each setTarget clears
     * the other.
     */
    public Unit targetUnit;
    public Building targetBuilding;
    /**
     * At 0 the body angle is left alone, at 1 it snaps to targetAngle, and values in between blend
     * toward it.
     */
    public FactorYio focusFactor;
    public PointYio muzzle; // shortcut to current bullet spawn position
    private double targetAngle; // body turned to this angle
    RepeatYio<CombatComponent> repeatAttack;
    RepeatYio<CombatComponent> repeatDrop;
    RepeatYio<CombatComponent> repeatLook;
    /**
     * Reset to 10 on each new target and each shot. With no shots, the target survives ten drop
     * checks and is cleared on the eleventh.
     */
    int dropCountDown; // drop checks left before the target is dropped
    public boolean ignoreSpies;


    public CombatComponent(Unit unit) {
        this.unit = unit;
        targetUnit = null;
        focusFactor = new FactorYio();
        muzzle = new PointYio();
        targetBuilding = null;
        dropCountDown = 0;
        ignoreSpies = false;
        initRepeats();
    }


    private void initRepeats() {
        repeatLook = new RepeatYio<CombatComponent>(this, 10) {
            @Override
            public void performAction() {
                parent.lookAtTarget();
            }
        };

        repeatDrop = new RepeatYio<CombatComponent>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToDropTarget();
            }
        };

        repeatAttack = new RepeatYio<CombatComponent>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAttack();
            }
        };
    }


    /**
     * Order matters: the look step updates targetAngle and the drop check may clear the target
     * before the body turns and the attack fires. The muzzle is placed last, from the new angle.
     * Units without a weapon skip all of it, focus included.
     */
    void move() {
        if (unit.weaponComponent.weaponType == WeaponType.none) return;

        focusFactor.move();

        repeatLook.move();
        repeatDrop.move();

        applyFocusFactor();

        repeatAttack.move();

        updateMuzzle();
    }


    /**
     * Places the muzzle 1.3 or 1.2 body radii out from the centre, at a fixed angle below the
     * facing angle for each weapon. With no weapon the muzzle keeps its last position.
     */
    private void updateMuzzle() {
        switch (unit.weaponComponent.weaponType) {
            case cigarette:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(1.3 * unit.viewPosition.radius, unit.viewPosition.angle - 0.4712389167638204);
                break;
            case bazooka:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(1.2 * unit.viewPosition.radius, unit.viewPosition.angle - 0.5340707567278703);
                break;
            case laser:
                muzzle.setBy(unit.viewPosition.center);
                muzzle.relocateRadial(1.3 * unit.viewPosition.radius, unit.viewPosition.angle - 0.4712389167638204);
                break;
        }
    }


    /**
     * Fires one projectile from the current muzzle at whichever target is set, or drops a target
     * it cannot fire at. Each shot restarts the drop countdown, so a target that keeps being fired
     * at is not cleared by the countdown.
     */
    void checkToAttack() {
        if (!hasTarget()) return;

        if (!canFireAtTarget()) {
            resetTarget();
            return;
        }

        PrType projectileType = getProjectileType();
        if (targetUnit != null) {
            getObjectsLayer().projectilesManager.fireAtUnit(unit, projectileType, muzzle, targetUnit, 2.5);
            getObjectsLayer().simulationSoundsWorker.onShotFired(unit.cell, unit.weaponComponent.weaponType);
        }
        if (targetBuilding != null) {
            getObjectsLayer().projectilesManager.fireAtBuilding(unit, projectileType, muzzle, targetBuilding, 2.5);
            getObjectsLayer().simulationSoundsWorker.onShotFired(unit.cell, unit.weaponComponent.weaponType);
        }

        shiftBody();
        checkForFlash(projectileType);
        resetCountDownForDrop();

        getObjectsLayer().statisticsData.shotsFired++;
    }


    /**
     * Checks, in order, that a target exists, the unit is armed, and the target is within five
     * cells. The target must also be an enemy visible from the unit's cell. A building must also
     * be alive, and every cell it occupies must be visible, so one hidden cell blocks fire.
     */
    public boolean canFireAtTarget() {
        if (!hasTarget()) return false;

        if (unit.weaponComponent.weaponType == WeaponType.none) return false;

        if (getDistanceToTarget() > getAttackRadius()) return false;

        if (targetUnit != null) {
            if (targetUnit.faction == unit.faction) return false;
            if (!unit.cell.cacheVisibleArea.containsKey(targetUnit.cell)) return false;
        }

        if (targetBuilding != null) {
            if (targetBuilding.faction == unit.faction) return false;
            if (!targetBuilding.isAlive()) return false;
            for (Cell cell : targetBuilding.occupiedCells) {
                if (!unit.cell.cacheVisibleArea.containsKey(cell)) return false;
            }
        }

        return true;
    }


    /**
     * Compares against the other unit's fake faction, not its real one. With ignoreSpies set, it
     * also rejects units whose spider component is enabled. The axis checks reject far units
     * before any distance is computed. For example, with cellSize 10 the reach is 50, plus a
     * radius of 4 gives 54, so a unit 60 away on x fails early.
     */
    public boolean isValidAsTarget(Unit otherUnit) {
        if (!unit.hasWeapon()) return false;

        if (otherUnit.getFakeFaction() == unit.faction) return false;

        if (ignoreSpies && otherUnit.spiderComponent.enabled) return false;

        PointYio pa = unit.viewPosition.center;
        PointYio pb = otherUnit.viewPosition.center;
        float actualRadius = getAttackRadius() + otherUnit.position.radius;
        if (Math.abs(pa.x - pb.x) > actualRadius) return false;
        if (Math.abs(pa.y - pb.y) > actualRadius) return false;

        return pa.distanceTo(pb) < actualRadius;
    }


    public boolean isValidAsTarget(Building building) {
        if (!unit.hasWeapon()) return false;
        // Measured from the unit centre to the building edge. Faction and visibility are not
        // checked here.
        float r = unit.viewPosition.center.distanceTo(building.position.center) - building.position.radius;

        return r < getAttackRadius();
    }


    private float getDistanceToTarget() {
        if (!hasTarget()) return 0;
        float result = unit.viewPosition.center.distanceTo(getTargetPosition());
        if (targetUnit != null) {
            return result - unit.position.radius;
        }
        if (targetBuilding != null) {
            return result - targetBuilding.position.radius;
        }
        return 0;
    }


    private float getAttackRadius() {
        return getObjectsLayer().cellField.cellSize * 5;
    }


    private void checkForFlash(PrType projectileType) {
        if (projectileType != PrType.bullet) return;

        getObjectsLayer().muzzleFlashesManager.onBulletFired(unit);
    }


    /**
     * Any other weapon type falls through to cigarette and fires bullets. For none it logs and
     * returns null, but checkToAttack gets here only after canFireAtTarget has rejected unarmed
     * units.
     */
    private PrType getProjectileType() {
        switch (unit.weaponComponent.weaponType) {
            case none:
                System.out.println("CombatComponent.getProjectileType: shouldn't fire without weapon");
                return null;
            case bazooka:
                return PrType.rocket_cheap;
            case laser:
                return getLaserProjectileType();
            default:
            case cigarette:
                return PrType.bullet;
        }
    }


    private PrType getLaserProjectileType() {
        // Laser colour follows the unit's faction, with red as the fallback.
        switch (unit.faction) {
            default:
            case red:
                return PrType.laser_red;
            case green:
                return PrType.laser_green;
            case yellow:
                return PrType.laser_yellow;
            case blue:
                return PrType.laser_blue;
        }
    }


    /**
     * After each shot, moves the body centre away from the target by a random distance of up to a
     * quarter of the body radius.
     */
    private void shiftBody() {
        unit.viewPosition.center.relocateRadial(
                YioGdxGame.random.nextDouble() * 0.25 * unit.viewPosition.radius,
                getTargetPosition().angleTo(unit.viewPosition.center)
        );
    }


    private PointYio getTargetPosition() {
        if (targetUnit != null) {
            return targetUnit.viewPosition.center;
        }
        if (targetBuilding != null) {
            return targetBuilding.position.center;
        }
        return null;
    }


    private ObjectsLayer getObjectsLayer() {
        return unit.unitsManager.objectsLayer;
    }


    /**
     * Clears the target at once if it died; otherwise it counts down, and clears the target when
     * the countdown is already at zero.
     */
    void checkToDropTarget() {
        if (!hasTarget()) return;

        if (targetUnit != null && !targetUnit.alive) {
            resetTarget();
            return;
        }

        if (targetBuilding != null && !targetBuilding.isAlive()) {
            resetTarget();
            return;
        }

        if (dropCountDown > 0) {
            dropCountDown--;
        } else {
            resetTarget();
        }
    }


    private void lookAtTarget() {
        if (!hasTarget()) return;

        targetAngle = unit.viewPosition.center.angleTo(getTargetPosition());
    }


    /**
     * Moves the angle by a fraction of the remaining gap: angle 0, target 1.0 and factor 0.5 give
     * 0.5. Exact 0 and 1 are tested first, to skip the work or snap to the target.
     */
    private void applyFocusFactor() {
        if (focusFactor.getValue() == 0) return;

        if (focusFactor.getValue() == 1) {
            unit.viewPosition.angle = targetAngle;
        } else {
            unit.viewPosition.angle += focusFactor.getValue() * (targetAngle - unit.viewPosition.angle);
        }
    }


    public boolean hasTarget() {
        return targetUnit != null || targetBuilding != null;
    }


    public void resetTarget() {
        targetUnit = null;
        targetBuilding = null;
        checkToChangeFocusFactorState();
    }


    public void setTarget(Unit target) {
        targetBuilding = null;
        targetUnit = target;

        checkToChangeFocusFactorState();
        resetCountDownForDrop();
    }


    public void setTarget(Building building) {
        targetUnit = null;
        targetBuilding = building;

        checkToChangeFocusFactorState();
        resetCountDownForDrop();
    }


    public void setIgnoreSpies(boolean ignoreSpies) {
        this.ignoreSpies = ignoreSpies;
    }


    private void resetCountDownForDrop() {
        dropCountDown = 10;
    }


    /**
     * Starts appear or destroy only when the state actually changes, so setting a new target while
     * one is held does not restart the fade.
     */
    private void checkToChangeFocusFactorState() {
        if (hasTarget() && !focusFactor.isInAppearState()) {
            focusFactor.appear(MovementType.inertia, 3);
        }

        if (!hasTarget() && !focusFactor.isInDestroyState()) {
            focusFactor.destroy(MovementType.inertia, 3);
        }
    }

}
