/*
 * Models one game unit. Walking moves a simulated position, and drawing uses a separate view
 * position that is eased toward it each tick. Per-tick behaviour is split across component
 * objects, each built with a reference to the unit. UnitsManager creates the unit, calls spawn to
 * register it in a cell and faction, and then calls move every tick; move runs the components and
 * local helpers in a fixed order. Damage goes through decreaseHp, which on reaching zero hands the
 * unit to UnitsManager.kill, and kill then calls onDeath. The class also handles mineral carrying,
 * export encoding and status queries used by the manager.
 */
package yio.tro.psina.game.general.units;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.buildings.Door;
import yio.tro.psina.game.general.combat.PrType;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;

public class Unit implements Encodeable {

    public CircleYio position;
    public CircleYio viewPosition; // is used for drawing
    public WalkingComponent walkingComponent;
    PathFindComponent pathFindComponent;
    public LegsComponent legsComponent;
    public Cell cell;
    public UnitsManager unitsManager;
    public BrainComponent brainComponent;
    public ArrayList<Cell> tempList;
    TramplingComponent tramplingComponent;
    public PointYio previousPosition;
    public Mineral mineral;
    public boolean alive;
    public int id;
    public Faction faction;
    public WeaponComponent weaponComponent;
    public CircleYio bodyPosition;
    /**
     * Health as a fraction. It starts at 1, decreaseHp clamps it at 0 and increaseHp at 1, and
     * reaching 0 through decreaseHp kills the unit.
     */
    public double hp;
    public HealthBarComponent healthBarComponent;
    public CombatComponent combatComponent;
    public Flag flag;
    public SpiderComponent spiderComponent;
    public MimicComponent mimicComponent;
    public TeleportComponent teleportComponent;
    public int algoCounter;
    public long ignoreDangerTime;
    public boolean inQueue;


    public Unit(UnitsManager unitsManager) {
        this.unitsManager = unitsManager;
        position = new CircleYio();
        viewPosition = new CircleYio();
        walkingComponent = new WalkingComponent(this);
        pathFindComponent = new PathFindComponent(this);
        legsComponent = new LegsComponent(this);
        cell = null;
        brainComponent = new BrainComponent(this);
        tempList = new ArrayList<>();
        tramplingComponent = new TramplingComponent(this);
        previousPosition = new PointYio();
        mineral = null;
        alive = true;
        // Random id in the range 10000..99998, so it always has five digits; toString shows it.
        id = YioGdxGame.random.nextInt(89999) + 10000;
        faction = null;
        weaponComponent = new WeaponComponent(this);
        bodyPosition = new CircleYio();
        hp = 1;
        healthBarComponent = new HealthBarComponent(this);
        combatComponent = new CombatComponent(this);
        flag = null;
        spiderComponent = new SpiderComponent(this);
        mimicComponent = new MimicComponent(this);
        teleportComponent = new TeleportComponent(this);
        ignoreDangerTime = 0;
        inQueue = false;
    }


    /**
     * Order matters here. Brain and walking update position first, so updateCell registers the new
     * cell. The view is then eased before bodyPosition copies it and before updateViewAngle reads
     * the step just taken. The door magnet runs after smoothing so it can override the eased view
     * position.
     */
    void move() {
        brainComponent.move();
        walkingComponent.move();
        updateCell(false);
        updateViewPosition();
        combatComponent.move();
        updateBodyPosition();
        updateViewAngle();
        legsComponent.move();
        tramplingComponent.move();
        applyMagnetToNearbyDoor();
        weaponComponent.move();
        healthBarComponent.move();
        spiderComponent.move();
        mimicComponent.move();
        teleportComponent.move();
    }


    private void updateBodyPosition() {
        bodyPosition.center.setBy(viewPosition.center);
        bodyPosition.angle = viewPosition.angle;
    }


