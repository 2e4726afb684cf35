/*
 * Runs a bunker that holds up to four rockets, asks workers to bring more, and fires one rocket at
 * a time at armed enemies within line of sight. The scan area is every cell a ray cast reaches
 * within six cell sizes of the centre, stopping at walls and near-edge cells. Three timers look
 * for a target, assign free workers up to request, and make surplus workers idle. A found target
 * starts chargeFactor. At full charge a rocket is fired, the target is cleared, and a cooldown
 * blocks new scans until it decays to zero. The rocket views show the count, with one hidden while
 * charging.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.game.general.upgrades.UpgradeType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class BbBunker extends AbstractBuildingBehavior {

    public ArrayList<Cell> scanArea = new ArrayList<>();
    RayCaster rayCaster;
    float attackRadius;
    FactorYio chargeFactor;
    Unit targetUnit;
    public CircleYio chargeViewPosition;
    long timeForNextShift;
    PointYio chargeDelta;
    RepeatYio<BbBunker> repeatScan;
    RepeatYio<BbBunker> repeatAssign;
    RepeatYio<BbBunker> repeatCancel;
    FactorYio coolDownFactor;
    ArrayList<Unit> assignedWorkers;
    public int request;
    public int rocketsQuantity;
    public ArrayList<Mineral> consumedMinerals;
    public ArrayList<LocalRocketView> rocketViews;
    public int aiDeathCounter;


    public BbBunker(Building building) {
        super(building);
        // The attack radius is six cells.
        attackRadius = getCellField().cellSize * 6;
        chargeFactor = new FactorYio();
        targetUnit = null;
        chargeViewPosition = new CircleYio();
        chargeDelta = new PointYio();
        coolDownFactor = new FactorYio();
        assignedWorkers = new ArrayList<>();
        rocketsQuantity = 0;
        consumedMinerals = new ArrayList<>();
        aiDeathCounter = 0;

        initRocketViews();
        initRayCaster();
        updateScanArea();
        initRepeats();
        // The order matters: the ray caster must exist before the scan area is built, and the
        // rocket views before the initial rocket sync.
        checkToConsumeRocketsOnBuilt();
    }


    private void checkToConsumeRocketsOnBuilt() {
        int rocketsOnTheLand = 0;

        for (Cell cell : building.occupiedCells) {
            for (int i = cell.localMinerals.size() - 1; i >= 0; i--) {
                Mineral mineral = cell.localMinerals.get(i);
                if (mineral.type != MType.bomb) continue;
                rocketsOnTheLand++;
                getObjectsLayer().mineralsManager.removeMineral(mineral);
            }
        }

        // Every bomb mineral under the bunker is removed, but only up to four become rockets. For
        // example, 6 bombs give 4 rockets.
        rocketsQuantity = Math.min(4, rocketsOnTheLand);
        syncRocketViews();
    }


    public void consume(Mineral mineral) {
        consumedMinerals.add(mineral);
    }


    private void initRocketViews() {
        rocketViews = new ArrayList<>();

        // One view slot per Direction value. Slot i is shown only while i is below the displayed
        // rocket count.
        for (Direction direction : Direction.values()) {
            LocalRocketView localRocketView = new LocalRocketView(this);
            localRocketView.plant(direction);
            rocketViews.add(localRocketView);
        }
    }


    private void initRepeats() {
        repeatScan = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.applyScan();
            }
        };

        repeatAssign = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAssignWorker();
            }
        };

        repeatCancel = new RepeatYio<BbBunker>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToCancelWorkers();
            }
        };
    }


    private void updateScanArea() {
        scanArea.clear();
        // The ray caster's onCellReached callback fills scanArea as rays advance.
        rayCaster.apply(building.position.center, attackRadius);
    }


    private void initRayCaster() {
        rayCaster = new RayCaster(getCellField()) {
            @Override
            public boolean condition(Cell currentCell, Cell originCell) {
                return !currentCell.isWall() && !currentCell.isNearEdge();
            }


            @Override
            public void onCellReached(Cell cell) {
                // Rays overlap, so a cell reached twice is still stored only once.
                if (scanArea.contains(cell)) return;
                scanArea.add(cell);
            }
        };
    }


    private CellField getCellField() {
        return building.buildingsManager.objectsLayer.cellField;
    }


    @Override
    public void move() {
        // Bunkers are inert in the editor.
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) return;

        repeatScan.move();
        repeatAssign.move();
        repeatCancel.move();
        chargeFactor.move();
        coolDownFactor.move();

        moveRocketViews();
        updateChargeViewPosition();
        checkToShift();
        checkToFire();
    }


    private void syncRocketViews() {
        int viewsNumber = rocketsQuantity;

        // While charging, one rocket is shown as the charge, so 3 rockets while charging show 2
        // views.
        if (chargeFactor.isInAppearState()) {
            viewsNumber--;
        }

        for (int i = 0; i < rocketViews.size(); i++) {
            rocketViews.get(i).syncState(i < viewsNumber);
        }
    }


    private void moveRocketViews() {
        for (LocalRocketView rocketView : rocketViews) {
            rocketView.move();
        }
    }


    private void checkToCancelWorkers() {
        int difference = assignedWorkers.size() - request;
        // Acts only when more workers are assigned than the request.
        if (difference < 1) return;

        for (int i = 0; i < difference; i++) {
            Unit unit = assignedWorkers.get(0);
            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    private void checkToAssignWorker() {
        // Dead and idle workers are pruned first, so the shortfall counts only workers still
        // carrying.
        removeDeadWorkersFromList();
        removeIdleWorkersFromList();

        int difference = getUnboundRequest();
        if (difference < 1) return;

        UnitsManager unitsManager = building.buildingsManager.objectsLayer.unitsManager;

        for(int i = 0; i < difference; i++) {
            Unit freeWorker = unitsManager.getFreeWorker(building.faction);
            // Stops early when the faction has no free worker left. The rest of the shortfall is
            // retried on a later tick.
            if (freeWorker == null) break;

            // Carriers are sent to the bunker's first occupied cell.
            freeWorker.brainComponent.setTask(TaskType.bring_rocket, building.occupiedCells[0]);
            assignedWorkers.add(freeWorker);
        }
    }


    public int getUnboundRequest() {
        return request - assignedWorkers.size();
    }


    private void removeDeadWorkersFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (unit.alive) continue;
            assignedWorkers.remove(unit);
        }
    }


    public void increaseRocketsQuantity() {
        // Rockets beyond four are ignored.
        if (rocketsQuantity >= 4) return;
        rocketsQuantity++;
        syncRocketViews();
    }


    public void decreaseRequest() {
        // The request never drops below zero.
        request = Math.max(0, request - 1);
    }


    public boolean acceptsMoreRockets() {
        return rocketsQuantity < 4;
    }


    private void removeIdleWorkersFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (unit.brainComponent.currentTask instanceof TaskIdle) {
                assignedWorkers.remove(unit);
            }
        }
    }


    public void removeAssignedWorker(Unit unit) {
        assignedWorkers.remove(unit);
    }


    private void checkToFire() {
        if (!hasTarget()) return;
        // Fires only at full charge.
        if (chargeFactor.getValue() < 1) return;

        // If the target died or left the scan area, the best current enemy is chosen instead. If
        // there is none, the old target is kept.
        checkToQuicklySwitchTargetBeforeShot();

        // A rocket is spent only when the final target is alive. Otherwise the shot effect, charge
        // reset and cooldown still happen without using a rocket.
        if (targetUnit.alive) {
            getObjectsLayer().projectilesManager.fireAtUnit(
                    null,
                    PrType.rocket_expensive,
                    building.position.center,
                    targetUnit,
                    1.5
            );
            getObjectsLayer().simulationSoundsWorker.onRocketLaunched(building.occupiedCells[0]);
            rocketsQuantity--;
            syncRocketViews();
        }

        getObjectsLayer().particlesManager.indicateRocketShot(
                building.position.center,
                building.position.radius * 0.02f
        );

        chargeFactor.reset();
        // Syncing after the reset shows the charge slot again as a stored rocket if any remain.
        syncRocketViews();
        resetTarget();
        applyCoolDown();
    }


    private void checkToQuicklySwitchTargetBeforeShot() {
        if (targetUnit.alive && scanArea.contains(targetUnit.cell)) return;

        Unit newTarget = findEnemy();
        if (newTarget == null) return;

        targetUnit = newTarget;
    }


    private void resetTarget() {
        targetUnit = null;
    }


    int getCurrentLevel() {
        return getObjectsLayer().upgradesManager.containers.get(building.faction).levels.get(UpgradeType.bunker);
    }


    private void applyCoolDown() {
        coolDownFactor.reset();
        coolDownFactor.setValue(1);
        // The cooldown runs from 1 down to 0, and applyScan refuses to pick a target until it
        // reaches 0.
        coolDownFactor.destroy(MovementType.simple, 0.5);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void checkToShift() {
        if (!hasTarget()) return;
        long t = System.currentTimeMillis();
        if (t < timeForNextShift) return;

        chargeDelta.reset();
        // Offsets the charge view by up to 20% of its radius in a random direction, which makes it
        // jitter.
        chargeDelta.relocateRadial(YioGdxGame.random.nextDouble() * 0.2 * chargeViewPosition.radius, Yio.getRandomAngle());

        // The jitter gets faster as the charge grows: charge 0 waits 100 ms, charge 0.5 waits 50
        // ms, and near full it waits the minimum of 1 ms.
        timeForNextShift = t + (int) Math.max(1, (1 - chargeFactor.getValue()) * 100);
    }


    private void updateChargeViewPosition() {
        if (!hasTarget()) return;
        if (chargeFactor.getValue() == 0) return;

        chargeViewPosition.center.setBy(building.position.center);
        chargeViewPosition.center.add(chargeDelta);
        // At full charge the radius reaches 0.42 of the building's radius.
        chargeViewPosition.radius = chargeFactor.getValue() * 0.42f * building.position.radius;

        double angle = building.position.center.angleTo(targetUnit.viewPosition.center);
        // The view turns 20% of the remaining angle toward the target each frame, scaled by the
        // refresh-rate multiplier.
        chargeViewPosition.angle += RefreshRateDetector.getInstance().multiplier * 0.2 * (angle - chargeViewPosition.angle);
    }


    void applyScan() {
        if (hasTarget()) return;
        if (coolDownFactor.getValue() > 0) return;
        // With no rockets the bunker stops scanning, unless the infinite-rockets debug flag is on
        // and this is the human faction.
        if (rocketsQuantity == 0 && !isCheatInfiniteRocketsEnabled()) return;

        targetUnit = findEnemy();
        if (targetUnit != null) { // target found
            onEnemyFound();
        }
    }


    private boolean isCheatInfiniteRocketsEnabled() {
        return DebugFlags.cheatInfiniteRockets
                && building.faction == getObjectsLayer().factionsWorker.humanFaction;
    }


    private void onEnemyFound() {
        chargeFactor.reset();
        // The charge speed grows with the bunker upgrade level: level 0 gives 0.5 and level 2
        // gives 0.8.
        chargeFactor.appear(MovementType.approach, 0.5 + 0.15 * getCurrentLevel());
        syncRocketViews();
    }


    Unit findEnemy() {
        int bestValue = 0;
        Cell bestCell = null;

        for (Cell cell : scanArea) {
            int enemiesOnCell = countValidTargets(cell);

            // The first cell is always taken, even with zero targets, and ties keep the earlier
            // cell. If the best count is zero, getValidTarget returns null, so no target is set.
            // An empty scan area also gives null.
            if (bestCell == null || enemiesOnCell > bestValue) {
                bestCell = cell;
                bestValue = enemiesOnCell;
            }
        }
        if (bestCell == null) return null;

        return getValidTarget(bestCell);
    }


    Unit getValidTarget(Cell cell) {
        for (Unit unit : cell.localUnits) {
            if (!isValidTarget(unit)) continue;
            return unit;
        }
        return null;
    }


    int countValidTargets(Cell cell) {
        int result = 0;

        for (Unit unit : cell.localUnits) {
            if (!isValidTarget(unit)) continue;
            result++;
        }

        return result;
    }


    /**
     * Ignores dead units, its own faction, units with mimic enabled, units faking the bunker's
     * faction, and unarmed units.
     */
    boolean isValidTarget(Unit unit) {
        if (!unit.alive) return false;
        if (unit.faction == building.faction) return false;
        if (unit.mimicComponent.enabled) return false;
        if (unit.getFakeFaction() == building.faction) return false;
        if (!unit.hasWeapon()) return false;

        return true;
    }


    public boolean hasTarget() {
        return targetUnit != null;
    }


    @Override
    public void onClick() {
        Scenes.bunkerRequests.setParentBuilding(building);
        Scenes.bunkerRequests.create();
    }


    @Override
    public String encode() {
        // Only the rocket count is saved. Request and assigned workers are not encoded.
        return String.valueOf(rocketsQuantity);
    }


    @Override
    public void onDeath() {
        // Removes every mineral that was recorded through consume.
        for (Mineral mineral : consumedMinerals) {
            getObjectsLayer().mineralsManager.removeMineral(mineral);
        }
    }
}
