/*
 * Shows a five-row panel counting the human faction's living units: weaponless workers, units
 * holding a laser, bazooka or cigarette weapon, and units with the spider component enabled.
 * updateValues first rebuilds groupQuantities and then writes each row's value text from it. It
 * runs once on appear and again through a RepeatYio created with 30 that is advanced on every
 * move, after which each row lays itself out. checkToPerformAction destroys the population scene
 * only after 2000 ms have passed since appearing and at least one touch has landed.
 */
package yio.tro.psina.menu.elements.gameplay.population;

import java.util.ArrayList;
import java.util.Arrays;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.buildings.BbConverter;
import yio.tro.psina.game.general.buildings.Building;
import yio.tro.psina.game.general.buildings.BuildingType;
import yio.tro.psina.game.general.factions.Faction;
import yio.tro.psina.game.general.units.AbstractTask;
import yio.tro.psina.game.general.units.TaskIdle;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.menu.MenuControllerYio;
import yio.tro.psina.menu.elements.InterfaceElement;
import yio.tro.psina.menu.menu_renders.MenuRenders;
import yio.tro.psina.menu.menu_renders.RenderInterfaceElement;
import yio.tro.psina.menu.scenes.Scenes;
import yio.tro.psina.stuff.RenderableTextYio;
import yio.tro.psina.stuff.RepeatYio;

public class PopulationViewElement extends InterfaceElement<PopulationViewElement> {

    /**
     * Row i has index i, which selects both its groupQuantities slot and its case in
     * getValueString and PveRow.getNameKey.
     */
    public ArrayList<PveRow> rows;
    float rowHeight;
    public static final int quantity = 5;
    /**
     * Each row's height is this fraction of the UI frame height; a frame 1000 high gives rowHeight
     * 50.
     */
    public static final double rh = 0.05;
    /**
     * Slots are 0 workers, 1 laser, 2 bazooka, 3 cigarette and 4 spider-component units, rebuilt
     * from zero on each update.
     */
    int[] groupQuantities;
    RepeatYio<PopulationViewElement> repeatUpdate;
    /**
     * Set by any touch down, even one before the life duration ends, so an early tap still closes
     * the panel once 2000 ms have passed.
     */
    boolean touchDetected;
    long appearTime;


    public PopulationViewElement(MenuControllerYio menuControllerYio) {
        super(menuControllerYio);
        rowHeight = (float) (rh * Yio.uiFrame.height);
        groupQuantities = new int[quantity];
        initRows();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<PopulationViewElement>(this, 30) {
            @Override
            public void performAction() {
                parent.updateValues();
            }
        };
    }


    private void initRows() {
        rows = new ArrayList<>();
        for (int i = 0; i < quantity; i++) {
            PveRow pveRow = new PveRow(this, i);
            // The first row draws no separator, and each later row draws one along its top edge.
            pveRow.setHasLine(i > 0);
            rows.add(pveRow);
        }
    }


    @Override
    public void onMove() {
        repeatUpdate.move();
        moveRows();
    }


    void updateValues() {
        // Counts must be refreshed before the loop because the strings read groupQuantities.
        updateGroupQuantities();
        for (int i = 0; i < rows.size(); i++) {
            RenderableTextYio value = rows.get(i).value;
            value.setString(getValueString(i));
            // Metrics must follow setString because PveRow right-aligns the value using its
            // measured width.
            value.updateMetrics();
        }
    }


    /**
     * Rows 1 to 3 append the total queued items of one converter type: scissors for laser, rock
     * for bazooka, paper for cigarette. For example, 4 laser units and 3 queued items across
     * scissors converters give "4 (+3)".
     */
    String getValueString(int rowIndex) {
        switch (rowIndex) {
            default:
                return "not specified";
            case 0:
                return getWorkersString();
            case 1:
                return groupQuantities[1] + getQueuesString(BuildingType.converter_scissors);
            case 2:
                return groupQuantities[2] + getQueuesString(BuildingType.converter_rock);
            case 3:
                return groupQuantities[3] + getQueuesString(BuildingType.converter_paper);
            case 4:
                return "" + groupQuantities[4];
        }
    }


