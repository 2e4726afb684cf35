/*
 * Mutable circle: a center, a radius, and an angle in radians that GraphicsYio.drawByCircle uses
 * to rotate the texture.
 */
package yio.tro.psina.stuff;

public class CircleYio {

    public PointYio center;
    public float radius;
    public double angle;


    public CircleYio() {
        center = new PointYio();
        reset();
    }


    public void reset() {
        center.reset();
        radius = 0;
        angle = 0;
    }


    /**
     * Leaves the angle as it is, unlike setBy, which copies the angle too.
     */
    public void set(float x, float y, float radius) {
        center.set(x, y);
        this.radius = radius;
    }


    public void setBy(CircleYio src) {
        center.setBy(src.center);
        radius = src.radius;
        angle = src.angle;
    }


    public void setRadius(float radius) {
        this.radius = radius;
    }


    public void setAngle(double angle) {
        this.angle = angle;
    }
}
