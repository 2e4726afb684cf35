/*
 * Pooled visual of one heal that travels from the first aid post to a target unit. launch sets the
 * target and starts the travel factor, at a speed that rises with the post's level. Once travel
 * reaches 0.95, the unit gains 0.3 hp exactly once, the circle fades out while growing, and a
 * spark appears on the unit. The object is ready to return to the pool when its alpha reaches 0.
 */
package yio.tro.psina.game.general.buildings;

import yio.tro.psina.Yio;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class LocalHealerView implements ReusableYio{

    BbFirstAidPost bbFirstAidPost;
    public CircleYio position;
    public FactorYio factorYio;
    Unit targetUnit;
    boolean applied;
    FactorYio alphaFactor;
    public CircleYio sparkPosition;
    public FactorYio sparkFactor;
    private float defRadius;


    public LocalHealerView(BbFirstAidPost bbFirstAidPost) {
        this.bbFirstAidPost = bbFirstAidPost;

        factorYio = new FactorYio();
        position = new CircleYio();
        alphaFactor = new FactorYio();
        defRadius = Yio.uiFrame.width * 0.012f;
        sparkPosition = new CircleYio();
        sparkFactor = new FactorYio();
    }


    @Override
    public void reset() {
        targetUnit = null;
        factorYio.reset();
        applied = false;
        position.reset();
        alphaFactor.reset();
        // Alpha starts full; only checkToApply starts fading it.
        alphaFactor.setValue(1);
        sparkPosition.reset();
        sparkFactor.reset();
    }


    /**
     * launch must come before move, because updatePosition and updateSparkPosition read
     * targetUnit.
     */
    void move() {
        factorYio.move();
        alphaFactor.move();
        sparkFactor.move();

        updatePosition();
        updateSparkPosition();
        checkToApply();
    }


    public void launch(Unit targetUnit) {
        this.targetUnit = targetUnit;
        // Travel speed is 0.5 + 0.11 * level: level 2 gives 0.72.
        factorYio.appear(MovementType.inertia, 0.5 + 0.11 * bbFirstAidPost.getCurrentLevel());
        updatePosition();
    }


    private void checkToApply() {
        // The applied flag keeps the heal from repeating on the frames after the factor passes
        // 0.95.
        if (applied) return;
        if (factorYio.getValue() < 0.95) return;
        applied = true;
        targetUnit.increaseHp(0.3);
        alphaFactor.destroy(MovementType.simple, 0.66);
        sparkFactor.setValue(1);
        sparkFactor.destroy(MovementType.lighty, 1);
    }


    private void updateSparkPosition() {
        // Spark placement is skipped until the spark has been triggered.
        if (sparkFactor.getValue() == 0) return;
        // The spark copies the unit's view circle at twice its radius.
        sparkPosition.setBy(targetUnit.viewPosition);
        sparkPosition.radius *= 2;
    }


    private void updatePosition() {
        PointYio source = bbFirstAidPost.building.position.center;
        position.center.x = source.x + factorYio.getValue() * (targetUnit.viewPosition.center.x - source.x);
        position.center.y = source.y + factorYio.getValue() * (targetUnit.viewPosition.center.y - source.y);
        position.radius = defRadius;
        if (alphaFactor.getValue() < 1) {
            // The circle grows as it fades: at alpha 0.5 the radius is 2 times defRadius, and at 0
            // it is 3 times.
            position.radius *= 1 + 2 * (1 - alphaFactor.getValue());
        }
    }


    public float getAlpha() {
        // Opacity ramps to full once travel reaches 0.25, then is scaled by the fade.
        return Math.min(1, 4 * factorYio.getValue()) * alphaFactor.getValue();
    }


    public boolean isCurrentlyVisible() {
        return bbFirstAidPost.building.buildingsManager.objectsLayer.gameController.cameraController.isCircleInViewFrame(position);
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return alphaFactor.getValue() == 0;
    }
}
