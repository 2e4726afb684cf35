package yio.tro.psina.stuff;

import yio.tro.psina.stuff.factor_yio.FactorYio;

public class SelectionEngineYio {

    public FactorYio factorYio;


    public void applySelection() {
    }

    public float getAlpha() {
        return 0;
    }

    public boolean isSelected() {
        return false;
    }

    public void move() {
    }

    public void reset() {
    }
}
