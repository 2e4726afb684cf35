/*
 * Models a faction's pending building: a square footprint of grid cells, an entrance direction,
 * and a count of minerals that workers must pile onto the footprint. spawn fixes the type, price,
 * centre, footprint, facing and progress markers in a fixed order. After that, move runs each
 * frame to animate size, angle, entrance and corners, and its timed repeats refresh progress, hand
 * out worker tasks, recheck the entrance and update the progress view stage.
 * isReadyForTransformation decides when the plan may become a real building. Placement checks
 * share the per-cell algoFlag with a flood fill, so each check clears and re-tags the flags before
 * reading them.
 */
package yio.tro.psina.game.general.construction;

import java.util.ArrayList;

import yio.tro.psina.RefreshRateDetector;
import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.export.Encodeable;
import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.game.general.Difficulty;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.GameMode;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.WaveWorker;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.fog.VisibilityState;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.game.general.units.TaskBuild;
import yio.tro.psina.game.general.units.TaskGoTouch;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.UnitsManager;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class ConstructionPlan implements ReusableYio, Encodeable {

    /**
     * Its centre is fixed at spawn, its radius is recomputed every frame from the factors, and its
     * angle eases toward targetAngle.
     */
    public CircleYio position;
    ConstructionPlansManager constructionPlansManager;
    /**
     * Filled by updateOccupiedCells. It stays null until spawn, and most checks below iterate it
     * without a null guard, so spawn must run before them.
     */
    public Cell[] occupiedCells;
    /**
     * Facing of the entrance. Change it through setTargetAngle so that entryValidity stays in step
     * with it.
     */
    public double targetAngle;
    public FactorYio appearFactor;
    public BuildingType buildingType;
    public ArrayList<CpCorner> corners;
    public CircleYio iconPosition;
    private PointYio tempPoint;
    public int size;
    public CircleYio entryPosition;
    public FactorYio entryFactor;
    public Faction faction;
    public int targetMinerals;
    public ArrayList<CpProgressItem> progressItems;
    /**
     * Units given a build or go_touch task for this plan; checkToAssignWorker prunes dead units
     * and units whose task changed.
     */
    ArrayList<Unit> assignedWorkers;
    public boolean entryValidity;
    /**
     * Starts appearing on kill; the plan counts as dying from then on, and it can be removed once
     * the value reaches 1.
     */
    FactorYio deathFactor;
    private int id;
    public boolean hasEntry;
    public FactorYio tbFactor;
    public boolean progressVisible;
    /**
     * 0 while any progress marker is unfilled, 1 when all are filled but no unit has touched the
     * plan, 2 once touched.
     */
    public int progressViewIndex;
    public boolean touchedByUnit;
    /**
     * Tick intervals: progress every 15, worker assignment every 30, view index every 60, entry
     * validity every 120.
     */
    RepeatYio<ConstructionPlan> repeatUpdateProgress;
    RepeatYio<ConstructionPlan> repeatAssign;
    RepeatYio<ConstructionPlan> repeatUpdateEntryValidity;
    /**
     * Flood fill over active, building-free, debris-free cells that are not yet flagged; it flags
     * each cell it reaches.
     */
    WaveWorker waveFreeNonTagged;
    RepeatYio<ConstructionPlan> repeatUpdateViewIndex;
    /**
     * Scratch list reused by updateOccupiedCells to drop duplicate cells before building the
     * array.
     */
    public ArrayList<Cell> tempList;
    long birthTime;
    /**
     * Counts the isReadyForTransformation calls that reach the unit check; it raises how many
     * units may stand on the footprint.
     */
    int blockCounter;


    public ConstructionPlan(ConstructionPlansManager constructionPlansManager) {
        this.constructionPlansManager = constructionPlansManager;

        position = new CircleYio();
        occupiedCells = null;
        tempList = new ArrayList<>();

        iconPosition = new CircleYio();
        appearFactor = new FactorYio();
        tempPoint = new PointYio();
        entryPosition = new CircleYio();
        entryFactor = new FactorYio();
        progressItems = new ArrayList<>();
        assignedWorkers = new ArrayList<>();
        deathFactor = new FactorYio();
        tbFactor = new FactorYio();

        initCorners();
        initRepeats();
        initWaves();
    }


    private void initWaves() {
        waveFreeNonTagged = new WaveWorker(getObjectsLayer().cellField) {
            @Override
            protected boolean condition(Cell cell, Cell otherCell) {
                if (!cell.active) return false;
                if (cell.hasBuilding()) return false;
                if (cell.algoFlag) return false;
                if (cell.debris) return false;
                return true;
            }


            @Override
            protected void onCellReached(Cell cell, Cell otherCell) {
                cell.algoFlag = true;
            }
        };
    }


    private void initRepeats() {
        repeatUpdateProgress = new RepeatYio<ConstructionPlan>(this, 15) {
            @Override
            public void performAction() {
                parent.updateProgress();
            }
        };
        repeatAssign = new RepeatYio<ConstructionPlan>(this, 30) {
            @Override
            public void performAction() {
                parent.checkToAssignWorker();
            }
        };
        repeatUpdateEntryValidity = new RepeatYio<ConstructionPlan>(this, 120) {
            @Override
            public void performAction() {
                parent.updateEntryValidity();
            }
        };
        repeatUpdateViewIndex = new RepeatYio<ConstructionPlan>(this, 60) {
            @Override
            public void performAction() {
                parent.updateProgressViewIndex();
            }
        };
    }


    @Override
    public void reset() {
        position.reset();
        tempList.clear();
        tbFactor.reset();
        iconPosition.reset();
        appearFactor.reset();
        size = 0;
        entryPosition.reset();
        entryFactor.reset();
        targetAngle = 0;
        entryValidity = false;
        targetMinerals = 0;
        progressItems.clear();
        assignedWorkers.clear();
        buildingType = null;
        deathFactor.reset();
        // nextInt(89999) yields 0..89998, so ids fall in 10000..99998. The id appears only in
        // toString.
        id = YioGdxGame.random.nextInt(89999) + 10000;
        faction = null;
        hasEntry = false;
        progressVisible = false;
        blockCounter = 0;
        birthTime = System.currentTimeMillis();
        progressViewIndex = 0;
        // In the editor a plan starts already touched, so no worker visit is needed there.
        touchedByUnit = getObjectsLayer().gameController.gameMode == GameMode.editor;
    }


    private void initCorners() {
        corners = new ArrayList<>();
        // Corners sit at 45°, 135°, 225° and 315° relative to the plan's angle.
        double angle = Math.PI / 4;
        for (int i = 0; i < 4; i++) {
            CpCorner cpCorner = new CpCorner(this);
            cpCorner.relativeAngle = angle;
            corners.add(cpCorner);
            angle += Math.PI / 2; // go to next corner
        }
    }


    /**
     * Samples a 3×3 grid of points spaced a quarter of the footprint width around the centre. For
     * size 3 the offset is 0.75 cell, which hits the 9 cells. For size 2, centred on a cell
     * corner, offsets of ±0.5 cell hit 4 cells. For size 1 the 0.25-cell offsets stay inside one
     * cell. Points off the field give null and are skipped, so the array can be smaller.
     */
    public void updateOccupiedCells() {
        tempList.clear();
        CellField cellField = getCellField();
        float squareSide = getTargetRadius()/2;
        for (int i = -1; i <= 1; i++) {
            for (int j = -1; j <= 1; j++) {
                tempPoint.x = position.center.x + i * squareSide;
                tempPoint.y = position.center.y + j * squareSide;
                Cell cellByPoint = cellField.getCellByPoint(tempPoint);
                if (cellByPoint != null) {
                    if (!tempList.contains(cellByPoint)) {
                        tempList.add(cellByPoint);
                    }
                }
            }
        }
        occupiedCells = new Cell[tempList.size()];
        for (int i = 0; i < occupiedCells.length; i++) {
            occupiedCells[i] = tempList.get(i);
        }
    }


    /**
     * Order matters here. Size must be known before the centre is chosen, because size 2 snaps to
     * a corner. The footprint must exist before initAngle inspects its sides. hasEntry must be set
     * before initAngle, since rotate does nothing without an entrance. The price must be set
     * before the progress markers are created.
     */
    public void spawn(PointYio touchPoint, BuildingType buildingType, Faction faction) {
        this.buildingType = buildingType;
        this.faction = faction;
        updateTargetMinerals();
        updateSize();
        decidePositionCenter(touchPoint);
        updateHasEntry();
        updateIconPosition();
        moveCorners();
        updateOccupiedCells();
        initAngle();
        appearFactor.reset();
        appearFactor.appear(MovementType.approach, 2);
        initProgressItems();
        updateProgress();
        updateProgressVisibility();
    }


    /**
     * Markers are hidden in the editor; otherwise only the human faction's plans show them.
     */
    public void updateProgressVisibility() {
        GameMode gameMode = getObjectsLayer().gameController.gameMode;
        if (gameMode == GameMode.editor) {
            progressVisible = false;
            return;
        }
        progressVisible = (faction == getObjectsLayer().factionsWorker.humanFaction);
    }


    /**
     * Prison, cyber brain, first aid post and bunker have no entrance; every other type has one.
     */
    private void updateHasEntry() {
        switch (buildingType) {
            default:
                hasEntry = true;
                break;
            case prison:
            case cyber_brain:
            case first_aid_post:
            case bunker:
                hasEntry = false;
                break;
        }
    }


    private void updateTargetMinerals() {
        targetMinerals = getPrice(buildingType);
    }


    /**
     * Number of construction minerals the plan needs. Unlisted types fall through to the prison
     * price of 7.
     */
    public static int getPrice(BuildingType buildingType) {
        switch (buildingType) {
            default:
            case prison:
                return 7;
            case bunker:
                return 4;
            case storage:
                return 3;
            case cyber_brain:
                return 1;
            case first_aid_post:
                return 3;
            case intelligence_service:
                return 4;
            case converter_rock:
                return 12;
            case converter_paper:
                return 12;
            case converter_scissors:
                return 12;
        }
    }


    /**
     * Markers are 2×height apart and centred on zero. With 3 minerals and height h, startX = -3h +
     * h = -2h, giving positions -2h, 0 and 2h.
     */
    private void initProgressItems() {
        progressItems.clear();
        float height = 0.10f * getCellField().cellSize;
        float startX = -0.5f * targetMinerals * 2 * height + height;
        for (int i = 0; i < targetMinerals; i++) {
            CpProgressItem cpProgressItem = new CpProgressItem(this);
            progressItems.add(cpProgressItem);
            cpProgressItem.spawn(startX, height);
            startX += 2 * height;
        }
    }


    /**
     * Half the footprint width; size 3 gives 1.5 cell sizes.
     */
    float getTargetRadius() {
        return 0.5f * size * getCellField().cellSize;
    }


    /**
     * Outside the editor, every footprint cell must be active, allowed by its mapCa entry for the
     * faction, free of buildings and debris, not dark for the human faction, and mapped back to
     * this plan only. The plan must also not wall off the cyber brain or cover a friendly
     * entrance.
     */
    public boolean isInValidPlace() {
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) {
            return checkValidityInEditorMode();
        }

        for (Cell occupiedCell : occupiedCells) {
            if (!occupiedCell.active) return false;
            if (!occupiedCell.mapCa.get(faction)) return false;
            if (occupiedCell.hasBuilding()) return false;
            if (occupiedCell.debris) return false;
            if (faction == getObjectsLayer().factionsWorker.humanFaction) {
                if (occupiedCell.visibility == VisibilityState.darkness) return false;
            }
            if (constructionPlansManager.getPlan(occupiedCell, faction) != this) return false;
        }

        if (detectCyberBrainStuckSituation()) return false;
        if (detectFriendlyEntryBlockSituation() != null) return false;

        return true;
    }


    /**
     * Returns null unless the footprint passes the basic cell checks, so a blocker is reported
     * only for an otherwise placeable plan. A covered entrance takes precedence over the cyber
     * brain case. For a blocked plan the returned cell is at that plan's centre, so it may hold no
     * building.
     */
    Building getPotentiallyBlockedBuilding() {
        if (getObjectsLayer().gameController.gameMode == GameMode.editor) {
            return null;
        }

        for (Cell occupiedCell : occupiedCells) {
            if (!occupiedCell.active) return null;
            if (!occupiedCell.mapCa.get(faction)) return null;
            if (occupiedCell.hasBuilding()) return null;
            if (occupiedCell.debris) return null;
        }

        PointYio point = detectFriendlyEntryBlockSituation();
        if (point != null) {
            Cell cellByPoint = getObjectsLayer().cellField.getCellByPoint(point);
            return cellByPoint.building;
        }

        if (detectCyberBrainStuckSituation()) {
            return getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        }

        return null;
    }


    /**
     * Applies only to the human faction and not at expert difficulty. After tagging the footprint,
     * it returns the centre of the first human building, then the first same-faction plan, whose
     * doorbell cell lies under this footprint.
     */
    PointYio detectFriendlyEntryBlockSituation() {
        if (getObjectsLayer().aiManager.difficulty == Difficulty.expert) return null;

        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (faction != humanFaction) return null;

        resetFlags();
        tagOccupiedCells();

        for (Building building : getObjectsLayer().factionsWorker.getBuildings(humanFaction)) {
            Cell doorbellCell = building.getDoorbellCell();
            if (doorbellCell == null) continue;
            if (!doorbellCell.active) continue;
            if (!doorbellCell.algoFlag) continue;
            return building.position.center;
        }

        for (ConstructionPlan plan : getObjectsLayer().constructionPlansManager.plans) {
            if (plan.faction != faction) continue;
            Cell doorbellCell = plan.getDoorbellCell();
            if (doorbellCell == null) continue;
            if (!doorbellCell.active) continue;
            if (!doorbellCell.algoFlag) continue;
            return plan.position.center;
        }

        return null;
    }


    /**
     * The footprint is tagged first so that the flood treats it as blocked. If no free cell next
     * to the brain remains, the brain is sealed. Otherwise the flood marks everything reachable
     * from one free neighbour; if another free neighbour is still unmarked, the free space around
     * the brain has been split.
     */
    boolean detectCyberBrainStuckSituation() {
        if (!isNearCyberBrain()) return false;
        if (faction != getObjectsLayer().factionsWorker.humanFaction) return false;

        resetFlags();
        tagOccupiedCells();
        Cell cell = findFreeNonTaggedCellNearCyberBrain();
        if (cell == null) return true;
        waveFreeNonTagged.apply(cell);
        cell = findFreeNonTaggedCellNearCyberBrain();
        if (cell != null) return true;
        return false;
    }


    /**
     * Scans the cells around the cyber brain's footprint for the first one that is active, free of
     * buildings and debris, and not flagged. It expects the faction to have a cyber brain.
     */
    Cell findFreeNonTaggedCellNearCyberBrain() {
        Building cyberBrain = getObjectsLayer().buildingsManager.findBuilding(BuildingType.cyber_brain, faction);
        Cell[] occupiedCells = cyberBrain.occupiedCells;
        for (Cell occupiedCell : occupiedCells) {
            for (Cell adjacentCell : occupiedCell.adjacentCells) {
                if (adjacentCell == null) continue;
                if (!adjacentCell.active) continue;
                if (adjacentCell.hasBuilding()) continue;
                if (adjacentCell.algoFlag) continue;
                if (adjacentCell.debris) continue;
                return adjacentCell;
            }
        }
        return null;
    }


    private ObjectsLayer getObjectsLayer() {
        return constructionPlansManager.objectsLayer;
    }


    private void tagOccupiedCells() {
        for (Cell occupiedCell : occupiedCells) {
            occupiedCell.algoFlag = true;
        }
    }


    /**
     * algoFlag is shared scratch state, so it must be cleared on all active cells before each
     * tag-and-flood check.
     */
    private void resetFlags() {
        for (Cell activeCell : getObjectsLayer().cellField.activeCells) {
            activeCell.algoFlag = false;
        }
    }


    /**
     * For each direction, it checks the neighbour and the cell one step clockwise from that
     * neighbour, so diagonal contact with the brain also counts.
     */
    boolean isNearCyberBrain() {
        for (Cell occupiedCell : occupiedCells) {
            for (Direction direction : Direction.values()) {
                Cell adjacentCell = occupiedCell.getAdjacentCell(direction);
                if (adjacentCell == null) continue;

                if (isInCyberBrain(adjacentCell)) return true;
                Cell doubleAdjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
                if (isInCyberBrain(doubleAdjacentCell)) return true;
            }
        }
        return false;
    }


    boolean isInCyberBrain(Cell cell) {
        if (cell == null) return false;
        if (!cell.hasBuilding()) return false;
        if (cell.building.isNot(BuildingType.cyber_brain)) return false;
        return true;
    }


    /**
     * The editor variant skips the mapCa, fog and blocking checks.
     */
    boolean checkValidityInEditorMode() {
        for (Cell occupiedCell : occupiedCells) {
            if (!occupiedCell.active) return false;
            if (occupiedCell.hasBuilding()) return false;
            if (occupiedCell.debris) return false;
            if (constructionPlansManager.getPlan(occupiedCell, faction) != this) return false;
        }
        return true;
    }


    /**
     * Picks the facing in three ways. If exactly one direction has an invalid doorbell, the plan
     * faces the opposite way. Otherwise, if exactly one side borders inactive or off-field cells,
     * it faces away from that side. Otherwise it starts at π/2 and turns a quarter at a time, up
     * to four times, until the entrance is valid. position.angle is set directly so that a new
     * plan does not animate its turn.
     */
    private void initAngle() {
        if (countInvalidDirectionForEntry() == 1) {
            Direction invalidEntryDirection = getInvalidEntryDirection();
            setTargetAngle(DirectionWorker.getAngle(invalidEntryDirection) + Math.PI);
            position.angle = targetAngle;
            return;
        }

        if (countSidesWithInactiveCell() == 1) { // to make sure that cells won't be blocked
            Direction invalidEntryDirection = getSideWithInactiveCell();
            setTargetAngle(DirectionWorker.getAngle(invalidEntryDirection) + Math.PI);
            position.angle = targetAngle;
            return;
        }

        setTargetAngle(Math.PI / 2);
        for (int i = 0; i < 4; i++) {
            if (!isEntryValid()) {
                rotate();
            } else break;
        }
        position.angle = targetAngle;
    }


    Direction getSideWithInactiveCell() {
        for (Direction direction : Direction.values()) {
            if (isAdjacentToInactiveCell(direction)) return direction;
        }
        return null;
    }


    /**
     * Plans against a wall on one side get their entrance turned away from it.
     */
    int countSidesWithInactiveCell() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (isAdjacentToInactiveCell(direction)) {
                counter++;
            }
        }
        return counter;
    }


    /**
     * Walks from the first footprint cell to a corner of the footprint on the given side. It then
     * steps size cells along the row just beyond that side and reports true if any of them is
     * missing or inactive.
     */
    boolean isAdjacentToInactiveCell(Direction direction) {
        Cell startCell = occupiedCells[0];
        startCell = goInsideOccupiedArea(startCell, DirectionWorker.rotate(direction, -1));
        startCell = goInsideOccupiedArea(startCell, direction);
        Cell adjacentCell = startCell.getAdjacentCell(direction);
        for (int i = 0; i < size; i++) {
            if (adjacentCell == null) return true;
            if (!adjacentCell.active) return true;
            adjacentCell = adjacentCell.getAdjacentCell(DirectionWorker.rotateClockwise(direction));
        }
        return false;
    }


    /**
     * Moves while the next cell is still in the footprint, then returns the last footprint cell. A
     * null neighbour fails contains, so the walk stops at the field edge.
     */
    Cell goInsideOccupiedArea(Cell cell, Direction direction) {
        while(true) {
            Cell adjacentCell = cell.getAdjacentCell(direction);
            if (!contains(adjacentCell)) {
                return cell;
            }
            cell = adjacentCell;
        }
    }


    public boolean contains(Cell cellReference) {
        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell == cellReference) return true;
        }

        return false;
    }


    private Direction getInvalidEntryDirection() {
        for (Direction direction : Direction.values()) {
            if (!isDirectionValidForEntry(direction)) return direction;
        }
        return null;
    }


    private int countInvalidDirectionForEntry() {
        int counter = 0;
        for (Direction direction : Direction.values()) {
            if (!isDirectionValidForEntry(direction)) {
                counter++;
            }
        }
        return counter;
    }


    /**
     * Tries the direction by setting it and then restoring it. Restoring through setTargetAngle
     * also leaves entryValidity matching the original angle.
     */
    private boolean isDirectionValidForEntry(Direction direction) {
        double currentAngle = targetAngle;
        setTargetAngle(DirectionWorker.getAngle(direction));
        boolean result = isEntryValid();
        setTargetAngle(currentAngle);
        return result;
    }


    public void setTargetAngle(double angle) {
        this.targetAngle = angle;
        updateEntryValidity();
    }


    private void updateEntryValidity() {
        entryValidity = isEntryValid();
    }


    /**
     * Odd sizes centre on the touched cell. Size 2 centres on the corner of the touched cell in
     * the quadrant of the touch: a touch right of and above the cell centre moves the centre by
     * the cell radius toward +x and +y.
     */
    private void decidePositionCenter(PointYio touchPoint) {
        Cell cellByPoint = getCellField().getCellByPoint(touchPoint);
        CircleYio classicalPosition = cellByPoint.position;
        if (size != 2) { // Position in center of classical position
            position.center.setBy(classicalPosition.center);
        } else {
            if (touchPoint.x > classicalPosition.center.x) {
                position.center.x = classicalPosition.center.x + classicalPosition.radius;
            } else {
                position.center.x = classicalPosition.center.x - classicalPosition.radius;
            }
            if (touchPoint.y > classicalPosition.center.y) {
                position.center.y = classicalPosition.center.y + classicalPosition.radius;
            } else {
                position.center.y = classicalPosition.center.y - classicalPosition.radius;
            }
        }
    }


    private void updateSize() {
        size = Building.getSize(buildingType);
    }


    /**
     * Factors advance first, so the radius, icon and entrance computed after them use this frame's
     * values.
     */
    void move() {
        appearFactor.move();
        entryFactor.move();
        deathFactor.move();
        tbFactor.move();

        updateRadius();
        moveAngle();
        updateIconPosition();
        moveCorners();
        checkToLaunchEntryFactor();
        updateEntryPosition();

        repeatUpdateProgress.move();
        moveProgressItems();
        repeatAssign.move();
        repeatUpdateEntryValidity.move();
        repeatUpdateViewIndex.move();
    }


    /**
     * Once the minerals are complete it may send one worker to touch the plan. Otherwise it
     * requests target − minerals below − assigned workers: with 7, 3 and 2 that is 2 more. It
     * stops early when no free worker exists.
     */
    private void checkToAssignWorker() {
        if (isDying()) return;
        removeDeadWorkersFromList();
        removeWorkersWithOtherTasksFromList();
        int constructionMineralsBelow = countConstructionMineralsBelow();
        if (checkToAssignTouchWorker(constructionMineralsBelow)) return;
        int needed = targetMinerals - constructionMineralsBelow - assignedWorkers.size();
        if (needed < 1) return;
        UnitsManager unitsManager = getObjectsLayer().unitsManager;
        for (int i = 0; i < needed; i++) {
            Unit worker = unitsManager.getFreeWorker(faction);
            if (worker == null) break;
            worker.brainComponent.setTask(TaskType.build, occupiedCells[0]);
            assignedWorkers.add(worker);
        }
    }


    /**
     * Fires only when the minerals are complete, the plan is untouched and no assigned worker is
     * already on a go_touch task.
     */
    boolean checkToAssignTouchWorker(int constructionMineralsBelow) {
        if (constructionMineralsBelow < targetMinerals) return false;
        if (touchedByUnit) return false;
        if (isUnitAssignedToTouch()) return false;

        Unit worker = getObjectsLayer().unitsManager.getFreeWorker(faction);
        if (worker == null) return false;

        worker.brainComponent.setTask(TaskType.go_touch, occupiedCells[0]);
        assignedWorkers.add(worker);
        return true;
    }


    boolean isUnitAssignedToTouch() {
        for (Unit assignedWorker : assignedWorkers) {
            if (assignedWorker.brainComponent.currentTask instanceof TaskGoTouch) {
                return true;
            }
        }
        return false;
    }


    /**
     * Iterates backwards so that removals do not skip entries.
     */
    private void removeWorkersWithOtherTasksFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit unit = assignedWorkers.get(i);
            if (hasTaskRelatedToConstruction(unit)) continue;
            assignedWorkers.remove(unit);
        }
    }


    boolean hasTaskRelatedToConstruction(Unit unit) {
        if (unit.brainComponent.currentTask instanceof TaskBuild) return true;
        if (unit.brainComponent.currentTask instanceof TaskGoTouch) return true;
        return false;
    }


    public boolean isDying() {
        return deathFactor.isInAppearState();
    }


    /**
     * Only the change from false to true runs onTouchedByUnit; repeated calls with the same value
     * do nothing.
     */
    public void setTouchedByUnit(boolean touchedByUnit) {
        if (this.touchedByUnit == touchedByUnit) return;

        this.touchedByUnit = touchedByUnit;

        if (touchedByUnit) {
            onTouchedByUnit();
        }
    }


    /**
     * Refreshes the view index at once instead of waiting for the 60-tick repeat.
     */
    private void onTouchedByUnit() {
        updateProgressViewIndex();
        if (progressViewIndex == 1) {
            repeatUpdateViewIndex.resetCountDown();
        }
    }


    /**
     * With all markers filled: a touched plan goes to 2, an untouched one goes to 1, and an
     * untouched plan whose appearFactor is in destroy state keeps its index.
     */
    void updateProgressViewIndex() {
        if (!areProgressItemsFullyCompleted()) {
            progressViewIndex = 0;
            return;
        }

        if (touchedByUnit || appearFactor.isInDestroyState()) {
            if (touchedByUnit) {
                progressViewIndex = 2;
                checkToLaunchTbFactor();
            }
            return;
        }

        progressViewIndex = 1;
        checkToLaunchTbFactor();
    }


    /**
     * The guard stops the animation from restarting while it is already appearing.
     */
    private void checkToLaunchTbFactor() {
        if (tbFactor.isInAppearState()) return;
        tbFactor.appear(MovementType.simple, 1.6);
    }


    boolean areProgressItemsFullyCompleted() {
        for (CpProgressItem progressItem : progressItems) {
            if (progressItem.fillFactor.getValue() < 1) {
                return false;
            }
        }
        return true;
    }


    /**
     * Coordinates are divided by the cell radius so they are stored in grid units. The fields are
     * space-separated: x, y, type, faction, angle, touched.
     */
    @Override
    public String encode() {
        float energyStep = occupiedCells[0].position.radius;
        float ex = position.center.x / energyStep;
        float ey = position.center.y / energyStep;
        return "" + Yio.roundUp(ex) + " " + Yio.roundUp(ey) + " " + buildingType + " " + faction + " " + Yio.roundUp(targetAngle) + " " + touchedByUnit;
    }


    /**
     * From here isDying is true, which stops progress updates and worker assignment.
     */
    void kill() {
        deathFactor.appear(MovementType.approach, 2);
    }


    /**
     * The cheap checks run first. The plan must be at least 1500 ms old and its rotation must have
     * finished exactly. blockCounter rises on each call that passes the mineral check, which
     * relaxes the allowed unit count. Entry validity is recomputed at the end because the repeat
     * refreshes it only every 120 ticks.
     */
    public boolean isReadyForTransformation() {
        if (!entryValidity) return false;
        if (!touchedByUnit) return false;
        if (System.currentTimeMillis() < birthTime + 1500) return false;
        if (countConstructionMineralsBelow() < targetMinerals) return false;
        blockCounter++;
        if (targetAngle != position.angle) return false;
        if (countUnitsBelow() > getAcceptedDeathsQuantity()) return false;
        if (isBlockedByOtherBuilding()) return false;
        updateEntryValidity();
        if (!entryValidity) return false;
        return true;
    }


    /**
     * blockCounter 0–4 allows 0 units, 5–9 allows 1, 10–14 allows 2, and 15 or more caps at 3.
     */
    int getAcceptedDeathsQuantity() {
        return Math.min(3, blockCounter / 5);
    }


    int countUnitsBelow() {
        int res = 0;
        for (Cell occupiedCell : occupiedCells) {
            res += occupiedCell.localUnits.size();
        }
        return res;
    }


    boolean isBlockedByOtherBuilding() {
        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell.hasBuilding()) return true;
        }
        return false;
    }


    /**
     * The plan must be in the camera frame. Human plans ignore fog; other plans need at least one
     * visible footprint cell.
     */
    public boolean isCurrentlyVisible() {
        GameController gameController = getObjectsLayer().gameController;
        if (!gameController.cameraController.isCircleInViewFrame(position)) return false;
        if (faction == gameController.objectsLayer.factionsWorker.humanFaction) return true;
        Cell[] occupiedCells = this.occupiedCells;
        for (Cell occupiedCell : occupiedCells) {
            if (occupiedCell.visibility == VisibilityState.visible) return true;
        }
        return false;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return deathFactor.getValue() == 1;
    }


    private void removeDeadWorkersFromList() {
        for (int i = assignedWorkers.size() - 1; i >= 0; i--) {
            Unit worker = assignedWorkers.get(i);
            if (worker.alive) continue;
            assignedWorkers.remove(worker);
        }
    }


    /**
     * Fills the first n markers, where n is the number of minerals below: 2 minerals with 4
     * markers fills markers 0 and 1.
     */
    private void updateProgress() {
        if (isDying()) return;

        int constructionMineralsBelow = countConstructionMineralsBelow();
        for (int i = 0; i < progressItems.size(); i++) {
            CpProgressItem progressItem = progressItems.get(i);
            progressItem.applyTargetState(i < constructionMineralsBelow);
        }
    }


    /**
     * Counts unowned minerals of the required type lying on footprint cells. The cheat returns 999
     * for the human faction, which is above any price.
     */
    private int countConstructionMineralsBelow() {
        if (isCheatCheapPricesEnabled()) return 999;

        MType constructionType = getConstructionType(buildingType);
        int res = 0;
        for (Cell occupiedCell : occupiedCells) {
            for (Mineral mineral : occupiedCell.localMinerals) {
                if (mineral.isOwned()) continue;
                if (mineral.type != constructionType) continue;
                res++;
            }
        }
        return res;
    }


    private boolean isCheatCheapPricesEnabled() {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        return DebugFlags.cheatCheapPrices && faction == humanFaction;
    }


    private void moveProgressItems() {
        if (!progressVisible) return;

        for (CpProgressItem progressItem : progressItems) {
            progressItem.move();
        }
    }


    /**
     * Eases by 12% of the remaining gap per frame, scaled by the refresh-rate multiplier. A gap of
     * π/2 (≈1.571) closes by about 0.188 on the first step at multiplier 1. The snap below 0.01
     * lets the exact comparison in isReadyForTransformation succeed.
     */
    private void moveAngle() {
        if (targetAngle == position.angle) return;

        if (Math.abs(targetAngle - position.angle) < 0.01) {
            position.angle = targetAngle;
            return;
        }

        position.angle += RefreshRateDetector.getInstance().multiplier * 0.12 * (targetAngle - position.angle);
    }


    /**
     * The entrance animation starts once the appear animation passes 0.66.
     */
    private void checkToLaunchEntryFactor() {
        if (entryFactor.isInAppearState()) return;
        if (!appearFactor.isInAppearState()) return;
        if (appearFactor.getValue() < 0.66) return;
        entryFactor.appear(MovementType.approach, 2);
    }


    /**
     * The entrance sits at radius × (1 + 0.25(1 − entry) − 0.5 death) from the centre. It slides
     * in from 1.25 to 1.0 radius and moves toward 0.5 while dying.
     */
    private void updateEntryPosition() {
        if (!hasEntry) return;
        entryPosition.radius = position.radius * 0.16f;
        entryPosition.center.setBy(position.center);
        entryPosition.center.relocateRadial(position.radius * (1 + 0.25 * (1 - entryFactor.getValue()) - 0.50 * deathFactor.getValue()), position.angle);
        entryPosition.angle = position.angle;
    }


    /**
     * Lowers the target angle by a quarter turn; plans without an entrance keep their angle.
     */
    public void rotate() {
        if (!hasEntry) return;
        setTargetAngle(targetAngle - Math.PI / 2);
    }


    /**
     * The probe point sits half a cell past the footprint edge along targetAngle. For size 3 that
     * is the middle outside cell. Otherwise it also shifts half a cell sideways, which for a
     * corner-centred size-2 footprint puts it on a cell centre instead of a boundary.
     */
    public Cell getDoorbellCell() {
        if (!hasEntry) return null;
        tempPoint.setBy(position.center);
        float step = getCellField().cellSize;
        float radialDistance = size * 0.5f * step;
        tempPoint.relocateRadial(radialDistance + step / 2, targetAngle);
        if (size == 3) {
            return getCellField().getCellByPoint(tempPoint);
        }
        tempPoint.relocateRadial(step / 2, targetAngle - Math.PI / 2);
        return getCellField().getCellByPoint(tempPoint);
    }


    public boolean isEntryValid() {
        if (!hasEntry) return true;
        Cell cellDoorbell = getDoorbellCell();
        return isCellValidForEntry(cellDoorbell);
    }


    /**
     * The doorbell cell must exist, be active, have no building and not be covered by any plan of
     * this faction.
     */
    private boolean isCellValidForEntry(Cell cell) {
        if (cell == null) return false;
        if (!cell.active) return false;
        if (cell.hasBuilding()) return false;
        if (constructionPlansManager.getPlan(cell, faction) != null) return false;
        return true;
    }


    /**
     * Scale = 1.25 − 0.25·appear − 0.25·death. It starts at 1.25 times the target radius, settles
     * at 1.0 and shrinks toward 0.75 while dying.
     */
    private void updateRadius() {
        position.radius = getTargetRadius() * (1.0f - 0.25f * appearFactor.getValue() + 0.25f - 0.25f * deathFactor.getValue());
    }


    public float getAlpha() {
        return appearFactor.getValue() * (1 - deathFactor.getValue());
    }


    private CellField getCellField() {
        return getObjectsLayer().cellField;
    }


    private void moveCorners() {
        for (CpCorner corner : corners) {
            corner.move();
        }
    }


    /**
     * Lifted by 10% of the radius when markers show. Its radius grows with the appear animation up
     * to half the plan radius.
     */
    private void updateIconPosition() {
        iconPosition.center.setBy(position.center);
        if (progressVisible) {
            iconPosition.center.y += 0.1f * position.radius;
        }
        iconPosition.radius = appearFactor.getValue() * 0.5f * position.radius;
    }


    /**
     * First aid posts need bone; every other type, and null, needs gear.
     */
    public static MType getConstructionType(BuildingType buildingType) {
        if (buildingType == null) return MType.gear;
        switch (buildingType) {
            default:
            case storage:
            case cyber_brain:
            case prison:
            case intelligence_service:
            case bunker:
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                return MType.gear;
            case first_aid_post:
                return MType.bone;
        }
    }


    /**
     * Returns "-" when empty; otherwise each worker is followed by ", ", including the last.
     */
    private String getAssignedWorkersString() {
        if (assignedWorkers.size() == 0) return "-";
        StringBuilder builder = new StringBuilder();
        for (Unit assignedWorker : assignedWorkers) {
            builder.append(assignedWorker).append(", ");
        }
        return builder.toString();
    }


    @Override
    public String toString() {
        return "[" + id + " ConstructionPlan: " + faction + ", " + occupiedCells[0] + ", " + "" + "]";
    }
}
