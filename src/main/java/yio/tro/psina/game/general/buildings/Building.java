/*
 * Represents one building on the cell field: its animated circle, the cells it occupies, its door,
 * faction and hp, and an optional per-type behavior. spawn fixes type, size and place, claims
 * cells and builds the behavior. move then advances the appear and shrink animations, door,
 * behavior, slow healing and health bar. decreaseHp plays damage effects and hands the building to
 * BuildingsManager.kill at zero hp, while onRemoved releases the claimed cells; encode writes one
 * space-separated line that ends in the behavior's own code.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.combat.Projectile;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RectangleYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class Building implements Encodeable {

    public BuildingsManager buildingsManager;
    public BuildingType type;
    public int size; // in cells
    public CircleYio position;
    /**
     * Damage pulse that is set to 1 on each hit and then decays; it scales how far updateRadius
     * shrinks the circle.
     */
    FactorYio shrinkFactor;
    /**
     * Depth of the current pulse, a random value from 0.04 up to 0.1 picked on each hit.
     */
    private float currentShrinkValue;
    public Cell[] occupiedCells;
    private PointYio tempPoint;
    public FactorYio appearFactor;
    boolean celebrationParticlesSpawned;
    public Door door;
    public Direction direction;
    public Faction faction;
    public RectangleYio collisionBounds;
    public AbstractBuildingBehavior behavior;
    public double hp;
    public BuiHealthBar healthBar;
    /**
     * Wall-clock milliseconds, which checkToHeal compares against healDelta.
     */
    long lastTimeReceivedDamage;
    long healDelta;
    RepeatYio<Building> repeatHeal;
    public ArrayList<Cell> tempList;
    public long spawnTick, ignoreDangerTime;


    public Building(BuildingsManager buildingsManager) {
        this.buildingsManager = buildingsManager;
        position = new CircleYio();
        occupiedCells = null;
        tempPoint = new PointYio();
        type = null;
        size = 0;
        appearFactor = new FactorYio();
        celebrationParticlesSpawned = false;
        door = new Door(this);
        direction = null;
        faction = null;
        collisionBounds = new RectangleYio();
        behavior = null;
        hp = 1;
        healthBar = new BuiHealthBar(this);
        shrinkFactor = new FactorYio();
        lastTimeReceivedDamage = 0;
        healDelta = 5000;
        tempList = new ArrayList<>();
        spawnTick = GameController.tick;
        ignoreDangerTime = 0;
        initRepeats();
    }


    private void initRepeats() {
        repeatHeal = new RepeatYio<Building>(this, 7) {
            @Override
            public void performAction() {
                parent.checkToHeal();
            }
        };
    }


    /**
     * The radius is recomputed after both factors advance, so it uses this tick's appear and
     * shrink values.
     */
    void move() {
        appearFactor.move();
        checkForCelebrationParticles();
        shrinkFactor.move();
        updateRadius();
        door.move();
        moveBehavior();
        repeatHeal.move();
        healthBar.move();
    }


    private void moveBehavior() {
        if (behavior == null) return;
        behavior.move();
    }


    /**
     * Adds 0.01 per heal action once 5000 ms have passed since the last hit, so a building at 0.5
     * needs 50 actions to recover. Math.min keeps hp at exactly 1, which the equality test relies
     * on, and dead buildings never heal.
     */
    void checkToHeal() {
        if (!isAlive()) return;
        if (hp == 1) return;
        if (System.currentTimeMillis() - lastTimeReceivedDamage < healDelta) return;
        setHp(Math.min(1, hp + 0.01));
    }


    /**
     * Fires once, when the appear animation passes 0.77. The flag is set before the fog test, so a
     * building that was hidden at that moment never gets particles later.
     */
    private void checkForCelebrationParticles() {
        if (celebrationParticlesSpawned) return;
        if (appearFactor.getProgress() < 0.77f) return;
        celebrationParticlesSpawned = true;
        if (isFullyInFog()) return; // don't spawn particles if such not visible
        buildingsManager.objectsLayer.particlesManager.spawnBuildingCelebration(this, 20);
    }


    /**
     * True when no occupied cell is visible, including when there are no occupied cells.
     */
    boolean isFullyInFog() {
        for (Cell cell : occupiedCells) {
            if (cell.visibility == VisibilityState.visible) return false;
        }
        return true;
    }


    /**
     * Order matters: size must be set before updateOccupiedCells, which derives its sampling
     * radius from it. Cells must exist before collision bounds, which read occupiedCells[0] for
     * some types. The behavior comes near the end because BbStorage reads position and faction in
     * its constructor. The appear animation is forced to 0.4 progress so the building starts
     * partway grown.
     */
    public void spawn(PointYio position, int size, BuildingType type, Direction direction, Faction faction) {
        this.type = type;
        this.size = size;
        this.direction = direction;
        this.faction = faction;
        this.position.center.setBy(position);
        appearFactor.appear(MovementType.soft_big_rubber_band, 1.5);
        appearFactor.forceProgressTo(0.4);
        updateRadius();
        updateOccupiedCells();
        tagOccupiedCellsAsOwned();
        door.init(direction);
        updateCollisionBounds();
        initBehavior();
        healthBar.onSpawned();
    }


    private void initBehavior() {
        if (shouldBehaviorBeDisabled()) {
            behavior = null;
            return;
        }

        switch (type) {
            case house:
                behavior = new BbHouse(this);
                break;
            case first_aid_post:
                behavior = new BbFirstAidPost(this);
                break;
            case bunker:
                behavior = new BbBunker(this);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                behavior = new BbConverter(this);
                break;
            case storage:
                behavior = new BbStorage(this);
                break;
            case intelligence_service:
                behavior = new BbIntelligenceService(this);
                break;
            case cyber_brain:
                behavior = new BbCyberBrain(this);
                break;
            case prison:
                behavior = new BbPrison(this);
                break;
            default:
                System.out.println("Building.initBehavior: not specified");
                behavior = null;
                break;
        }
    }


    /**
     * In the editor only bunker, cyber_brain and prison keep a behavior; the default branch is
     * written first but is still taken only for the other types.
     */
    private boolean shouldBehaviorBeDisabled() {
        switch (type) {
            default:
                if (getGameController().gameMode == GameMode.editor) return true;
                break;
            case bunker:
            case cyber_brain:
            case prison:
                break;
        }
        return false;
    }


    private GameController getGameController() {
        return buildingsManager.objectsLayer.gameController;
    }


    /**
     * Starts from the rectangle of the current circle. Converters are enlarged by 0.18 target
     * radius and then cut to a strip 38% as thick that lies along their direction and is
     * recentered on the building. Bunkers shrink slightly.
     */
    private void updateCollisionBounds() {
        collisionBounds.setBy(position);
        switch (type) {
            default:
                System.out.println("Building.updateCollisionPosition: not specified");
                break;
            case house:
            case intelligence_service:
            case storage:
                collisionBounds.increase(occupiedCells[0].position.radius * 0.05f);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                collisionBounds.increase(getTargetRadius() * 0.18f);
                if (DirectionWorker.isHorizontal(direction)) {
                    collisionBounds.height *= 0.38f;
                    collisionBounds.y = position.center.y - collisionBounds.height / 2;
                }
                else {
                    collisionBounds.width *= 0.38f;
                    collisionBounds.x = position.center.x - collisionBounds.width / 2;
                }
                break;
            case bunker:
                collisionBounds.increase(getTargetRadius() * -0.03f);
                break;
            case first_aid_post:
            case cyber_brain:
            case prison:
                // don't change bounds
                break;
        }
    }


    /**
     * With size 2 and cell size 40 the target radius is 44; a hit with currentShrinkValue 0.07 at
     * full shrink factor gives 44 * 0.93 = 40.92 at full appearance.
     */
    private void updateRadius() {
        position.radius = appearFactor.getValue() * getTargetRadius();
        if (shrinkFactor.getValue() > 0) {
            position.radius *= getShrinkMultiplier();
        }
    }


    float getShrinkMultiplier() {
        return 1 - currentShrinkValue * shrinkFactor.getValue();
    }


    public Cell getRandomOccupiedCell() {
        int r = YioGdxGame.random.nextInt(occupiedCells.length);
        return occupiedCells[r];
    }


    private void tagOccupiedCellsAsOwned() {
        for (Cell occupiedCell : occupiedCells) {
            occupiedCell.setBuilding(this);
        }
    }


    /**
     * Footprint in cells: 3 for cyber_brain and the converters, 2 for the rest.
     */
    public static int getSize(BuildingType type) {
        switch (type) {
            default:
                return 2;
            case cyber_brain:
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return 3;
        }
    }


    public void onRemoved() {
        for (Cell occupiedCell : occupiedCells) {
            occupiedCell.setBuilding(null);
        }
    }


    public void decreaseHp(double value) {
        decreaseHp(value, null);
    }


    /**
     * A building already at 0 hp ignores further hits, so kill runs only on the hit that reaches
     * zero. Otherwise hp is clamped at 0, particles and a fresh shrink pulse play, the heal timer
     * restarts and the danger manager is told, all before the kill check.
     */
    public void decreaseHp(double value, Projectile projectile) {
        if (hp == 0) return;
        setHp(Math.max(0, hp - value));

        indicateReceivingDamage();
        shrinkFactor.reset();
        shrinkFactor.setValue(1);
        shrinkFactor.destroy(MovementType.lighty, 3);
        currentShrinkValue = YioGdxGame.random.nextFloat() * 0.06f + 0.04f;

        lastTimeReceivedDamage = System.currentTimeMillis();
        buildingsManager.objectsLayer.dangerIndicationManager.onBuildingReceivedDamage(this);

        if (hp > 0) return;
        buildingsManager.kill(this, projectile);
    }


    private void indicateReceivingDamage() {
        buildingsManager.objectsLayer.particlesManager.spawnBuildingCelebration(
                this,
                7,
                getVisualRadiusValue()
        );
    }


    /**
     * Spread factor passed to the damage particles; smaller for the bunker.
     */
    public float getVisualRadiusValue() {
        switch (type) {
            default:
                return 1;
            case bunker:
                return 0.8f;
        }
    }


    /**
     * Without a behavior, visibility is just whether the circle lies in the camera frame;
     * otherwise the behavior decides.
     */
    public boolean isCurrentlyVisible() {
        if (behavior == null) {
            if (getGameController().cameraController.isCircleInViewFrame(position)) return true;
            return false;
        }

        return behavior.isCurrentlyVisible();
    }


    /**
     * The entry cell must still belong to this building, and the doorbell cell must exist, be
     * active and hold no building. The doorbell cell is the entry cell's neighbor in the
     * building's direction.
     */
    public boolean isEntryValid() {
        if (door.entryCell.building != this) return false;
        Cell doorbellCell = getDoorbellCell();
        if (doorbellCell == null) return false;
        if (!doorbellCell.active) return false;
        if (doorbellCell.hasBuilding()) return false;
        return true;
    }


    public Cell getDoorbellCell() {
        if (!hasDoor()) return null;
        return door.entryCell.getAdjacentCell(direction);
    }


    /**
     * Accepts only this building's exact pair of entry cell and doorbell cell.
     */
    public boolean isEntryAllowed(Cell entryCell, Cell doorbellCell) {
        if (entryCell != door.entryCell) return false;
        return getDoorbellCell() == doorbellCell;
    }


    public boolean hasDoor() {
        return door.enabled;
    }


    /**
     * Samples a 3x3 grid at half the target radius around the center, so size 2 at cell size 40
     * probes offsets of -22, 0 and 22. Duplicates and off-field points are dropped, leaving
     * between 0 and 9 cells.
     */
    public void updateOccupiedCells() {
        tempList.clear();
        CellField cellField = getCellField();
        float r = getTargetRadius() / 2;
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                tempPoint.x = position.center.x + i * r;
                tempPoint.y = position.center.y + j * r;
                Cell cellByPoint = cellField.getCellByPoint(tempPoint);
                if (cellByPoint == null) continue;
                if (tempList.contains(cellByPoint)) continue;
                tempList.add(cellByPoint);
            }
        }
        occupiedCells = new Cell[tempList.size()];
        for (int i = 0; i < occupiedCells.length; i++) {
            occupiedCells[i] = tempList.get(i);
        }
    }


    public boolean contains(Cell cell) {
        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell == cell) return true;
        }
        return false;
    }


    public void onClick() {
        if (behavior == null) return;
        behavior.onClick();
    }


    public boolean isAlive() {
        return hp > 0;
    }


    public boolean isConverter() {
        switch (type) {
            default:
                return false;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return true;
        }
    }


    public float getVisibility() {
        switch (type) {
            default:
                return 3;
            case bunker:
                return 6.5f;
        }
    }


    /**
     * Multiplier for incoming damage: 0.1 by default, lower for converters, the first aid post and
     * the bunker.
     */
    public double getReceivingDamageMultiplier() {
        switch (type) {
            default:
                return 0.1;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return 0.05;
            case first_aid_post:
                return 0.03;
            case bunker:
                return 0.025;
        }
    }


    /**
     * Coordinates are written in units of the first occupied cell's radius. A building without a
     * behavior writes - instead, so the number of tokens stays the same.
     */
    @Override
    public String encode() {
        float cellRadius = occupiedCells[0].position.radius;
        float x = position.center.x / cellRadius;
        float y = position.center.y / cellRadius;
        return Yio.roundUp(x) + " " +
                Yio.roundUp(y) + " " +
                type + " " +
                faction + " " +
                direction + " " +
                getBehaviorCode();
    }


    String getBehaviorCode() {
        if (behavior == null) return "-";
        return behavior.encode();
    }


    /**
     * Skips the appear animation and updates radius and door at once, so the building shows at
     * full size immediately.
     */
    public void forceAppearance() {
        appearFactor.setValue(1);
        appearFactor.stop();
        updateRadius();
        door.move();
    }


    /**
     * Every hp change flags the health bar, which rebuilds its width on its next move.
     */
    public void setHp(double hp) {
        this.hp = hp;
        healthBar.onHpChanged();
    }


    public boolean isNot(BuildingType type) {
        return this.type != type;
    }


    private CellField getCellField() {
        return buildingsManager.objectsLayer.cellField;
    }


    /**
     * 0.55 per cell makes the circle slightly wider than its cells: size 2 at cell size 40 gives
     * 44, against a half-width of 40.
     */
    float getTargetRadius() {
        return 0.55f * size * getCellField().cellSize;
    }


    @Override
    public String toString() {
        return "[" + faction + " " + type + "]";
    }
}
