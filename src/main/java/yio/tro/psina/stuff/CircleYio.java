package yio.tro.psina.stuff;

public class CircleYio {

    public double angle;

    public PointYio center;

    public float radius;


    public void reset() {
    }

    public void set(float arg0, float arg1, float arg2) {
    }

    public void setAngle(double arg0) {
    }

    public void setBy(CircleYio arg0) {
    }

    public void setRadius(float arg0) {
    }
}
