package yio.tro.psina.stuff;

/**
 * A point or a vector. Angles are in radians, counter-clockwise from the x axis.
 */
public class PointYio {

    public float x;
    public float y;


    public PointYio() {
        reset();
    }


    public void reset() {
        x = 0;
        y = 0;
    }


    public void set(float x, float y) {
        this.x = x;
        this.y = y;
    }


    public void setBy(PointYio src) {
        x = src.x;
        y = src.y;
    }


    public void add(PointYio vector) {
        x += vector.x;
        y += vector.y;
    }


    public void subtract(PointYio vector) {
        x -= vector.x;
        y -= vector.y;
    }


    public void multiply(double factor) {
        x *= factor;
        y *= factor;
    }


    public void relocateRadial(double distance, double angle) {
        x += (float) (distance * Math.cos(angle));
        y += (float) (distance * Math.sin(angle));
    }


    /**
     * In [0, 2 * PI): GravityManager turns it into an index of eight directions.
     */
    public double angleTo(PointYio target) {
        double angle = Math.atan2(target.y - y, target.x - x);
        // atan2 gives (-PI, PI]; negatives are shifted up, e.g. -PI / 2 becomes 3 * PI / 2.
        if (angle < 0) angle += 2 * Math.PI;
        return angle;
    }


    public float distanceTo(PointYio target) {
        float dx = target.x - x;
        float dy = target.y - y;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }


    /**
     * Octagonal estimate of the distance without a square root, within about 8% of the real one.
     */
    public float fastDistanceTo(PointYio target) {
        float dx = Math.abs(target.x - x);
        float dy = Math.abs(target.y - y);
        // 0.41 is close to sqrt(2) - 1; for (3, 4) it gives 4 + 1.23 = 5.23 against the true 5.
        if (dx > dy) return dx + 0.41f * dy;
        return dy + 0.41f * dx;
    }


    /**
     * Angle of this point taken as a vector from the origin.
     */
    public float getAngle() {
        // Unlike angleTo, the result stays in (-PI, PI].
        return (float) Math.atan2(y, x);
    }


    /**
     * Length of this point taken as a vector from the origin.
     */
    public float getDistance() {
        return (float) Math.sqrt(x * x + y * y);
    }
}
