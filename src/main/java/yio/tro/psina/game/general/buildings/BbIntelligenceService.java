/*
 * Turns requested numbers of free workers into spies posing as another faction. updateQueue keeps
 * the queue of unconverted units equal to the request, and command walks the queue head to the
 * conversion cell and the rest along waiting-line cells. checkToConvert activates the head's
 * spider component once the progress bar is full. The converted unit then walks to the come-out
 * cell, leaves the queue and gets the spy task. Each conversion lowers the request by one.
 */
package yio.tro.psina.game.general.buildings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.factions.FactionsWorker;
import yio.tro.psina.game.general.units.TaskNothing;
import yio.tro.psina.game.general.units.TaskType;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class BbIntelligenceService extends AbstractBuildingBehavior{

    ArrayList<Unit> queue;
    /**
     * Cells where queued units wait; entry i is the target of queue entry i.
     */
    public ArrayList<Cell> waitingLine;
    RepeatYio<BbIntelligenceService> repeatUpdate;
    RepeatYio<BbIntelligenceService> repeatValidate;
    RepeatYio<BbIntelligenceService> repeatCommand;
    WaitingLineWorker wlWorker;
    Cell conversionCell;
    Cell comeOutCell;
    public BProgressBar progressBar;
    /**
     * Number of conversions still wanted; it is the only encoded state.
     */
    public int request;
    HashMap<Faction, Integer> tempMap;


    public BbIntelligenceService(Building building) {
        super(building);
        request = 0;
        queue = new ArrayList<>();
        waitingLine = new ArrayList<>();
        wlWorker = new WaitingLineWorker();
        wlWorker.setRotation(-1);
        tempMap = new HashMap<>();
        updateConversionCell();
        updateComeOutCell();
        initRepeats();
        initProgressBar();
    }


    private void initProgressBar() {
        progressBar = new BProgressBar(building) {
            @Override
            protected boolean isHidden() {
                // The bar is shown only while units are queued.
                return queue.size() == 0;
            }
        };
    }


    private void updateComeOutCell() {
        // Lies two cells past the conversion cell in the building's facing direction.
        comeOutCell = conversionCell;
        for (int i = 0; i < 2; i++) {
            comeOutCell = comeOutCell.getAdjacentCell(building.direction);
        }
    }


    private void updateConversionCell() {
        PointYio dummyPoint = new PointYio();
        dummyPoint.setBy(building.position.center);
        double angle = DirectionWorker.getAngle(building.direction);
        // Offset by a third of the building radius, 135 degrees clockwise from the facing angle.
        dummyPoint.relocateRadial(building.position.radius / 3, angle - 3*Math.PI/4);
        conversionCell = getObjectsLayer().cellField.getCellByPoint(dummyPoint);
    }


    private ObjectsLayer getObjectsLayer() {
        return building.buildingsManager.objectsLayer;
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<BbIntelligenceService>(this, 30) {
            @Override
            public void performAction() {
                parent.updateQueue();
            }
        };
        repeatValidate = new RepeatYio<BbIntelligenceService>(this, 90) {
            @Override
            public void performAction() {
                parent.validateWaitingLine();
            }
        };
        repeatCommand = new RepeatYio<BbIntelligenceService>(this, 30) {
            @Override
            public void performAction() {
                parent.command();
            }
        };
    }


    @Override
    public void move() {
        repeatUpdate.move();
        repeatValidate.move();
        repeatCommand.move();
        progressBar.move();
        checkToConvert();
    }


    private void checkToConvert() {
        // Conversion needs a launched, full bar that is not already fading, and a unit at the
        // queue head.
        if (!progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.progressFactor.getValue() < 1) return;
        if (progressBar.transitionFactor.isInDestroyState()) return;
        if (queue.size() == 0) return;
        // Starting the transition stops this check from converting again on the next tick.
        progressBar.applyTransition();
        decreaseRequest();
        Unit unit = queue.get(0);
        unit.spiderComponent.activate(findTargetFaction());
        getObjectsLayer().simulationSoundsWorker.onUnitConverted(unit.cell);
    }


    private void decreaseRequest() {
        if (request == 0) return;
        request--;
    }


    Faction findTargetFaction() {
        tempMap.clear();
        FactionsWorker factionsWorker = getObjectsLayer().factionsWorker;
        // Candidates are all other factions that still own at least one building.
        for (Faction faction : Faction.values()) {
            if (faction == building.faction) continue;
            int amount = factionsWorker.getBuildings(faction).size();
            if (amount == 0) continue;
            tempMap.put(faction, 0);
        }
        // find frequency
        for (Unit unit : factionsWorker.getUnits(building.faction)) {
            if (!unit.spiderComponent.enabled) continue;
            Faction fakeFaction = unit.spiderComponent.fakeFaction;
            if (!tempMap.containsKey(fakeFaction)) continue;
            int frequency = tempMap.get(fakeFaction);
            tempMap.put(fakeFaction, frequency + 1);
        }
        // find best option
        Faction bestFaction = null;
        int min = 0;
        for (Map.Entry<Faction, Integer> entry : tempMap.entrySet()) {
            Faction potentialFaction = entry.getKey();
            int frequency = entry.getValue();
            // Picks the candidate with the fewest spies: with 2 spies posing as one faction and 0
            // as another, the second is chosen. Ties follow HashMap iteration order, and with no
            // candidates it returns null.
            if (bestFaction == null || frequency < min) {
                min = frequency;
                bestFaction = potentialFaction;
            }
        }
        return bestFaction;
    }


    private void command() {
        commandFirstUnit();
        // Starts at 1 because the head is handled above; units beyond the waiting line's length
        // wait for it to grow.
        for (int i = 1; i < queue.size(); i++) {
            if (i >= waitingLine.size()) return;
            Cell cell = waitingLine.get(i);
            Unit unit = queue.get(i);
            if (unit.walkingComponent.isInTravel()) continue;
            if (unit.cell == cell) continue;
            unit.goTo(cell);
        }
    }


    private void commandFirstUnit() {
        if (queue.size() == 0) return;
        Unit unit = queue.get(0);
        if (unit.walkingComponent.isInTravel()) return;
        // A converted head first walks to the come-out cell, and only once there leaves the queue
        // as a spy.
        if (unit.spiderComponent.enabled) {
            // unit has already been converted
            if (unit.cell != comeOutCell) {
                unit.goTo(comeOutCell);
                return;
            }
            removeUnitFromQueue(unit);
            unit.brainComponent.setTask(TaskType.spy);
            return;
        }
        if (unit.cell != conversionCell) {
            unit.goTo(conversionCell);
            return;
        }
        // Launches the bar only when the head stands on the conversion cell and no earlier bar is
        // active or fading.
        if (progressBar.progressFactor.isInAppearState()) return;
        if (progressBar.transitionFactor.getValue() != 0) return;
        startConversion();
    }


    private void startConversion() {
        progressBar.launch(0.25);
    }


    private void validateWaitingLine() {
        for (Cell cell : waitingLine) {
            // If any waiting cell now holds a building, the whole line is rebuilt at its current
            // length.
            if (cell.hasBuilding()) {
                wlWorker.build(waitingLine, building, waitingLine.size());
                return;
            }
        }
    }


    private void updateQueue() {
        removeDeadUnitsFromQueue();
        // Converted units still in the queue do not count toward the request.
        int countNonSpyUnitsInQueue = countNonSpyUnitsInQueue();
        // For example, a request of 3 with 1 unconverted queued unit adds 2 units, and a request
        // of 0 removes the 1.
        int delta = request - countNonSpyUnitsInQueue;
        if (delta == 0) return;
        if (delta < 0) {
            removeExcessiveUnits(-delta);
        } else {
            addUnits(delta);
        }
    }


    private int countNonSpyUnitsInQueue() {
        int result = 0;
        for (Unit unit : queue) {
            if (unit.spiderComponent.enabled) continue;
            result++;
        }
        return result;
    }


    private void addUnits(int amount) {
        ArrayList<Unit> units = building.buildingsManager.objectsLayer.factionsWorker.getUnits(building.faction);
        // reset algo
        for (Unit unit : units) {
            unit.algoCounter = 0;
        }
        for (Unit unit : queue) {
            unit.algoCounter = 1;
        }
        // find units
        for (int i = 0; i < amount; i++) {
            Unit unit = findNonTaggedUnit(units);
            // Stops early when no free untagged worker is left, so the queue can stay short of the
            // request.
            if (unit == null) break;
            addUnitToQueue(unit);
            unit.algoCounter = 1;
        }
    }


    private Unit findNonTaggedUnit(ArrayList<Unit> units) {
        for (Unit unit : units) {
            if (unit.algoCounter == 1) continue;
            if (!unit.isFreeWorker()) continue;
            return unit;
        }
        return null;
    }


    private void removeExcessiveUnits(int delta) {
        int iter = 0;
        // Removes from the back of the queue, keeping the units closest to the building.
        for (int i = queue.size() - 1; i >= 0; i--) {
            removeUnitFromQueue(queue.get(i));
            iter++;
            if (iter == delta) break;
        }
    }


    private void removeUnitFromQueue(Unit unit) {
        queue.remove(unit);
        onUnitRemovedFromQueue(unit);
    }


    private void onUnitRemovedFromQueue(Unit unit) {
        if (!unit.alive) return;
        // Living unconverted units go back to idle; spies keep their current task.
        if (unit.spiderComponent.enabled) return; // do not set task for this unit
        unit.brainComponent.setTask(TaskType.idle);
    }


    private void addUnitToQueue(Unit unit) {
        queue.add(unit);
        onUnitAddedToQueue(unit);
    }


    private void onUnitAddedToQueue(Unit unit) {
        checkToIncreaseWaitingLine();
        // A queued unit is stopped and held in the nothing task so command alone moves it.
        unit.walkingComponent.stop();
        if (!(unit.brainComponent.currentTask instanceof TaskNothing)) {
            unit.brainComponent.setTask(TaskType.nothing);
        }
    }


    private void checkToIncreaseWaitingLine() {
        // When the queue outgrows the line, the line is rebuilt 20 cells longer.
        if (queue.size() <= waitingLine.size()) return;
        int delta = 20;
        int needToHaveSize = waitingLine.size() + delta;
        wlWorker.build(waitingLine, building, needToHaveSize);
    }


    private void removeDeadUnitsFromQueue() {
        for (int i = queue.size() - 1; i >= 0; i--) {
            Unit unit = queue.get(i);
            if (!unit.alive) {
                removeUnitFromQueue(unit);
            }
        }
    }


    @Override
    public void onClick() {
        Scenes.spyRequests.setParentBuilding(building);
        Scenes.spyRequests.create();
    }


    @Override
    public void onDeath() {
        // Unconverted living units are released to idle when the building dies.
        clearQueue();
    }


    private void clearQueue() {
        while (queue.size() > 0) {
            removeUnitFromQueue(queue.get(0));
        }
    }


    @Override
    public String encode() {
        return "" + request;
    }
}
