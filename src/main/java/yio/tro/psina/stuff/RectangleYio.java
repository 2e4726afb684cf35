package yio.tro.psina.stuff;

public class RectangleYio {

    public float height;

    public float width;

    public float x;

    public float y;


    public boolean contains(RectangleYio arg0) {
        return false;
    }

    public float distanceTo(PointYio arg0) {
        return 0;
    }

    public void increase(double arg0) {
    }

    public void increase(float arg0, Direction arg1) {
    }

    public boolean intersects(CircleYio arg0) {
        return false;
    }

    public boolean intersects(RectangleYio arg0) {
        return false;
    }

    public boolean isPointInside(PointYio arg0) {
        return false;
    }

    public boolean isPointInside(PointYio arg0, float arg1) {
        return false;
    }

    public void reset() {
    }

    public void set(float arg0, float arg1, float arg2, float arg3) {
    }

    public void setBy(RectangleYio arg0) {
    }

    public void setBy(CircleYio arg0) {
    }
}
