/*
 * Places a circle on an orbit around its building: each move adds speed to angle, then puts the
 * center at distance along that angle from the building center, which at zero distance is the
 * center itself.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.stuff.CircleYio;

public class CbFish {

    Building building;
    double distance; // to center
    double angle;
    double speed;
    public CircleYio position;


    public CbFish(Building building) {
        this.building = building;
        position = new CircleYio();
        distance = 0;
        speed = 0;
    }


    void move() {
        applySpeed();
        updatePosition();
    }


    private void updatePosition() {
        position.center.setBy(building.position.center);
        position.center.relocateRadial(distance, angle);
    }


    private void applySpeed() {
        angle += speed;
    }
}
