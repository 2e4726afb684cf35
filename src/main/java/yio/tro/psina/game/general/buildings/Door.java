/*
 * Places a building's door circle at an offset from the building center that grows with the
 * building's appear factor and is scaled by its shrink multiplier. init must run first: by
 * building type it sets the door radius and offset, or disables the door, marks doors facing up as
 * light, and picks the entry cell from the building center and the facing direction.
 * getMagnetRadius widens the reach for bunkers.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.Cell;
import yio.tro.psina.game.general.CellField;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;

public class Door {

    Building building;
    public CircleYio position;
    PointYio delta;
    float targetRadius;
    public boolean light;
    public boolean enabled;
    Direction direction;
    public Cell entryCell;
    PointYio tempPoint;


    public Door(Building building) {
        this.building = building;
        position = new CircleYio();
        delta = new PointYio();
        targetRadius = 0;
        light = false;
        enabled = true;
        direction = null;
        entryCell = null;
        tempPoint = new PointYio();
    }


    void move() {
        if (!enabled) return;

        updateCenter();
        updateRadius();
    }


    void init(Direction direction) {
        this.direction = direction;
        double angle = DirectionWorker.getAngle(direction);
        position.angle = angle;

        float br = building.getTargetRadius();
        // Only an up-facing door is marked light.
        light = direction == Direction.up;

        switch (building.type) {
            default:
                System.out.println("Door.init: not specified");
                break;
            case cyber_brain:
            case bunker:
            case prison:
            case first_aid_post:
                // These types get no visible door; their target radius stays 0 and move() skips
                // them.
                enabled = false;
                break;
            case house:
            case storage:
            case intelligence_service:
                targetRadius = 0.285f * br;
                delta.relocateRadial(0.678f * br, angle);
                // The second relocation shifts the offset a quarter turn clockwise from the facing
                // angle, off the building's axis.
                delta.relocateRadial(0.280f * br, angle - Math.PI / 2); // shift sideways
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                targetRadius = 0.2f * br;
                delta.relocateRadial(0.785f * br, angle);
                break;
        }

        // Runs after the switch, so a bunker gets an entry cell even though its door is disabled.
        updateEntryCell();
    }


    public float getMagnetRadius() {
        float t;
        switch (building.type) {
            default:
                t = position.radius * 1.25f;
                break;
            case bunker:
                // A bunker door attracts from 3.5 times its radius, against 1.25 for other types.
                t = position.radius * 3.5f;
                break;
        }
        return t;
    }


    private void updateEntryCell() {
        tempPoint.setBy(building.position.center);
        CellField cellField = building.buildingsManager.objectsLayer.cellField;
        float cellRadius = cellField.cellSize;
        double angle = DirectionWorker.getAngle(direction);
        switch (building.type) {
            default:
                System.out.println("Door.updateEntryCell: not specified");
                break;
            case cyber_brain:
            case prison:
            case first_aid_post:
                break;
            case house:
            case storage:
            case intelligence_service:
            case bunker:
                // Half a cell forward and half a cell sideways, the same side as the door offset,
                // selects the entry cell for these types; converters step a full cell straight
                // ahead.
                tempPoint.relocateRadial(cellRadius / 2, angle);
                tempPoint.relocateRadial(cellRadius / 2, angle - Math.PI / 2);
                entryCell = cellField.getCellByPoint(tempPoint);
                break;
            case converter_rock:
            case converter_paper:
            case converter_scissors:
                tempPoint.relocateRadial(cellRadius, angle);
                entryCell = cellField.getCellByPoint(tempPoint);
                break;
        }
    }


    private void updateRadius() {
        // The radius scales with appearFactor, so the door grows in with the building.
        position.radius = building.appearFactor.getValue() * targetRadius;
    }


    private void updateCenter() {
        position.center.setBy(building.position.center);
        tempPoint.setBy(delta);

        // The shrink multiplier applies only while shrinkFactor is above 0.
        if (building.shrinkFactor.getValue() > 0) {
            tempPoint.multiply(building.getShrinkMultiplier());
        }

        // The offset is scaled by appearFactor, so the door slides out from the center: delta (10,
        // 0) at appear 0.5 puts it 5 units right of the center.
        position.center.x += building.appearFactor.getValue() * tempPoint.x;
        position.center.y += building.appearFactor.getValue() * tempPoint.y;
    }
}
