/*
 * A progress marker that follows its construction plan: on each move it sits at the plan center
 * plus delta scaled by the plan's appearFactor, while fillFactor animates the filled state.
 */
package yio.tro.psina.game.general.construction;

import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

public class CpProgressItem {

    ConstructionPlan constructionPlan;
    public FactorYio fillFactor;
    public CircleYio position;
    PointYio delta;


    public CpProgressItem(ConstructionPlan constructionPlan) {
        this.constructionPlan = constructionPlan;

        delta = new PointYio();
        position = new CircleYio();
        fillFactor = new FactorYio();
    }


    void move() {
        fillFactor.move();

        updatePosition();
    }


    public void applyTargetState(boolean state) {
        // Starts an animation only when fillFactor is not already heading that way, so repeated
        // calls do not restart it.
        if (state && !fillFactor.isInAppearState()) {
            fillFactor.appear(MovementType.approach, 1.5);
        }

        if (!state && !fillFactor.isInDestroyState()) {
            fillFactor.destroy(MovementType.lighty, 2);
        }
    }


    public void spawn(float x, float radius) {
        position.radius = radius;
        delta.x = x;
        // The marker sits below the center by 0.45 of the plan's target radius.
        delta.y = -0.45f * constructionPlan.getTargetRadius();
    }


    private void updatePosition() {
        position.center.setBy(constructionPlan.position.center);
        // The offset grows with appearFactor, so the marker starts at the plan center and slides
        // out as the plan appears.
        position.center.x += constructionPlan.appearFactor.getValue() * delta.x;
        position.center.y += constructionPlan.appearFactor.getValue() * delta.y;
    }
}
