package yio.tro.psina.stuff;

public abstract class LongTapDetector {


    public abstract void onLongTapDetected();

    public void move() {
    }

    public void onTouchDown(PointYio arg0) {
    }

    public void onTouchDrag(PointYio arg0) {
    }

    public void onTouchUp(PointYio arg0) {
    }
}
