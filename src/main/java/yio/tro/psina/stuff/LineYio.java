package yio.tro.psina.stuff;

public class LineYio {


    public void reset() {
    }

    public void setFinish(PointYio arg0) {
    }

    public void setStart(PointYio arg0) {
    }

    public void setThickness(float arg0) {
    }
}
