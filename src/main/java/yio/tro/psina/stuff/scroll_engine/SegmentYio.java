package yio.tro.psina.stuff.scroll_engine;

/**
 * Interval from a to b on a line.
 */
public class SegmentYio {

    public double a;
    public double b;


    public void set(double a, double b) {
        this.a = a;
        this.b = b;
    }


    public void relocate(double delta) {
        a += delta;
        b += delta;
    }


    /**
     * Negative when b is below a, since set() and relocate() never order the ends.
     */
    public double getLength() {
        return b - a;
    }
}
