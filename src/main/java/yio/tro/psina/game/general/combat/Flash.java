/*
 * Short-lived muzzle flash at a unit's muzzle, kept in an object pool. onSpawned needs unit set
 * first: it fills appearFactor and starts it fading, fixes the angle, and picks a jitter and base
 * radius, which repeatRandomize refreshes while move runs. The flash shrinks from its base radius
 * toward half of it as the factor drops. It is ready for removal once the factor reaches zero.
 */
package yio.tro.psina.game.general.combat;

import yio.tro.psina.Yio;
import yio.tro.psina.YioGdxGame;
import yio.tro.psina.game.general.units.Unit;
import yio.tro.psina.stuff.CircleYio;
import yio.tro.psina.stuff.PointYio;
import yio.tro.psina.stuff.RepeatYio;
import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;
import yio.tro.psina.stuff.object_pool.ReusableYio;

public class Flash implements ReusableYio {

    MuzzleFlashesManager muzzleFlashesManager;
    public CircleYio position;
    public FactorYio appearFactor;
    Unit unit;
    RepeatYio<Flash> repeatRandomize;
    /**
     * Base size, rerolled between 0.75 and 1.25 of the unit radius.
     */
    float defRadius;
    private PointYio randomizedJump;


    public Flash(MuzzleFlashesManager muzzleFlashesManager) {
        this.muzzleFlashesManager = muzzleFlashesManager;
        position = new CircleYio();
        appearFactor = new FactorYio();
        randomizedJump = new PointYio();
        initRepeats();
    }


    private void initRepeats() {
        repeatRandomize = new RepeatYio<Flash>(this, 3) {
            @Override
            public void performAction() {
                parent.updateRandomizedJump();
                parent.updateDefRadius();
            }
        };
    }


    @Override
    public void reset() {
        unit = null;
        position.reset();
        appearFactor.reset();
        randomizedJump.reset();
        // Clearing the unit reference lets a pooled flash be reused for any unit.
        defRadius = 0;
    }


    @Override
    public boolean isReadyToBeRemoved() {
        return appearFactor.getValue() == 0;
    }


    void move() {
        appearFactor.move();
        repeatRandomize.move();

        updatePosition();
    }


    void onSpawned() {
        appearFactor.setValue(1);
        appearFactor.destroy(MovementType.lighty, 1.8);
        position.angle = unit.viewPosition.angle;
        updateRandomizedJump();
        updatePosition();
        updateDefRadius();
    }


    private void updateDefRadius() {
        defRadius = (0.75f + 0.5f * YioGdxGame.random.nextFloat()) * unit.position.radius;
    }


    private void updateRandomizedJump() {
        randomizedJump.relocateRadial(0.07f * unit.position.radius, Yio.getRandomAngle());
    }


    private void updatePosition() {
        // Skipped once faded out, so a removable flash no longer reads its unit.
        if (appearFactor.getValue() == 0) return;

        PointYio point = unit.combatComponent.muzzle;
        position.radius = (0.5f + 0.5f * appearFactor.getValue()) * defRadius;
        position.center.setBy(point);
        // Sits a quarter unit radius ahead of the muzzle along the spawn angle, plus a jitter of
        // 0.07 unit radius.
        position.center.relocateRadial(0.25f * unit.position.radius, position.angle);
        position.center.add(randomizedJump);
    }

}
