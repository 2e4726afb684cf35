package yio.tro.psina.stuff;

import yio.tro.psina.stuff.factor_yio.FactorYio;
import yio.tro.psina.stuff.factor_yio.MovementType;

/**
 * Touch highlight: applySelection lights it at once, then it fades out as move() is called.
 * Owners skip move() while the finger is down to keep it lit.
 */
public class SelectionEngineYio {

    private static final float MAX_ALPHA = 0.7f;
    public FactorYio factorYio;


    public SelectionEngineYio() {
        factorYio = new FactorYio();
    }


    public void applySelection() {
        factorYio.setValue(1);
        // Starts fading from 1 straight away, so the highlight peaks at MAX_ALPHA and decays only
        // while move() runs.
        factorYio.destroy(MovementType.lighty, 1.2);
    }


    public void move() {
        factorYio.move();
    }


    public void reset() {
        factorYio.reset();
    }


    public boolean isSelected() {
        // Stays selected until the fade reaches exactly 0.
        return factorYio.getValue() > 0;
    }


    public float getAlpha() {
        return MAX_ALPHA * factorYio.getValue();
    }
}
