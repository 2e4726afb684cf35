/*
 * Runs a converter building that pulls units of its own faction into a queue to match per-type
 * request counts, walks them to the building's centre cell and changes their weapon type when a
 * progress bar fills. move() advances four RepeatYio timers (queue update and commands at period
 * 30, waiting-line check and invalid-unit cleanup at period 90) and checks for a finished
 * conversion on every call. The queue head goes to conversionCell, and queue entry i (from 1 on)
 * is sent to waitingLine cell i. mapRequests holds the requested counts: each conversion
 * decrements one, and encode serializes them.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;
import java.util.HashMap;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.GameController;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskNothing;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.game.general.units.WeaponType;
import yio.tro.psina.game.general.units.WeaponsConversionWorker;
import yio.tro.psina.menu.elements.gameplay.converter.CreType;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class BbConverter extends AbstractBuildingBehavior{

    public ArrayList<Unit> queue;
    /**
     * Requested number of queued units per CreType; every type is set to 0 at construction, so
     * lookups in updateQueue and decreaseRequest always find a value.
     */
    public HashMap<CreType, Integer> mapRequests;
    public BProgressBar progressBar;
    Cell conversionCell;
    /**
     * Two cells past conversionCell in the building's direction; converted units are teleported
     * here.
     */
    Cell comeOutCell;
    RepeatYio<BbConverter> repeatUpdate;
    RepeatYio<BbConverter> repeatValidate;
    RepeatYio<BbConverter> repeatCommand;
    WaitingLineWorker wlWorker;
    public ArrayList<Cell> waitingLine;
    RepeatYio<BbConverter> repeatRemoveInvalid;
    /**
     * Tick of the last conversion, reset to 0 whenever the queue becomes empty or a unit joins an
     * empty queue.
     */
    public long lastTickConverted;


    public BbConverter(Building building) {
        super(building);

        queue = new ArrayList<>();
        waitingLine = new ArrayList<>();
        wlWorker = new WaitingLineWorker();
        lastTickConverted = 0;
        // conversionCell must be set first because updateComeOutCell steps outward from it.
        updateConversionCell();
        updateComeOutCell();
        initMapRequests();
        initRepeats();
        initProgressBar();
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                return queue.size() == 0;
            }
        };
    }


    private void updateComeOutCell() {
        // Stepping twice places the exit one cell beyond the neighbour of the centre cell.
        comeOutCell = conversionCell.getAdjacentCell(building.direction);
        comeOutCell = comeOutCell.getAdjacentCell(building.direction);
    }


    private void updateConversionCell() {
        conversionCell = building.buildingsManager.objectsLayer.cellField.getCellByPoint(building.position.center);
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<BbConverter>(this, 30) {
            @Override
            public void performAction() {
                parent.updateQueue();
            }
        };

        repeatValidate = new RepeatYio<BbConverter>(this, 90) {
            @Override
            public void performAction() {
                parent.validateWaitingLine();
            }
        };

        repeatCommand = new RepeatYio<BbConverter>(this, 30) {
            @Override
            public void performAction() {
                parent.command();
            }
        };

        repeatRemoveInvalid = new RepeatYio<BbConverter>(this, 90) {
            @Override
            public void performAction() {
                parent.removeInvalidUnitsFromQueue();
            }
        };
    }


    private void initMapRequests() {
        mapRequests = new HashMap<>();
        for (CreType creType : CreType.values()) {
            mapRequests.put(creType, 0);
        }
    }


    @Override
    public void move() {
        repeatUpdate.move();
        repeatValidate.move();
        repeatCommand.move();
        progressBar.move();
        repeatRemoveInvalid.move();

        // Runs on every call rather than on a timer, so a unit is converted on the same tick the
        // bar fills.
        checkToConvert();
    }


    void removeInvalidUnitsFromQueue() {
        // Iterates backwards because removeUnitFromQueue shrinks the list.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (!isValid(unit)) {
                removeUnitFromQueue(unit);
            }
        }
    }


    /**
     * A queued unit stays valid only while it is alive, holstered if armed, and idle under
     * TaskNothing; any other task means something else has taken the unit.
     */
    boolean isValid(Unit unit) {
        if (!unit.alive) return false;
        if (unit.hasWeapon() && !unit.weaponComponent.holsteredMode) return false;
        AbstractTask currentTask = unit.brainComponent.currentTask;
        if (currentTask == null) return false;
        if (!(currentTask instanceof TaskNothing)) return false;
        return true;
    }


    private void checkToConvert() {
        // Conversion needs the bar to be appearing, fully filled and not already being destroyed,
        // and needs someone in the queue.
        if (!progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (queue.size() == 0) return;

        progressBar.applyTransition();
        Unit unit = queue.get(0);
        // Runs before convert because it reads the unit's weapon type from before conversion.
        decreaseRequest(unit);
        unit.weaponComponent.convert(getTargetWeaponType());
        unit.teleportTo(comeOutCell);
        lastTickConverted = GameController.tick;
        removeUnitFromQueue(unit);

        building.buildingsManager.objectsLayer.simulationSoundsWorker.onUnitConverted(unit.cell);
        unit.weaponComponent.conversionTick = GameController.tick;
    }


    private void decreaseRequest(Unit unit) {
        CreType creType = WeaponsConversionWorker.convertToCreType(unit.weaponComponent.weaponType);
        int oldAmount = mapRequests.get(creType);
        // Keeps the count from going below zero.
        if (oldAmount == 0) return;
        mapRequests.put(creType, oldAmount - 1);
    }


    private void command() {
        commandFirstUnit();

        // Queue and waitingLine share indices; queued units beyond the line's length get no order
        // until the line grows.
        for (int i = 1; i < queue.size() && i < waitingLine.size(); i++) {
            Cell cell = waitingLine.get(i);
            Unit unit = queue.get(i);
            if (unit.walkingComponent.isInTravel()) continue;
            if (unit.cell == cell) continue;
            unit.goTo(cell);
        }
    }


    private void commandFirstUnit() {
        if (queue.size() == 0) return;
        Unit u = queue.get(0);
        if (u.walkingComponent.isInTravel()) return;
        // The head must stand on conversionCell before the bar is launched.
        if (u.cell != conversionCell) {
            u.goTo(conversionCell);
            return;
        }
        // Launches only when the bar is idle, with no appear phase and transition at 0.
        if (progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.transitionFactor.getValue() != 0) return;
        startConversion();
    }


    private void startConversion() {
        progressBar.launch(0.5);
    }


    private WeaponType getTargetWeaponType() {
        return WeaponsConversionWorker.convertToWeaponType(building.type);
    }


    /**
     * If any cell of the line now holds a building, the line is rebuilt at its current length.
     */
    private void validateWaitingLine() {
        for (Cell cell : waitingLine) {
            if (cell.hasBuilding()) {
                wlWorker.build(waitingLine, building, waitingLine.size());
                return;
            }
        }
    }


    /**
     * For each type, compares the requested count with the queued count. For example, with 3
     * requested: 1 queued adds 2 units, and 5 queued removes 2.
     */
    private void updateQueue() {
        removeInvalidUnitsFromQueue();

        for (HashMap.Entry<CreType, Integer> entry : mapRequests.entrySet()) {
            CreType creType = entry.getKey();
            // Requests for the type this building itself produces are ignored.
            if (building.type == WeaponsConversionWorker.convertToBuildingType(creType)) continue;

            int desiredAmount = entry.getValue();
            int currentAmount = countUnitsInQueue(creType);
            int delta = desiredAmount - currentAmount;
            if (delta == 0) continue;
            if (delta < 0) {
                removeExcessiveUnits(creType, -delta);
                continue;
            }
            addUnits(creType, delta);
        }
    }


    private void addUnits(CreType creType, int delta) {
        WeaponType requestedWeaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        ArrayList<Unit> units = building.buildingsManager.objectsLayer.factionsWorker.getUnits(building.faction);
        // units already in the queue are tagged so they are not picked again
        for (Unit unit : units) unit.algoCounter = 0;
        for (Unit unit : queue) unit.algoCounter = 1;

        for (int i = 0; i < delta; i++) {
            Unit unit = findNonTaggedUnit(units, requestedWeaponType);
            // With fewer eligible units than requested, filling stops early and the next update
            // tries again.
            if (unit == null) break;
            addUnitToQueue(unit);
            unit.algoCounter = 1;
        }
    }


    private Unit findNonTaggedUnit(ArrayList<Unit> units, WeaponType requestedWeaponType) {
        for (Unit unit : units) {
            if (!unit.alive) continue;
            if (unit.inQueue) continue;
            if (unit.weaponComponent.weaponType != requestedWeaponType) continue;
            if (unit.algoCounter == 1) continue;
            // Unarmed units are taken only if they are free workers, and units with mimic enabled
            // are never taken.
            if (requestedWeaponType == WeaponType.none && !unit.isFreeWorker()) continue;
            if (unit.mimicComponent.enabled) continue;

            return unit;
        }
        return null;
    }


    private void removeExcessiveUnits(CreType creType, int targetAmount) {
        WeaponType removingWeaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        int removed = 0;
        // Removes from the back of the queue, so units nearest the conversion cell keep their
        // places.
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (unit.weaponComponent.weaponType != removingWeaponType) continue;
            removeUnitFromQueue(unit);
            removed++;
            if (removed == targetAmount) break;
        }
    }


    private void removeUnitFromQueue(Unit unit) {
        queue.remove(unit);
        onUnitRemovedFromQueue(unit);
        if (queue.size() == 0) lastTickConverted = 0;
    }


    private void onUnitRemovedFromQueue(Unit unit) {
        // Dead units are only dropped from the queue; their state is not restored.
        if (!unit.alive) return;
        unit.inQueue = false;
        if (unit.hasWeapon()) {
            unit.weaponComponent.setHolsteredMode(false);
        } else {
            unit.brainComponent.setTask(TaskType.idle);
        }
    }


    private void addUnitToQueue(Unit unit) {
        if (queue.size() == 0) lastTickConverted = 0;
        queue.add(unit);
        onUnitAddedToQueue(unit);
    }


    private void onUnitAddedToQueue(Unit unit) {
        // The unit is already in the queue here. Once the queue is longer than the line, the line
        // grows by 20; for example, a line of 20 with 21 queued is rebuilt to 40.
        checkToIncreaseWaitingLine();
        unit.walkingComponent.stop();
        unit.inQueue = true;
        // Sets TaskNothing so that isValid keeps accepting the unit.
        if (!(unit.brainComponent.currentTask instanceof TaskNothing)) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
        if (unit.hasWeapon()) {
            unit.weaponComponent.setHolsteredMode(true);
        }
    }


    private void checkToIncreaseWaitingLine() {
        if (queue.size() <= waitingLine.size()) return;
        int targetSize = waitingLine.size() + 20;
        wlWorker.build(waitingLine, building, targetSize);
    }


    private int countUnitsInQueue(CreType creType) {
        WeaponType weaponType = WeaponsConversionWorker.convertToWeaponType(creType);
        int counter = 0;
        for (Unit unit : queue) {
            if (unit.weaponComponent.weaponType != weaponType) continue;
            counter++;
        }
        return counter;
    }


    @Override
    public void onClick() {
        Scenes.converterRequests.setParentBuilding(building);
        Scenes.converterRequests.create();
    }


    @Override
    public String encode() {
        StringBuilder builder = new StringBuilder();

        for (HashMap.Entry<CreType, Integer> entry : mapRequests.entrySet()) {
            CreType creType = entry.getKey();
            int amount = entry.getValue();
            builder.append(creType);
            builder.append(">");
            builder.append(amount);
            builder.append("@");
        }

        return builder.toString();
    }


    @Override
    public void onDeath() {
        clearQueue();
    }


    private void clearQueue() {
        // Each removal goes through removeUnitFromQueue, so every unit gets its holster mode or
        // idle task back.
        while (queue.size() > 0) {
            removeUnitFromQueue(queue.get(0));
        }
    }
}
