/*
 * Debug helper that looks through the objects layer for game states that resemble bugs. It reports
 * them through console output and an in-game notification. move drives a RepeatYio, set up with
 * 15, whose performAction calls apply, and move does nothing unless DebugFlags.activeBugsDetection
 * is on. The two checks turn off ultra speed, print what they found and set detectedSomething.
 * countQueues and isUnitLinkedToFlag add detail to the queue report.
 */
package yio.tro.psina.game.general;

import yio.tro.psina.game.debug.DebugFlags;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.flags.Flag;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RepeatYio;

public class BugsDetectionWorker {

    ObjectsLayer objectsLayer;
    RepeatYio<BugsDetectionWorker> repeatApply;
    /**
     * Set to true by either check when it finds a problem; nothing in this class sets it back to
     * false.
     */
    public boolean detectedSomething;


    public BugsDetectionWorker(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        detectedSomething = false;

        initRepeats();
    }


    private void initRepeats() {
        repeatApply = new RepeatYio<BugsDetectionWorker>(this, 15) {
            @Override
            public void performAction() {
                parent.apply();
            }
        };
    }


    void move() {
        // With the flag off, the repeat's move is never called.
        if (!DebugFlags.activeBugsDetection) return;
        repeatApply.move();
    }


    void apply() {

    }


    /**
     * Reports an armed unit that stands on a building cell with its weapon out, once 900 or more
     * ticks have passed since its conversionTick. Every matching unit is reported, not only the
     * first, and showBalls is switched on.
     */
    private void checkForUnitsStuckInsideBuildings() {
        for (Unit unit : objectsLayer.unitsManager.units) {
            if (!unit.hasWeapon()) continue;
            if (!unit.cell.hasBuilding()) continue;
            if (unit.weaponComponent.holsteredMode) continue;
            // For example, at tick 5000 with conversionTick 4000 the gap is 1000, which passes the
            // 900 limit and is reported.
            long ticksAfterConversion = GameController.tick - unit.weaponComponent.conversionTick;
            if (ticksAfterConversion < 900) continue;

            System.out.println();
            System.out.println("BugsDetectionWorker.checkForUnitsStuckInsideBuildings");
            DebugFlags.ultraSpeed = false;
            Scenes.notification.show("Unit got stuck in building");
            System.out.println("unit = " + unit);
            System.out.println("ticksAfterConversion = " + ticksAfterConversion);
            Building building = unit.cell.building;
            System.out.println("unit.cell.building = " + building);
            System.out.println("building position: " + objectsLayer.cellField.getCellByPoint(building.position.center));
            long buildingLifeTicks = GameController.tick - building.spawnTick;
            System.out.println("buildingLifeTicks = " + buildingLifeTicks);
            detectedSomething = true;
            DebugFlags.showBalls = true;
        }
    }


    /**
     * Looks for a converter whose queue is not empty but which has not converted for 3600 or more
     * ticks. A lastTickConverted of 0 is skipped, so a converter that has never converted is not
     * reported. The break means only the first such converter is reported.
     */
    private void checkForStuckQueue() {
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.isConverter()) continue;
            BbConverter converter = (BbConverter) building.behavior;
            if (converter.queue.size() == 0) continue;
            if (converter.lastTickConverted == 0) continue;
            long ticksAfterLastConversion = GameController.tick - converter.lastTickConverted;
            if (ticksAfterLastConversion < 3600) continue;

            System.out.println();
            System.out.println("BugsDetectionWorker.checkForStuckQueue");
            DebugFlags.ultraSpeed = false;
            Scenes.notification.show("Looks like converter queue is stuck");
            System.out.println("building = " + building);
            System.out.println("building position: " + objectsLayer.cellField.getCellByPoint(building.position.center));
            System.out.println("bbConverter.queue.size() = " + converter.queue.size());
            // Index 0 exists because empty queues were skipped above.
            Unit priorityUnit = converter.queue.get(0);
            System.out.println("firstUnitInQueue = " + priorityUnit);
            if (priorityUnit.hasWeapon()) {
                boolean holsteredMode = priorityUnit.weaponComponent.holsteredMode;
                System.out.println("firstUnitInQueue.weaponComponent.holsteredMode = " + holsteredMode);
                System.out.println("firstUnitInQueue.flag = " + priorityUnit.flag);
                System.out.println("isUnitLinkedToFlag(firstUnitInQueue) = " + isUnitLinkedToFlag(priorityUnit));
            }
            // A unit that sits in more than one converter queue is printed together with its queue
            // count.
            if (countQueues(priorityUnit) > 1) {
                System.out.println(priorityUnit + " participates in " + countQueues(priorityUnit) + " queues");
            }

            detectedSomething = true;
            break;
        }
    }


    /**
     * Counts the converter buildings whose queue contains the unit, scanning every building on
     * each call.
     */
    public int countQueues(Unit unit) {
        int count = 0;
        for (Building building : objectsLayer.buildingsManager.buildings) {
            if (!building.isConverter()) continue;
            if (((BbConverter) building.behavior).queue.contains(unit)) {
                count++;
            }
        }
        return count;
    }


    /**
     * Returns true as soon as any flag lists the unit among its assigned units.
     */
    private boolean isUnitLinkedToFlag(Unit unit) {
        for (Flag flag : objectsLayer.flagsManager.flags) {
            if (flag.assignedUnits.contains(unit)) return true;
        }
        return false;
    }
}