    /**
     * Pulls the drawn unit toward the door of a same-faction building it is on or next to. Outside
     * the magnet radius, or inside a bunker's bounds, it only keeps the view inside the building.
     * Within the radius, the pull applies only if the unit moves roughly along the building's
     * direction or is heading to that building.
     */
    private void applyMagnetToNearbyDoor() {
        Building building = getNearbyBuilding();
        if (building == null) return;
        if (!building.hasDoor()) return;
        if (building.faction != faction) return;
        if (building.type == BuildingType.bunker && building.collisionBounds.isPointInside(position.center)) {
            checkToLimitByBuilding();
            return;
        }
        Door door = building.door;
        // Distance to the door as a share of the magnet radius: 0 at the door, 1 at the edge of
        // the pull.
        float f = door.position.center.distanceTo(position.center) / door.getMagnetRadius();
        if (f > 1) {
            checkToLimitByBuilding();
            return;
        }
        double directionAngle = DirectionWorker.getAngle(building.direction);
        // A heading more than 0.1 radians off the building's direction blocks the pull, unless
        // this building is the walking target.
        if (Yio.distanceBetweenAngles(walkingComponent.currentMotionAngle, directionAngle) > 0.1) {
            if (getTargetBuilding() != building) {
                return;
            }
        }
        // Pull strength grows toward the door. For example, at half the radius f becomes 0.5, so
        // the view closes half its gap to the door, and the legs close 0.3 of their gap to the new
        // view centre.
        f = 1 - f;
        viewPosition.center.x += f * (door.position.center.x - viewPosition.center.x);
        viewPosition.center.y += f * (door.position.center.y - viewPosition.center.y);
        f = 0.6f * f;
        for (Leg leg : legsComponent.legs) {
            leg.viewPosition.x += f * (viewPosition.center.x - leg.viewPosition.x);
            leg.viewPosition.y += f * (viewPosition.center.y - leg.viewPosition.y);
        }
    }


    private Building getTargetBuilding() {
        Cell targetCell = walkingComponent.extractTargetCell();
        if (targetCell == null) return null;
        return targetCell.building;
    }


    /**
     * Acts only once the building has fully appeared and the logical position lies inside its
     * collision bounds. Bunkers snap the view to their centre. Other buildings clamp the view
     * circle, radius included, inside the bounds on each axis. Needs a non-null cell.
     */
    private void checkToLimitByBuilding() {
        if (!cell.hasBuilding()) return;
        Building building = cell.building;
        if (building.appearFactor.getProgress() < 1) return;
        RectangleYio bounds = building.collisionBounds;
        if (!bounds.isPointInside(position.center)) return;
        if (building.type == BuildingType.bunker) {
            viewPosition.center.setBy(building.position.center);
            return;
        }
        if (viewPosition.center.x > bounds.x + bounds.width - viewPosition.radius) {
            viewPosition.center.x = bounds.x + bounds.width - viewPosition.radius;
        }
        if (viewPosition.center.x < bounds.x + viewPosition.radius) {
            viewPosition.center.x = bounds.x + viewPosition.radius;
        }
        if (viewPosition.center.y > bounds.y + bounds.height - viewPosition.radius) {
            viewPosition.center.y = bounds.y + bounds.height - viewPosition.radius;
        }
        if (viewPosition.center.y < bounds.y + viewPosition.radius) {
            viewPosition.center.y = bounds.y + viewPosition.radius;
        }
    }


    /**
     * The building on the unit's own cell is returned whatever its faction. Adjacent cells count
     * only for the unit's faction, and the first match in adjacentCells order wins; null
     * neighbours are skipped.
     */
    private Building getNearbyBuilding() {
        if (cell.building != null) return cell.building;
        for (Cell adjacentCell : cell.adjacentCells) {
            if (adjacentCell != null && adjacentCell.building != null && adjacentCell.building.faction == faction) {
                return adjacentCell.building;
            }
        }
        return null;
    }


    /**
     * Cheap while standing still, because the lookup is skipped unless the unit is walking or the
     * caller forces it with true. When the point falls in a different cell, the unit moves its
     * registration there.
     */
    public void updateCell(boolean updateInactiveCell) {
        if (!walkingComponent.inMotion && !updateInactiveCell) return;
        Cell newCell = getCellField().getCellByPoint(position.center);
        if (newCell == cell) return;
        Cell previousCell = cell;
        cell = newCell;
        onCellChanged(previousCell);
    }


    /**
     * previousCell is null when the unit had no cell yet, so there is nothing to deregister.
     */
    private void onCellChanged(Cell previousCell) {
        if (previousCell != null) {
            previousCell.removeUnit(this);
        }
        cell.addUnit(this);
    }


