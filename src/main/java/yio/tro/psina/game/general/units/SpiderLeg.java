/*
 * Leg with its pull-closer check switched off; SpiderComponent places these legs by jumping them.
 */
package yio.tro.psina.game.general.units;

public class SpiderLeg extends Leg {

    public SpiderLeg(Unit unit) {
        super(unit);
    }


    @Override
    protected void checkToPullCloser() {
        // do nothing
    }
}
