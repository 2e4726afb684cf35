/*
 * Disguises a unit as a mineral. enableMimicMode copies the mineral's view index and type, shrinks
 * the body and leg thickness, and moves the unit onto the mineral. It pins the four legs to points
 * on the body's rim and gives the unit the be_mimic task at the storage building's first occupied
 * cell. While enabled, move recomputes those rim points on every call.
 */
package yio.tro.psina.game.general.units;

import yio.tro.psina.game.general.buildings.BbStorage;
import yio.tro.psina.game.general.minerals.MType;
import yio.tro.psina.game.general.minerals.Mineral;
import yio.tro.psina.stuff.PointYio;

public class MimicComponent {

    public Unit unit;
    public boolean enabled;
    public PointYio[] starts;
    public int viewIndex;
    public MType type;


    public MimicComponent(Unit unit) {
        this.unit = unit;
        enabled = false;
        viewIndex = -1;
        type = MType.gear;

        initStarts();
    }


    private void initStarts() {
        starts = new PointYio[4];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = new PointYio();
        }
    }


    public void enableMimicMode(Mineral mineral, BbStorage bbStorage) {
        enabled = true;
        viewIndex = mineral.viewIndex;
        type = mineral.type;

        // These are multiplicative, to 40% of the body radius and 33% of the leg thickness, so a
        // second call would shrink the unit again.
        unit.bodyPosition.radius *= 0.4;
        unit.legsComponent.thickness *= 0.33;

        unit.position.center.setBy(mineral.viewPosition.center);
        unit.viewPosition.center.setBy(unit.position.center);
        unit.bodyPosition.center.setBy(unit.position.center);

        // move must run before forceLegsToStarts. It computes each rim point from the new centre,
        // in the direction of that leg's still-old position.
        move();
        forceLegsToStarts();

        unit.brainComponent.setTask(TaskType.be_mimic, bbStorage.building.occupiedCells[0]);

        unit.walkingComponent.updateMaxSpeed();
    }


    /**
     * Setting previous, view and target to the same point means interpolation in Leg keeps the leg
     * on the rim.
     */
    private void forceLegsToStarts() {
        for (int i = 0; i < unit.legsComponent.legs.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            leg.viewPosition.setBy(starts[i]);
            leg.targetPosition.setBy(starts[i]);
            leg.previousPosition.setBy(starts[i]);
        }
    }



    void move() {
        moveStarts();
    }


    private void moveStarts() {
        if (!enabled) return;

        // Indexes legs by the four starts slots, relying on LegsComponent creating four legs. Each
        // start lies one body radius from the centre, toward its leg.
        for (int i = 0; i < starts.length; i++) {
            Leg leg = unit.legsComponent.legs[i];
            starts[i].setBy(unit.viewPosition.center);
            starts[i].relocateRadial(unit.bodyPosition.radius, starts[i].angleTo(leg.viewPosition));
        }
    }

}
