/*
 * Checks the geometry helpers against hand-worked coordinates: rectangle overlap, containment and
 * point distance, rectangle-circle overlap, point distance and radial moves. It also checks that
 * angleTo always returns a value in [0, 2π) and that the fast distance estimate stays within a few
 * percent of the exact distance. The rectangle and point helpers at the bottom build each shape
 * with set().
 */
package yio.tro.psina.stuff;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class GeometryYioTest {

    @Test
    public void rectangleIntersectsContainsAndDistance() {
        RectangleYio rect = rectangle(0, 0, 10, 5);

        assertTrue(rect.intersects(rectangle(9, 4, 5, 5)));
        assertTrue("containing rectangle", rect.intersects(rectangle(-5, -5, 30, 30)));
        // The second rectangle starts at x = 10, exactly where the first one ends, so shared edges
        // do not count as intersection.
        assertFalse("only touching at the right edge", rect.intersects(rectangle(10, 0, 5, 5)));
        assertFalse("above", rect.intersects(rectangle(0, 6, 5, 5)));

        assertTrue(rect.contains(rectangle(1, 1, 9, 4)));
        // Starting at x = 1 with width 10 reaches x = 11, past the right edge at 10, so
        // containment fails.
        assertFalse(rect.contains(rectangle(1, 1, 10, 1)));

        assertEquals(0, rect.distanceTo(point(3, 3)), 0);
        assertEquals("beside the right edge", 2, rect.distanceTo(point(12, 3)), 1e-6);
        // The nearest point is the corner (10, 5): offsets 3 and 4 give distance 5.
        assertEquals("beyond the top right corner", 5, rect.distanceTo(point(13, 9)), 1e-6);
        // The nearest point is the corner (0, 0): offsets -3 and -4 again give 5.
        assertEquals("below the left corner", 5, rect.distanceTo(point(-3, -4)), 1e-6);
        // A point exactly on the corner counts as inside; 10.5 only passes once the tolerance of 1
        // widens the rectangle.
        assertTrue(rect.isPointInside(point(10, 5)));
        assertFalse(rect.isPointInside(point(10.5f, 5)));
        assertTrue(rect.isPointInside(point(10.5f, 5), 1));

        CircleYio circle = new CircleYio();
        circle.set(13, 9, 5.1f);
        // The circle centre is 5 away from the corner (10, 5), so a radius of 5.1 reaches the
        // rectangle and 4.9 does not.
        assertTrue(rect.intersects(circle));
        circle.setRadius(4.9f);
        assertFalse("circle near the corner but not reaching it", rect.intersects(circle));
    }


    @Test
    public void pointDistanceRadialMoveAndAngleInZeroToTwoPi() {
        PointYio origin = point(1, 1);
        assertEquals(5, origin.distanceTo(point(4, 5)), 1e-6);

        PointYio moved = point(1, 1);
        moved.relocateRadial(2, Math.PI / 2);
        assertEquals(1, moved.x, 1e-6);
        assertEquals(3, moved.y, 1e-6);
        // The direction from (1, 1) to (-2, -3) is offset (-3, -4). Moving 5 along it from (1, 3)
        // lands on (-2, -1).
        moved.relocateRadial(5, origin.angleTo(point(-2, -3)));
        assertEquals(-2, moved.x, 1e-5);
        assertEquals(-1, moved.y, 1e-5);

        assertEquals(0, origin.angleTo(point(5, 1)), 1e-9);
        assertEquals(Math.PI / 2, origin.angleTo(point(1, 4)), 1e-9);
        assertEquals(Math.PI, origin.angleTo(point(-3, 1)), 1e-9);
        assertEquals(3 * Math.PI / 2, origin.angleTo(point(1, -4)), 1e-9);
        // The offset (2, -2) points down and to the right, which is 7π/4 in the 0-to-2π range, not
        // -π/4.
        assertEquals(7 * Math.PI / 4, origin.angleTo(point(3, -1)), 1e-6);

        // GravityManager turns the angle between neighbouring cells into one of 8 vector indices
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                if (dx == 0 && dy == 0) continue;
                double angle = origin.angleTo(point(1 + dx * 37.5f, 1 + dy * 37.5f));
                assertTrue(angle >= 0 && angle < 2 * Math.PI);
                // Adding 0.1 lets an angle that lands a little under a multiple of π/4 through
                // float rounding still fall into the right index. The largest angle, 7π/4, gives
                // 7.13 and truncates to 7.
                int index = (int) ((angle + 0.1) / (Math.PI / 4));
                assertTrue("index " + index, index >= 0 && index < 8);
            }
        }
        // A target a hair below the origin's y must give an angle just under 2π, never a negative
        // one.
        double nearlyFull = origin.angleTo(point(10, 0.999f));
        assertTrue(nearlyFull > 6 && nearlyFull < 2 * Math.PI);

        // the fast estimate stays within about 8% of the real distance in every direction
        for (int i = 0; i < 64; i++) {
            PointYio target = point(1, 1);
            target.relocateRadial(10, i * Math.PI / 32);
            // Sixty-four directions, 5.625° apart, all on a circle of radius 10, with a tolerance
            // of 0.085 on the ratio.
            assertEquals(1, origin.fastDistanceTo(target) / origin.distanceTo(target), 0.085);
        }
    }


    private RectangleYio rectangle(float x, float y, float width, float height) {
        RectangleYio rectangleYio = new RectangleYio();
        rectangleYio.set(x, y, width, height);
        return rectangleYio;
    }


    private PointYio point(float x, float y) {
        PointYio pointYio = new PointYio();
        pointYio.set(x, y);
        return pointYio;
    }
}