    /**
     * Must run before the first move, which relies on cell. The logical radius becomes half the
     * cell radius, and the body radius 1.5 times that, so three quarters of the cell radius.
     * previousPosition starts equal to the view centre.
     */
    void spawn(Cell cell, Faction faction) {
        this.cell = cell;
        this.faction = faction;
        cell.addUnit(this);
        position.setBy(cell.position);
        position.radius *= 0.5f;
        viewPosition.setBy(position);
        bodyPosition.setBy(position);
        bodyPosition.radius *= 1.5f;
        walkingComponent.updateMaxSpeed();
        legsComponent.onSpawned();
        previousPosition.setBy(viewPosition.center);
        healthBarComponent.onSpawned();
        weaponComponent.onSpawned();
        spiderComponent.onSpawned();
    }


    public void setHp(double hp) {
        this.hp = hp;
        healthBarComponent.onHpChanged();
    }


    public void decreaseHp(double change) {
        decreaseHp(change, null);
    }


    /**
     * Ignored once hp is already 0. Blood particles number 20 times the damage, truncated: a
     * change of 0.3 gives 6, and under 0.05 gives none. On death the ragdoll offset is a quarter
     * radius: in a random direction without a projectile, away from an expensive rocket's centre,
     * or along any other projectile's heading.
     */
    public void decreaseHp(double change, Projectile projectileCausingDamage) {
        if (hp == 0) return;
        setHp(Math.max(0, hp - change));

        unitsManager.objectsLayer.particlesManager.spawnBloodParticles(this, (int) (20 * change));
        unitsManager.objectsLayer.dangerIndicationManager.onUnitReceivedDamage(this);

        if (hp > 0) return;

        // this code will be executed only on death
        PointYio offset = new PointYio();
        if (projectileCausingDamage == null) {
            offset.relocateRadial(0.25 * position.radius, Yio.getRandomAngle());
            unitsManager.kill(this, offset, null);
        } else {
            if (projectileCausingDamage.type == PrType.rocket_expensive) {
                offset.relocateRadial(0.25 * position.radius, projectileCausingDamage.position.center.angleTo(position.center));
            } else {
                offset.relocateRadial(0.25 * position.radius, projectileCausingDamage.position.angle);
            }
            unitsManager.kill(this, offset, projectileCausingDamage.weaponType);
        }
    }


    /**
     * No-op at full health. Otherwise it clamps at 1, so 0.9 plus 0.3 gives 1.
     */
    public void increaseHp(double change) {
        if (hp == 1) return;
        setHp(Math.min(1, hp + change));
    }


    /**
     * Stops any current walk before handing the destination to path finding.
     */
    public void goTo(Cell cell) {
        walkingComponent.stop();
        pathFindComponent.apply(cell);
    }


    public void teleportTo(Cell cell) {
        teleportComponent.teleport(cell);
    }


    /**
     * Exponential easing, skipped once the view is within 1 of the position so previousPosition
     * stops changing. Each tick closes 0.1 of the gap, scaled by the refresh-rate multiplier; with
     * multiplier 1, a gap of 20 shrinks by 2. previousPosition keeps the pre-step centre so
     * updateViewAngle sees the direction of motion.
     */
    private void updateViewPosition() {
        if (viewPosition.center.fastDistanceTo(position.center) < 1) return;
        previousPosition.setBy(viewPosition.center);
        float factor = 0.1f * RefreshRateDetector.getInstance().multiplier;
        viewPosition.center.x += factor * (position.center.x - viewPosition.center.x);
        viewPosition.center.y += factor * (position.center.y - viewPosition.center.y);
    }


    /**
     * The heading is the direction of the last view step. The two loops bring the current angle
     * within π of it so easing turns the short way, and each tick closes a third of the
     * difference. Example: at angle 3.0 with target −3.0, the angle first becomes about −3.28 and
     * then moves to about −3.19.
     */
    private void updateViewAngle() {
        double targetAngle = previousPosition.angleTo(viewPosition.center);
        while (viewPosition.angle < targetAngle - Math.PI) {
            viewPosition.angle += 2 * Math.PI;
        }
        while (viewPosition.angle > targetAngle + Math.PI) {
            viewPosition.angle -= 2 * Math.PI;
        }
        viewPosition.angle += 0.33 * (targetAngle - viewPosition.angle);
    }


