/*
 * Places a corner marker of a construction plan: on each move it sits at 0.75·√2 times the plan
 * radius from the plan center, along relativeAngle plus the plan's angle, with a radius of 0.16 of
 * the plan radius.
 */
package yio.tro.psina.game.general.construction;

import yio.tro.psina.stuff.CircleYio;

public class CpCorner {

    ConstructionPlan constructionPlan;
    public double relativeAngle;
    public CircleYio position;
    private float multiplier;


    public CpCorner(ConstructionPlan constructionPlan) {
        this.constructionPlan = constructionPlan;

        position = new CircleYio();
        multiplier = (float) (0.75 * Math.sqrt(2));
    }


    void move() {
        position.center.setBy(constructionPlan.position.center);
        double combinedAngle = relativeAngle + constructionPlan.position.angle;
        position.center.relocateRadial(constructionPlan.position.radius * multiplier, combinedAngle);
        position.radius = 0.16f * constructionPlan.position.radius;

        // The π/4 offset turns the marker to face along the corner's diagonal.
        position.angle = combinedAngle - Math.PI / 4;
    }
}
