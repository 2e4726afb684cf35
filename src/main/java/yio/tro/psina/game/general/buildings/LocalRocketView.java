/*
 * Shows one rocket on a bunker as a circle that slides between an inner and an outer point near
 * the building edge. plant fixes both points from a direction, syncState starts the slide out or
 * back when the rocket's existence changes, and move updates the circle only when
 * appearFactor.move() returns true.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.game.general.ObjectsLayer;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.Direction;
import yio.tro.psina.stuff.DirectionWorker;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class LocalRocketView {

    BbBunker bbBunker;
    public CircleYio viewPosition;
    public PointYio outsidePosition; // final point
    public PointYio insidePosition; // starting point
    public FactorYio appearFactor;


    public LocalRocketView(BbBunker bbBunker) {
        this.bbBunker = bbBunker;

        viewPosition = new CircleYio();
        outsidePosition = new PointYio();
        insidePosition = new PointYio();
        appearFactor = new FactorYio();
    }


    void move() {
        if (appearFactor.move()) {
            updateViewPosition();
        }
    }


    void plant(Direction rocketDirection) {
        Building b = bbBunker.building;
        ObjectsLayer objectsLayer = bbBunker.building.buildingsManager.objectsLayer;
        // The circle's angle is the rocket direction turned back by a quarter of pi.
        viewPosition.angle = DirectionWorker.getAngle(rocketDirection) - Math.PI / 4;
        viewPosition.radius = 0.140f * objectsLayer.cellField.cellSize;
        outsidePosition.setBy(b.position.center);
        // The final point sits at 0.93 of the building radius along that angle.
        outsidePosition.relocateRadial(0.93 * b.position.radius, viewPosition.angle);
        insidePosition.setBy(outsidePosition);
        // The start point is two view radii behind the final one, toward the building center.
        insidePosition.relocateRadial(-2 * viewPosition.radius, viewPosition.angle);
        updateViewPosition();
    }


    void syncState(boolean rocketExists) {
        // Does nothing when the factor already matches, so the running animation isn't restarted.
        if (appearFactor.isInAppearState() == rocketExists) return;
        if (rocketExists) {
            appearFactor.appear(MovementType.approach, 1);
        } else {
            appearFactor.destroy(MovementType.lighty, 1);
        }
    }


    private void updateViewPosition() {
        viewPosition.center.x = insidePosition.x + appearFactor.getValue() * (outsidePosition.x - insidePosition.x);
        viewPosition.center.y = insidePosition.y + appearFactor.getValue() * (outsidePosition.y - insidePosition.y);
    }
}