    /**
     * A held mineral only triggers a console message; the new mineral replaces it and is told it
     * was picked up.
     */
    public void pickUp(Mineral mineral) {
        if (hasMineral()) {
            System.out.println("Unit.pickUp: problem");
        }
        this.mineral = mineral;
        mineral.onPickedUp(this);
    }


    public void dropTo(Cell cell) {
        if (!hasMineral()) {
            System.out.println("Unit.dropTo: problem");
        }
        mineral.onDroppedTo(cell);
        mineral = null;
    }


    public void dropTo(Building building) {
        if (!hasMineral()) {
            System.out.println("Unit.dropTo: problem");
        }
        mineral.onDroppedTo(building);
        mineral = null;
    }


    /**
     * Called by UnitsManager.kill after alive is cleared and before the unit leaves the lists. It
     * releases legs, spider state, flag membership and brain state, counts the death and lets a
     * carried mineral react.
     */
    public void onDeath() {
        legsComponent.onDeath();
        spiderComponent.onDeath();
        if (flag != null) {
            flag.removeUnit(this);
        }
        brainComponent.onDeath();
        unitsManager.objectsLayer.statisticsData.unitsDied++;
        if (hasMineral()) {
            mineral.onCarryingUnitDeath();
        }
    }


    public boolean hasMineral() {
        return mineral != null;
    }


    public boolean hasWeapon() {
        return weaponComponent.weaponType != WeaponType.none;
    }


    /**
     * Needs both a fog-visible cell and a view centre inside the camera frame, with a margin of
     * twice the view radius.
     */
    public boolean isCurrentlyVisible() {
        if (cell == null) return false;
        if (cell.visibility != VisibilityState.visible) return false;
        return unitsManager.objectsLayer.gameController.cameraController.isPointInViewFrame(viewPosition.center, 2 * viewPosition.radius);
    }


    public void onEndCreation() {
        walkingComponent.updateMaxSpeed();
    }


    /**
     * Space-separated fields: cell x and y, faction, weapon type, spider flag, fake faction and hp
     * rounded by Yio.roundUp. Enum and boolean values appear as their string forms.
     * UnitsManager.encode joins these with commas.
     */
    @Override
    public String encode() {
        String s = "" + cell.x + " " + cell.y;
        s += " " + faction;
        s += " " + weaponComponent.weaponType;
        s += " " + spiderComponent.enabled;
        s += " " + spiderComponent.fakeFaction;
        s += " " + Yio.roundUp(hp);
        return s;
    }


    private CellField getCellField() {
        return unitsManager.objectsLayer.cellField;
    }


    /**
     * Null unless the spider component is currently disguised.
     */
    public Faction getFakeFaction() {
        if (!spiderComponent.disguised) return null;
        return spiderComponent.fakeFaction;
    }


    /**
     * A free worker is alive, neither spider nor mimic, unarmed, not standing on a building cell,
     * and idle.
     */
    public boolean isFreeWorker() {
        if (!alive) return false;
        if (spiderComponent.enabled) return false;
        if (mimicComponent.enabled) return false;
        if (weaponComponent.weaponType != WeaponType.none) return false;
        if (cell.hasBuilding()) return false;
        return brainComponent.currentTask instanceof TaskIdle;
    }


    /**
     * Unlike isFreeWorker, this does not check alive or the unit's cell.
     */
    public boolean isBuilder() {
        if (spiderComponent.enabled) return false;
        if (weaponComponent.weaponType != WeaponType.none) return false;
        return brainComponent.currentTask instanceof TaskBuild;
    }


    private String getCurrentTaskString() {
        if (brainComponent.currentTask == null) {
            return "without task";
        } else {
            return brainComponent.currentTask.toString();
        }
    }


    private String getMineralString() {
        if (hasMineral()) {
            return "*";
        } else {
            return "";
        }
    }


    /**
     * A trailing asterisk after Unit marks a carried mineral.
     */
    @Override
    public String toString() {
        if (!alive) {
            return "[" + id + " Unit: dead]";
        }
        return "[" + id + " Unit" + getMineralString() + ": " +
                cell + " " + weaponComponent.weaponType + " " + getCurrentTaskString() + "]";
    }
}
