package yio.tro.psina.stuff;

/**
 * Axis-aligned rectangle: (x, y) is the bottom-left corner.
 */
public class RectangleYio {

    public float x;
    public float y;
    public float width;
    public float height;


    public RectangleYio() {
        reset();
    }


    public void reset() {
        set(0, 0, 0, 0);
    }


    public void set(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }


    public void setBy(RectangleYio src) {
        set(src.x, src.y, src.width, src.height);
    }


    /**
     * The square around the circle.
     */
    public void setBy(CircleYio circle) {
        set(
                circle.center.x - circle.radius,
                circle.center.y - circle.radius,
                2 * circle.radius,
                2 * circle.radius
        );
    }


    /**
     * Grows by delta on every side; a negative delta shrinks.
     */
    public void increase(double delta) {
        // Delta counts once for each of the two opposite sides, e.g. delta 2 turns (0, 0, 10, 10)
        // into (-2, -2, 14, 14).
        x -= delta;
        y -= delta;
        width += 2 * delta;
        height += 2 * delta;
    }


    /**
     * Moves only the given side outwards by delta.
     */
    public void increase(float delta, Direction side) {
        // Up and right only grow the size; down and left also move the corner so the opposite side
        // stays put.
        switch (side) {
            case up:
                height += delta;
                break;
            case right:
                width += delta;
                break;
            case down:
                y -= delta;
                height += delta;
                break;
            case left:
                x -= delta;
                width += delta;
                break;
        }
    }


    public boolean isPointInside(PointYio point) {
        return isPointInside(point, 0);
    }


    /**
     * Counts points up to offset outside the rectangle as inside.
     */
    public boolean isPointInside(PointYio point, float offset) {
        // Edges count as inside at both ends.
        return point.x >= x - offset && point.x <= x + width + offset
                && point.y >= y - offset && point.y <= y + height + offset;
    }


    public boolean contains(RectangleYio other) {
        // Shared edges still count as contained.
        return other.x >= x && other.x + other.width <= x + width
                && other.y >= y && other.y + other.height <= y + height;
    }


    public boolean intersects(RectangleYio other) {
        // Strict comparisons, so rectangles that only touch at an edge do not intersect.
        return other.x < x + width && other.x + other.width > x
                && other.y < y + height && other.y + other.height > y;
    }


    public boolean intersects(CircleYio circle) {
        // Exact test through the nearest point of the rectangle; a circle that only touches an
        // edge counts.
        return distanceTo(circle.center) <= circle.radius;
    }


    /**
     * Distance from the point to the nearest point of the rectangle, 0 inside.
     */
    public float distanceTo(PointYio point) {
        // On each axis the gap is how far the point lies past the nearer edge, 0 within the span;
        // rectangle (0, 0, 10, 10) and point (13, 14) give 3 and 4, distance 5.
        float dx = Math.max(0, Math.max(x - point.x, point.x - (x + width)));
        float dy = Math.max(0, Math.max(y - point.y, point.y - (y + height)));
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
