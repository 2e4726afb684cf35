/*
 * Circle orbiting its building like a moving figure: each move advances the orbit angle by speed
 * and its own rotation da by angleSpeed. The orbit angle is added to da for the facing. When a
 * prison is destroyed by a projectile, BuildingsManager spawns a unit at each silhouette's cell.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.stuff.CircleYio;

public class PrSilhouette {

    Building building;
    double distance; // to center
    double angle;
    double speed;
    public CircleYio position;
    double da; // delta angle, for rotation of unit around own axis
    double angleSpeed;
    public int viewIndex; // 0, 1, 2


    public PrSilhouette(Building building) {
        this.building = building;
        position = new CircleYio();
        distance = 0;
        speed = 0;
        // Starts at a random own rotation so silhouettes don't all face the same way.
        da = Yio.getRandomAngle();
        viewIndex = YioGdxGame.random.nextInt(3);
    }


    void move() {
        applySpeed();
        updatePosition();
    }


    private void updatePosition() {
        position.center.setBy(building.position.center);
        position.center.relocateRadial(distance, angle);
        position.angle = angle + da;
    }


    private void applySpeed() {
        angle += speed;
        da += angleSpeed;
    }
}
