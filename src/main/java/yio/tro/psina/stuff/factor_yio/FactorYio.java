package yio.tro.psina.stuff.factor_yio;

public class FactorYio {


    public void appear(MovementType arg0, double arg1) {
    }

    public void destroy(MovementType arg0, double arg1) {
    }

    public void forceProgressTo(double arg0) {
    }

    public float getProgress() {
        return 0;
    }

    public float getValue() {
        return 0;
    }

    public boolean isInAppearState() {
        return false;
    }

    public boolean isInDestroyState() {
        return false;
    }

    public boolean move() {
        return false;
    }

    public void reset() {
    }

    public void setValue(double arg0) {
    }

    public void setValues(double arg0, double arg1) {
    }

    public void stop() {
    }
}
