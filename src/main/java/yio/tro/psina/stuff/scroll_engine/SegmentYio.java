package yio.tro.psina.stuff.scroll_engine;

public class SegmentYio {

    public double a;


    public double getLength() {
        return 0;
    }
}
