/*
 * Mutable start and finish points plus a thickness; drawLine lays a strip of that thickness from
 * start toward finish, centered on the segment.
 */
package yio.tro.psina.stuff;

/**
 * A segment with a thickness, drawn by GraphicsYio.drawLine.
 */
public class LineYio {

    public PointYio start;
    public PointYio finish;
    public float thickness;


    public LineYio() {
        start = new PointYio();
        finish = new PointYio();
        reset();
    }


    /**
     * With zero thickness, drawLine draws a strip of zero height.
     */
    public void reset() {
        start.reset();
        finish.reset();
        thickness = 0;
    }


    public void setStart(PointYio point) {
        start.setBy(point);
    }


    public void setFinish(PointYio point) {
        finish.setBy(point);
    }


    public void setThickness(float thickness) {
        this.thickness = thickness;
    }
}
