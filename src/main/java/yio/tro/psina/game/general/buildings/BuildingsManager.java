/*
 * Keeps the list of every building and moves them each frame, along with one shared
 * door-visibility factor that shows doors in build mode or when the camera is zoomed in closer
 * than a threshold. Adding and removing buildings goes through here, so the factions, AI, balls,
 * goals and build touch mode hear about each change. kill() runs the destruction sequence:
 * effects, explosion damage to units in cells reached by a ray caster, push-back on ragdolls,
 * debris tagging, release of prison silhouettes as units, faction transfer when a cyber brain
 * falls, and gear drops. encode() writes all buildings as one comma-separated string.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.PlatformType;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.RayCaster;
import yio.tro.psina.game.general.combat.DamageWorker;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.construction.ConstructionPlan;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.ragdolls.Ragdoll;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.touch_modes.TouchMode;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class BuildingsManager implements Encodeable{

    public ObjectsLayer objectsLayer;
    public ArrayList<Building> buildings;
    public FactorYio doorFactor;
    /**
     * Scratch list that rayCaster fills during affectNearbyObjectsByExplosion; it is cleared
     * before each use.
     */
    ArrayList<Cell> nearbyCells;
    RayCaster rayCaster;
    DamageWorker damageWorker;
    /**
     * Zoom level below which doors stay visible; on steam it is 999, so any zoom level below that
     * keeps doors shown.
     */
    float doorZoomCut;
    /**
     * Reused vector for ragdoll impulses, so the explosion loop allocates nothing.
     */
    private PointYio impulse;


    public BuildingsManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        buildings = new ArrayList<>();
        doorFactor = new FactorYio();
        nearbyCells = new ArrayList<>();
        damageWorker = new DamageWorker(objectsLayer);
        impulse = new PointYio();
        initDoorZoomCut();
        initRayCaster();
    }


    private void initDoorZoomCut() {
        doorZoomCut = 1.3f;
        if (YioGdxGame.platformType == PlatformType.steam) doorZoomCut = 999;
    }


    private void initRayCaster() {
        // The condition accepts only active cells, and each reached cell is stored once in
        // nearbyCells.
        rayCaster = new RayCaster(objectsLayer.cellField) {
            @Override
            public boolean condition(Cell cell, Cell lastCell) {
                return cell.active;
            }


            @Override
            public void onCellReached(Cell cell) {
                // Several rays can reach the same cell, and this check keeps a cell from being
                // listed, and so damaging its units, twice.
                if (nearbyCells.contains(cell)) return;
                nearbyCells.add(cell);
            }
        };
    }


    /**
     * Buildings move first, then the door factor advances, then the target door state is checked
     * for the next frame.
     */
    public void move() {
        moveBuildings();
        doorFactor.move();
        checkToHideOrShowDoors();
    }


    /**
     * appear or destroy is started only when the factor is not already heading that way, so the
     * animation isn't restarted every frame.
     */
    private void checkToHideOrShowDoors() {
        if (shouldDoorsBeVisible()) {
            if (!doorFactor.isInAppearState()) {
                doorFactor.appear(MovementType.approach, 1);
            }
        } else {
            if (!doorFactor.isInDestroyState()) {
                doorFactor.destroy(MovementType.approach, 1);
            }
        }
    }


    private boolean shouldDoorsBeVisible() {
        // Build mode shows doors whatever the zoom.
        if (objectsLayer.gameController.touchMode == TouchMode.tmBuild) return true;
        return objectsLayer.gameController.cameraController.viewZoomLevel < doorZoomCut;
    }


    /**
     * The building joins the list before spawn, so getLastAddedBuilding returns it even while
     * listeners react.
     */
    public void addBuilding(PointYio position, int size, BuildingType buildingType, Direction direction, Faction faction) {
        Building building = new Building(this);
        buildings.add(building);
        building.spawn(position, size, buildingType, direction, faction);
        onBuildingAdded(building);
    }


    private void onBuildingAdded(Building building) {
        objectsLayer.factionsWorker.onBuildingAdded(building);
        objectsLayer.aiManager.onBuildingAdded(building);
        objectsLayer.ballsManager.onBuildingAdded(building);
        objectsLayer.goalsManager.onBuildingAdded(building);
        TouchMode.tmBuild.onBuildingsChanged();
    }


    /**
     * Returns false when both cells hold buildings or they aren't adjacent; otherwise the building
     * on cell1, if any, decides, else the one on cell2, always called with its own cell first.
     */
    public boolean isEntryAllowed(Cell cell1, Cell cell2) {
        if (cell1.hasBuilding() && cell2.hasBuilding()) return false; // two buildings cannot be connected
        if (!cell1.isAdjacentTo(cell2)) return false; // must be adjacent
        if (cell1.hasBuilding()) {
            return cell1.building.isEntryAllowed(cell1, cell2);
        } else {
            return cell2.building.isEntryAllowed(cell2, cell1);
        }
    }


    public void addBuilding(ConstructionPlan plan) {
        // The plan's free angle is snapped to the nearest Direction.
        addBuilding(plan.position.center, plan.size, plan.buildingType, DirectionWorker.getNearestDirection(plan.targetAngle), plan.faction);
    }


    /**
     * Order matters: effects and the prison release read the building before removeBuilding, and
     * the AI is told of the loss before removal. A null projectile skips both the prison release
     * and the cyber brain takeover.
     */
    public void kill(Building building, Projectile projectile) {
        building.behavior.onDeath();
        objectsLayer.particlesManager.onBuildingKilled(building);
        objectsLayer.decalsManager.onBuildingDestroyed(building);
        objectsLayer.debrisWorker.addItem(building);
        affectNearbyObjectsByExplosion(building);
        tagDebris(building);
        checkForPrisonDestruction(building, projectile);
        objectsLayer.particlesManager.spawnBuildingExplosion(building);
        objectsLayer.aiManager.onBuildingDestroyed(building);
        removeBuilding(building);
        checkForCyberBrainDeath(building, projectile);
        spawnGears(building);
        objectsLayer.statisticsData.buildingsDestroyed++;
        objectsLayer.simulationSoundsWorker.onBuildingDestroyed(building);
    }


    private void checkForPrisonDestruction(Building building, Projectile projectile) {
        if (building.isNot(BuildingType.prison)) return;
        if (projectile == null) return;
        BbPrison behavior = (BbPrison) building.behavior;
        // Each silhouette becomes a combat unit of the attacker's faction, with a random weapon,
        // on the cell under it, and goalsManager is notified once per silhouette.
        for (PrSilhouette silhouette : behavior.silhouettes) {
            Cell cell = objectsLayer.cellField.getCellByPoint(silhouette.position.center);
            objectsLayer.unitsManager.spawnCombatUnit(cell, projectile.attacker.faction, getRandomWeaponType());
            objectsLayer.goalsManager.onUnitSavedFromPrison(projectile);
        }
    }


    WeaponType getRandomWeaponType() {
        // nextInt(3) yields 0 to 2, and default shares case 0 with laser.
        switch (YioGdxGame.random.nextInt(3)) {
            default:
            case 0:
                return WeaponType.laser;
            case 1:
                return WeaponType.cigarette;
            case 2:
                return WeaponType.bazooka;
        }
    }


    void checkForCyberBrainDeath(Building building, Projectile projectile) {
        if (building.isNot(BuildingType.cyber_brain)) return;
        if (projectile == null) return;
        Unit responsibleUnit = projectile.attacker;
        if (responsibleUnit == null) return;
        onCyberBrainDestroyed(building, responsibleUnit);
    }


    /**
     * The losing faction's construction plans are cleared and its AI is told before transfer hands
     * the faction over to the destroyer; fog is lifted only if the human faction lost.
     */
    private void onCyberBrainDestroyed(Building building, Unit responsibleUnit) {
        Faction destroyer = responsibleUnit.faction;
        objectsLayer.constructionPlansManager.clear(building.faction);
        objectsLayer.aiManager.onCyberBrainDestroyed(building.faction);
        objectsLayer.factionsWorker.transfer(building.faction, destroyer);
        checkToDisableFog(building);
    }


    void spawnGears(Building building) {
        // Destroyed buildings drop 3 gears by default, 25 for a cyber brain and 5 for any
        // converter.
        switch (building.type) {
            default:
                spawnGears(building, 3);
                break;
            case cyber_brain:
                spawnGears(building, 25);
                break;
            case converter_paper:
            case converter_rock:
            case converter_scissors:
                spawnGears(building, 5);
                break;
        }
    }


    void spawnGears(Building building, int amount) {
        Cell[] cells = building.occupiedCells;
        for (int i = 0; i < amount; i++) {
            // Cells are picked with replacement, so a 2-cell building dropping 3 gears puts at
            // least two on the same cell.
            Cell cell = cells[YioGdxGame.random.nextInt(cells.length)];
            objectsLayer.mineralsManager.spawn(cell);
        }
    }


    private void checkToDisableFog(Building building) {
        if (building.faction != objectsLayer.factionsWorker.humanFaction) return;
        objectsLayer.fogManager.disableFogManually();
    }


    private void affectNearbyObjectsByExplosion(Building building) {
        nearbyCells.clear();
        double radius = getExplosionReachRadius(building);
        rayCaster.apply(building.position.center, radius);
        // Units are walked from the end, which keeps the indices valid if applying damage takes a
        // unit out of cell.localUnits.
        for (Cell cell : nearbyCells) {
            for (int i = cell.localUnits.size() - 1; i >= 0; i--) {
                Unit unit = cell.localUnits.get(i);
                damageWorker.applyBuildingExplosion(building, unit);
            }
        }
        PointYio buildingCenter = building.position.center;
        for (Ragdoll ragdoll : objectsLayer.ragdollsManager.ragdolls) { // ragdolls
            PointYio ragdollCenter = ragdoll.position.center;
            // Cheap box checks on each axis reject far ragdolls before the square root in
            // distanceTo.
            if (Math.abs(ragdollCenter.x - buildingCenter.x) > radius) continue;
            if (Math.abs(ragdollCenter.y - buildingCenter.y) > radius) continue;
            double distance = ragdollCenter.distanceTo(buildingCenter);
            if (distance > radius) continue;
            impulse.reset();
            // The push points away from the building center and fades to zero at the edge: with
            // radius 100 and distance 40, its length is 0.2 * 60 = 12.
            impulse.relocateRadial(0.2 * (radius - distance), buildingCenter.angleTo(ragdollCenter));
            ragdoll.applyAdditionalImpulse(impulse);
        }
    }


    /**
     * Reach is the building radius plus 1.5 cells, scaled by type: radius 60 and cellSize 40 give
     * 120, a cyber brain gets 300 and a first aid post 180.
     */
    double getExplosionReachRadius(Building building) {
        double radius = building.position.radius;
        radius += 1.5 * objectsLayer.cellField.cellSize;
        switch (building.type) {
            default:
                return radius;
            case cyber_brain:
                return 2.5 * radius;
            case first_aid_post:
                return 1.5 * radius;
        }
    }


    private void tagDebris(Building building) {
        Cell[] cells = building.occupiedCells;
        for (Cell c : cells) {
            c.debris = true;
        }
    }


    /**
     * removeBuilding shrinks the list each time, so the loop ends; no kill effects or gears are
     * produced.
     */
    public void clear() {
        while (buildings.size() > 0) {
            removeBuilding(buildings.get(0));
        }
    }


    /**
     * Only factionsWorker and the build touch mode are notified here; the AI and the other
     * listeners are told in kill().
     */
    public void removeBuilding(Building building) {
        buildings.remove(building);
        building.onRemoved();
        objectsLayer.factionsWorker.onBuildingRemoved(building);
        TouchMode.tmBuild.onBuildingsChanged();
    }


    /**
     * Counts through the faction's own building list rather than scanning every building.
     */
    public int countBuildings(BuildingType buildingType, Faction faction) {
        int n = 0;
        for (Building building : objectsLayer.factionsWorker.getBuildings(faction)) {
            if (building.type != buildingType) continue;
            n++;
        }
        return n;
    }


    public Building findBuilding(BuildingType buildingType, Faction faction) {
        ArrayList<Building> buildings = objectsLayer.factionsWorker.getBuildings(faction);
        // A faction without a building list yields null instead of failing.
        if (buildings == null) return null;
        for (Building building : buildings) {
            if (building.type != buildingType) continue;
            return building;
        }
        return null;
    }


    /**
     * Returns the first match over all factions, in the order buildings were added.
     */
    public Building findBuilding(BuildingType buildingType) {
        for (Building building : buildings) {
            if (building.type != buildingType) continue;
            return building;
        }
        return null;
    }


    @Override
    public String encode() {
        // An empty manager encodes as "-"; otherwise each building is followed by a comma,
        // including the last.
        if (buildings.size() == 0) return "-";
        StringBuilder result = new StringBuilder();
        for (Building building : buildings) {
            result.append(building.encode());
            result.append(",");
        }
        return result.toString();
    }


    public Building getLastAddedBuilding() {
        if (buildings.size() == 0) return null;
        return buildings.get(buildings.size() - 1);
    }


    /**
     * Linear scan over every building, checking each one's contains.
     */
    public Building getBuildingSlowly(Cell cell) {
        for (Building building : buildings) {
            if (building.contains(cell)) return building;
        }
        return null;
    }


    private void moveBuildings() {
        for (Building building : buildings) {
            building.move();
        }
    }
}
