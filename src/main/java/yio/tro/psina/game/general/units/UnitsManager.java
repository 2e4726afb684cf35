/*
 * Owns the list of all units and steps them, along with several helpers, on each move call. Those
 * helpers are periodic reinforcement, the simple targets worker, benchmark battles, the fake-legs
 * factor and one unstuck worker per faction. Units enter through spawnUnit or spawnCombatUnit,
 * which also register them with factionsWorker. They leave through removeUnit, either directly or
 * via kill, which first notifies the other managers. Per-faction queries read factionsWorker's
 * lists rather than units. The manager also switches between normal and fake legs by camera zoom
 * with a hysteresis band, and warns about a per-faction alive-unit limit.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.PlatformType;
import yio.tro.psina.SettingsManager;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class UnitsManager implements Encodeable {

    /**
     * Static, and rewritten by each constructor: 300 on steam and 150 elsewhere.
     */
    public static int DEF_LIMIT;
    public ObjectsLayer objectsLayer;
    public ArrayList<Unit> units;
    SimpleTargetsWorker simpleTargetsWorker;
    public BenchmarkBattles benchmarkBattles;
    public boolean fakeLegs;
    /**
     * Zoom thresholds for fake legs: they turn on above flZoomUp and off below flZoomDown, which
     * is 0.05 lower.
     */
    float flZoomUp, flZoomDown;
    public FactorYio flFactor; // fake legs factor
    RepeatYio<UnitsManager> repeatReinforce;
    ArrayList<UnstuckWorker> unstuckWorkers;
    public int limit;
    /**
     * Milliseconds timestamp of the last limit warning; it throttles checkToNotifyAboutLimit.
     */
    long lastTimeNotifiedAboutLimit;
    /**
     * Scratch point reused by turnMineralIntoMimic.
     */
    PointYio tempPoint;


    public UnitsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        units = new ArrayList<>();
        simpleTargetsWorker = new SimpleTargetsWorker(this);
        benchmarkBattles = new BenchmarkBattles(this);
        // For example, graphics quality 1 gives 1.55 to turn on and 1.5 to turn off.
        flZoomDown = (flZoomUp = (float) getFakeLegsZoomValue()) - 0.05f;
        flFactor = new FactorYio();

        initDefLimit();
        limit = DEF_LIMIT;
        lastTimeNotifiedAboutLimit = 0;

        initUnstuckWorkers();
        tempPoint = new PointYio();
        initRepeats();
    }


    private void initDefLimit() {
        switch (YioGdxGame.platformType) {
            default:
                DEF_LIMIT = 150;
                break;
            case steam:
                DEF_LIMIT = 300;
                break;
        }
    }


    /**
     * Steam always returns 10, so fake legs need a far zoom there. Otherwise quality 1 gives 1.55,
     * 2 gives 1.7, and any other value 1.4.
     */
    double getFakeLegsZoomValue() {
        if (YioGdxGame.platformType == PlatformType.steam) return 10;

        switch (SettingsManager.getInstance().graphicsQuality) {
            default:
                return 1.4;
            case 1:
                return 1.55;
            case 2:
                return 1.7;
        }
    }


    private void initUnstuckWorkers() {
        unstuckWorkers = new ArrayList<>();
        for (Faction faction : Faction.values()) {
            unstuckWorkers.add(new UnstuckWorker(objectsLayer, faction));
        }
    }


    private void initRepeats() {
        // Calls checkToReinforce periodically, with 120 as the RepeatYio interval.
        repeatReinforce = new RepeatYio<UnitsManager>(this, 120) {
            @Override
            public void performAction() {
                parent.checkToReinforce();
            }
        };
    }


    public void move() {
        repeatReinforce.move();
        moveUnits();
        simpleTargetsWorker.move();
        benchmarkBattles.move();
        flFactor.move();
        checkToChangeFakeLegsState();
        moveUnstuckWorkers();
    }


    private void moveUnstuckWorkers() {
        for (UnstuckWorker unstuckWorker : unstuckWorkers) {
            unstuckWorker.move();
        }
    }


    /**
     * Zoom between the two thresholds keeps the current state. With the default 1.4 and 1.35, a
     * zoom of 1.38 changes nothing. The debug flag both blocks turning fake legs on and forces
     * them off.
     */
    private void checkToChangeFakeLegsState() {
        float viewZoomLevel = objectsLayer.gameController.cameraController.viewZoomLevel;
        if (!fakeLegs && viewZoomLevel > flZoomUp && !DebugFlags.disableFakeLegs) {
            setFakeLegs(true);
            return;
        }

        if (fakeLegs && (viewZoomLevel < flZoomDown || DebugFlags.disableFakeLegs)) {
            setFakeLegs(false);
        }
    }


    public void setFakeLegs(boolean fakeLegs) {
        if (this.fakeLegs == fakeLegs) return;
        this.fakeLegs = fakeLegs;
        onFakeLegsStateChanged();
    }


    private void onFakeLegsStateChanged() {
        syncFlFactor();
        for (Unit unit : units) {
            unit.legsComponent.onFakeLegsStateChanged();
        }
    }


    /**
     * Animates the factor toward 1 when fake legs are on and toward 0 when off. The extra move
     * starts the animation in the same tick.
     */
    private void syncFlFactor() {
        if (fakeLegs && !flFactor.isInAppearState()) {
            flFactor.appear(MovementType.approach, 1);
            flFactor.move();
        }
        if (!fakeLegs && !flFactor.isInDestroyState()) {
            flFactor.destroy(MovementType.approach, 1);
            flFactor.move();
        }
    }


    /**
     * During tactical pause only normal legs show. Otherwise both kinds show while the factor is
     * between 0 and 1, so they cross-fade.
     */
    public boolean areNormalLegsVisible() {
        return objectsLayer.tacticalPause || flFactor.getValue() < 1;
    }


    public boolean areFakeLegsVisible() {
        return !objectsLayer.tacticalPause && flFactor.getValue() > 0;
    }


    /**
     * Each unit's legs are stepped twice, and the factor is zeroed and stopped so fake legs are
     * hidden for the pause.
     */
    public void onTacticalPause() {
        for (Unit unit : units) {
            unit.legsComponent.move();
            unit.legsComponent.move();
        }
        flFactor.setValue(0d);
        flFactor.stop();
    }


    /**
     * setFakeLegs returns early when the state is unchanged, so syncFlFactor is called explicitly
     * to restart the zeroed factor toward the current state.
     */
    public void onTacticalPauseEnded() {
        flFactor.setValue(0d);
        flFactor.stop();
        checkToChangeFakeLegsState();
        syncFlFactor();
    }


    /**
     * Debug only. It tops the total up to 15 units, each on a random active cell for a random
     * faction; the loop ends because spawnUnit adds to units.
     */
    private void checkToReinforce() {
        if (!DebugFlags.keepUnitsQuantity) return;
        while (units.size() < 15) {
            ArrayList<Cell> cells = objectsLayer.cellField.activeCells;
            spawnUnit(cells.get(YioGdxGame.random.nextInt(cells.size())), Faction.values()[YioGdxGame.random.nextInt(Faction.values().length)]);
        }
    }


    private void moveUnits() {
        for (Unit unit : units) {
            unit.move();
        }
    }


    /**
     * Removes without kill, so no death notifications, ragdolls or statistics.
     */
    public void clear() {
        while (units.size() > 0) {
            removeUnit(units.get(0));
        }
    }


    /**
     * alive is cleared first, so the manager calls see a dead unit. Removal comes last, while the
     * unit is still in its cell and the faction lists.
     */
    public void kill(Unit unit, PointYio destroyOffset, WeaponType causeWeaponType) {
        unit.alive = false;
        unit.onDeath();
        objectsLayer.aiManager.onUnitDied(unit);
        unit.brainComponent.setTask(null);
        objectsLayer.ragdollsManager.onUnitDied(unit, destroyOffset, causeWeaponType);
        objectsLayer.decalsManager.onUnitDied(unit, destroyOffset);
        objectsLayer.particlesManager.onUnitDied(unit, destroyOffset);
        objectsLayer.mineralsManager.onUnitDied(unit);
        objectsLayer.barbariansManager.onUnitDied(unit);
        objectsLayer.goalsManager.onUnitDied(unit);
        removeUnit(unit);
    }


    /**
     * First unit in the faction's list with that weapon type, or null.
     */
    public Unit findUnit(Faction faction, WeaponType weaponType) {
        ArrayList<Unit> filteredUnits = objectsLayer.factionsWorker.getUnits(faction);
        for (Unit unit : filteredUnits) {
            if (unit.weaponComponent.weaponType == weaponType) {
                return unit;
            }
        }
        return null;
    }


    public int count(Faction faction, WeaponType weaponType) {
        int count = 0;
        ArrayList<Unit> filteredUnits = objectsLayer.factionsWorker.getUnits(faction);
        for (Unit unit : filteredUnits) {
            if (unit.weaponComponent.weaponType != weaponType) continue;
            count++;
        }
        return count;
    }


    /**
     * Spawns a mimic for the storage owner's faction in the cell under the mineral's drawn
     * position. A carrier drops the mineral before it is removed, so the carrying unit lets go of
     * it first.
     */
    public void turnMineralIntoMimic(Mineral mineral, BbStorage bbStorage) {
        tempPoint.setBy(mineral.viewPosition.center);
        Cell cell = objectsLayer.cellField.getCellByPoint(tempPoint);
        Unit unit = spawnUnit(cell, bbStorage.building.faction);
        unit.mimicComponent.enableMimicMode(mineral, bbStorage);
        if (mineral.isCurrentlyCarried()) {
            mineral.unit.dropTo(cell);
        }
        objectsLayer.mineralsManager.removeMineral(mineral);
        objectsLayer.statisticsData.mineralsStolen++;
        objectsLayer.goalsManager.onMineralStolen(unit);
    }


    public Unit getFreeWorker(Faction faction) {
        ArrayList<Unit> filteredUnits = objectsLayer.factionsWorker.getUnits(faction);
        for (Unit unit : filteredUnits) {
            if (!unit.isFreeWorker()) continue;
            return unit;
        }
        return null;
    }


    /**
     * Requires unit.cell to be set; factionsWorker and ballsManager are also told.
     */
    public void removeUnit(Unit unit) {
        units.remove(unit);
        unit.cell.removeUnit(unit);
        objectsLayer.factionsWorker.onUnitRemoved(unit);
        objectsLayer.ballsManager.remove(unit);
    }


    /**
     * New units start idle, but editor mode overrides that with the nothing task. Reaching the
     * limit only triggers a notification and does not refuse the spawn; callers check
     * canFitMoreUnits.
     */
    public Unit spawnUnit(Cell cell, Faction faction) {
        Unit unit = new Unit(this);
        units.add(unit);
        unit.spawn(cell, faction);
        unit.brainComponent.setTask(TaskType.idle);
        if (objectsLayer.gameController.gameMode == GameMode.editor) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
        objectsLayer.factionsWorker.onUnitAdded(unit);
        checkToNotifyAboutLimit(faction);
        return unit;
    }


    /**
     * The weapon is set after spawnUnit, so the limit notification has already run, and the unit
     * is then registered with ballsManager.
     */
    public Unit spawnCombatUnit(Cell cell, Faction faction, WeaponType weaponType) {
        Unit unit = spawnUnit(cell, faction);
        unit.brainComponent.setTask(TaskType.nothing);
        unit.weaponComponent.weaponType = weaponType;
        objectsLayer.ballsManager.add(unit);
        return unit;
    }


    /**
     * Warns only for the human faction at or above the limit, and at most once every 30 seconds.
     */
    private void checkToNotifyAboutLimit(Faction faction) {
        if (objectsLayer.factionsWorker.humanFaction != faction) return;
        if (countAliveUnits(faction) < limit) return;
        if (System.currentTimeMillis() < lastTimeNotifiedAboutLimit + 30 * 1000) return;
        lastTimeNotifiedAboutLimit = System.currentTimeMillis();
        Scenes.notification.show("units_limit_reached");
    }


    /**
     * Sets fakeLegs directly, bypassing setFakeLegs, so legs components and the factor are not
     * notified here.
     */
    public void onEndCreation() {
        fakeLegs = false;
        for (Unit unit : units) {
            unit.onEndCreation();
        }
    }


    public boolean canFitMoreUnits(Faction faction) {
        return countAliveUnits(faction) < limit;
    }


    /**
     * Counts alive, non-mimic units; this is the count the limit applies to.
     */
    public int countAliveUnits(Faction faction) {
        int counter = 0;
        ArrayList<Unit> filteredUnits = objectsLayer.factionsWorker.getUnits(faction);
        for (Unit unit : filteredUnits) {
            if (!unit.alive) continue;
            if (unit.mimicComponent.enabled) continue;
            counter++;
        }
        return counter;
    }


    public void setLimit(int limit) {
        this.limit = limit;
    }


    public void showInConsole() {
        System.out.println();
        System.out.println("UnitsManager.showInConsole");
        for (Unit unit : units) {
            System.out.println("- " + unit);
        }
    }


    /**
     * Each entry ends with a comma, trailing one included. Mimics are skipped, and a dash stands
     * for no encoded units.
     */
    @Override
    public String encode() {
        StringBuilder sb = new StringBuilder();
        int encoded = 0;
        for (Unit unit : units) {
            if (unit.mimicComponent.enabled) continue;
            sb.append(unit.encode());
            sb.append(",");
            encoded++;
        }

        if (encoded == 0) return "-";

        return sb.toString();
    }
}
