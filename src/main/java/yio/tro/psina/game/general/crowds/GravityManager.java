/*
 * Keeps the list of gravitational fields and fills each cell's per-field impulse and distance maps
 * by a path search from the field's target cell. update(field) must run for a field before balls
 * can feel it, since Ball.applyGravity only acts on cells holding an entry for that field. move
 * drives repeatUpdate, which recomputes crowd centers, caps unit counts and refreshes the derived
 * values of every field.
 */
package yio.tro.psina.game.general.crowds;

import java.util.ArrayList;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.game.general.units.PathFindWorker;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;

public class GravityManager {

    public ObjectsLayer objectsLayer;
    public ArrayList<GravitationalField> fields;
    private PathFindWorker pathFindWorker;
    /**
     * The field being spread by the running search; the callbacks read it, so update sets it
     * before apply.
     */
    private GravitationalField currentField;
    PointYio zeroPoint;
    /**
     * Eight vectors of 0.28 cell size at 45 degree steps starting from angle 0; cells store
     * references to these, not copies.
     */
    PointYio[] predefinedVectors;
    RepeatYio<GravityManager> repeatUpdate;


    public GravityManager(ObjectsLayer objectsLayer) {
        this.objectsLayer = objectsLayer;
        fields = new ArrayList<>();
        currentField = null;
        zeroPoint = new PointYio();
        initPredefinedVectors();
        initPathFindWorker();
        initRepeats();
    }


    private void initRepeats() {
        repeatUpdate = new RepeatYio<GravityManager>(this, 60) {
            @Override
            public void performAction() {
                parent.updateSecondaryValues();
            }
        };
    }


    private void initPathFindWorker() {
        pathFindWorker = new PathFindWorker(objectsLayer.cellField) {
            @Override
            protected boolean condition(Cell currentCell, Cell destinationCell) {
                // The search expands only out of cells without a building.
                return !currentCell.hasBuilding();
            }


            @Override
            protected void onCellReached(Cell currentCell, Cell previousCell) {
                if (previousCell == null) {
                    // The start cell is the target, so it gets a zero impulse and zero distance.
                    currentCell.mapGravityImpulse.put(currentField, zeroPoint);
                    currentCell.mapGravityDistance.put(currentField, 0f);
                    return;
                }
                double angle = currentCell.position.center.angleTo(previousCell.position.center);
                // The angle from this cell back to the cell it was reached from is bucketed into
                // 45 degree sectors. The 0.1 offset keeps angles just under a multiple of pi/4 in
                // that multiple's bucket: 1.5707 gives 1.6707/0.7854 = 2.13, so index 2, the
                // vector at angle pi/2.
                int directionNumber = (int) ((angle + 0.1) / (Math.PI / 4));
                currentCell.mapGravityImpulse.put(currentField, predefinedVectors[directionNumber]);

                // The stored distance is the straight line to the target, not the length of the
                // path.
                float distance = currentCell.position.center.distanceTo(currentField.targetCell.position.center);
                currentCell.mapGravityDistance.put(currentField, distance);
            }
        };
    }


    private void initPredefinedVectors() {
        predefinedVectors = new PointYio[8];
        double normalDistance = 0.28 * objectsLayer.cellField.cellSize;
        double angle = 0;
        for (int i = 0; i < 8; i++) {
            predefinedVectors[i] = new PointYio();
            predefinedVectors[i].relocateRadial(normalDistance, angle);
            angle += Math.PI / 4;
        }
    }


    public void move() {
        repeatUpdate.move();
    }


    public void updateGeometricalCenters() {
        for (GravitationalField field : fields) {
            field.sum.reset();
            field.unitsQuantity = 0;
        }

        // Centers use the units' own positions and count only units whose ball is attached to a
        // field.
        for (Unit unit : objectsLayer.unitsManager.units) {
            Ball ball = unit.walkingComponent.ball;
            if (ball == null) continue;
            GravitationalField field = ball.gravitationalField;
            if (field == null) continue;

            field.sum.add(unit.position.center);
            field.unitsQuantity++;
        }

        for (GravitationalField field : fields) {
            field.updateGeometricalCenter();
        }
    }


    void updateSecondaryValues() {
        updateGeometricalCenters();
        // Capping happens after the centers are computed, so the center uses the full count while
        // the crowd radius uses the capped one.
        limitUnitQuantities();
        for (GravitationalField field : fields) {
            field.updateSecondaryValues();
        }
    }


    private void limitUnitQuantities() {
        for (GravitationalField field : fields) {
            field.unitsQuantity = Math.min(field.unitsQuantity, objectsLayer.unitsManager.limit);
        }
    }


    public void update(GravitationalField field) {
        currentField = field;
        pathFindWorker.apply(field.targetCell, null);
    }


    public void add(Cell cell) {
        GravitationalField field = new GravitationalField();

        fields.add(field);
        field.targetCell = cell;
    }


    public GravitationalField getLastField() {
        // Null when empty; otherwise the most recently added field, since add appends.
        if (fields.size() == 0) return null;
        return fields.get(fields.size() - 1);
    }


    public void remove(GravitationalField field) {
        fields.remove(field);
    }


    public GravitationalField getField(Cell cell) {
        // Returns the first field whose target is this cell, or null.
        for (GravitationalField field : fields) {
            if (field.targetCell == cell) return field;
        }
        return null;
    }
}
