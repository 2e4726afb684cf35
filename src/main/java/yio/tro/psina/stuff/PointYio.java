package yio.tro.psina.stuff;

public class PointYio {

    public float x;

    public float y;


    public void add(PointYio arg0) {
    }

    public double angleTo(PointYio arg0) {
        return 0;
    }

    public float distanceTo(PointYio arg0) {
        return 0;
    }

    public float fastDistanceTo(PointYio arg0) {
        return 0;
    }

    public float getAngle() {
        return 0;
    }

    public float getDistance() {
        return 0;
    }

    public void multiply(double arg0) {
    }

    public void relocateRadial(double arg0, double arg1) {
    }

    public void reset() {
    }

    public void set(float arg0, float arg1) {
    }

    public void setBy(PointYio arg0) {
    }

    public void subtract(PointYio arg0) {
    }
}
