package yio.tro.psina.stuff.scroll_engine;

public class ScrollEngineYio {


    public SegmentYio getLimits() {
        return null;
    }

    public SegmentYio getSlider() {
        return null;
    }

    public void move() {
    }

    public void onTouchDown() {
    }

    public void onTouchUp() {
    }

    public void relocate(double arg0) {
    }

    public void resetToBottom() {
    }

    public void setFriction(double arg0) {
    }

    public void setLimits(double arg0, double arg1) {
    }

    public void setSlider(double arg0, double arg1) {
    }

    public void setSoftLimitOffset(double arg0) {
    }

    public void setSpeed(double arg0) {
    }
}