    /**
     * Shown as busy over total, e.g. 7 workers with 2 idle gives "5 / 7". Idlers are counted
     * only among living weaponless units without the spider component.
     */
    String getWorkersString() {
        int idlers = countIdlers();
        int totalWorkers = groupQuantities[0];
        return "" + (totalWorkers - idlers) + " / " + totalWorkers;
    }


    /**
     * Uses the same filters as worker slot 0 (alive, no spider component, no weapon), so idlers
     * never exceed the worker total. Returns 0 when there is no human faction.
     */
    int countIdlers() {
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;
        if (faction == null) return 0;
        int counter = 0;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (!unit.alive) continue;
            if (unit.spiderComponent.enabled || unit.hasWeapon()) continue;
            AbstractTask currentTask = unit.brainComponent.currentTask;
            // A unit with no current task counts as busy, not idle.
            if (currentTask == null) continue;
            if (!(currentTask instanceof TaskIdle)) continue;
            counter++;
        }

        return counter;
    }


    String getQueuesString(BuildingType buildingType) {
        int count = countQueues(buildingType);
        // Returns an empty suffix when nothing is queued, so the row shows only the unit count.
        if (count == 0) return "";
        return " (+" + count + ")";
    }


    int countQueues(BuildingType buildingType) {
        Faction humanFaction = getObjectsLayer().factionsWorker.humanFaction;
        if (humanFaction == null) return 0;
        int counter = 0;

        for (Building building : getObjectsLayer().factionsWorker.getBuildings(humanFaction)) {
            if (building.isNot(buildingType)) continue;
            // Expects every building of the given converter type to carry BbConverter behavior,
            // and adds up the queue sizes of all such buildings.
            BbConverter bbConverter = (BbConverter) building.behavior;
            counter += bbConverter.queue.size();
        }

        return counter;
    }


    private void updateGroupQuantities() {
        // The reset comes before the faction check, so with no human faction every row reads zero.
        Arrays.fill(groupQuantities, 0);
        Faction faction = getObjectsLayer().factionsWorker.humanFaction;
        if (faction == null) return;

        for (Unit unit : getObjectsLayer().factionsWorker.getUnits(faction)) {
            if (!unit.alive) continue;
            // The spider component outranks weapons, so an armed spider unit counts only in slot
            // 4.
            if (unit.spiderComponent.enabled) {
                groupQuantities[4]++;
                continue;
            }
            if (!unit.hasWeapon()) {
                groupQuantities[0]++;
                continue;
            }
            // Weapon types other than these three fall into no slot and appear in no row.
            switch (unit.weaponComponent.weaponType) {
                case laser:
                    groupQuantities[1]++;
                    break;
                case bazooka:
                    groupQuantities[2]++;
                    break;
                case cigarette:
                    groupQuantities[3]++;
                    break;
            }
        }
    }


    private void moveRows() {
        for (PveRow pveRow : rows) {
            pveRow.move();
        }
    }


    @Override
    public void onDestroy() {
        touchDetected = false;
    }


    @Override
    public void onAppear() {
        appearTime = System.currentTimeMillis();
        touchDetected = false;
        updateValues();
    }


    @Override
    public boolean checkToPerformAction() {
        // Destruction goes through the scene, so the whole population scene closes, not just this
        // element.
        if (isReadyForDestroy()) {
            Scenes.population.destroy();
            return true;
        }

        return false;
    }


    private boolean isReadyForDestroy() {
        // Returns false once destruction is under way, so the scene is not destroyed again on
        // later checks.
        if (appearFactor.isInDestroyState()) return false;
        if (System.currentTimeMillis() < appearTime + getLifeDuration()) return false;
        if (!touchDetected) return false;
        return true;
    }


    private int getLifeDuration() {
        return 2000;
    }


    @Override
    public boolean touchDrag() {
        return false;
    }


    @Override
    public boolean touchUp() {
        return false;
    }


    @Override
    public boolean touchDown() {
        // Returns false so the touch is only noted and still reaches other elements.
        touchDetected = true;
        return false;
    }


    @Override
    public RenderInterfaceElement getRenderSystem() {
        return MenuRenders.renderPopulationViewElement;
    }


    @Override
    protected PopulationViewElement getThis() {
        return this;
    }
}
