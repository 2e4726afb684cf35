/*
 * Static helpers that map the four Direction values to angles and back, and turn them by quarter
 * steps using the declared clockwise order of Direction.
 */
package yio.tro.psina.stuff;

import yio.tro.psina.YioGdxGame;

public class DirectionWorker {


    /**
     * Radians counter-clockwise from the x axis: right 0, up PI/2, left PI, down 3PI/2.
     */
    public static double getAngle(Direction direction) {
        switch (direction) {
            default:
            case right:
                return 0;
            case up:
                return Math.PI / 2;
            case left:
                return Math.PI;
            case down:
                return 3 * Math.PI / 2;
        }
    }


    /**
     * Snaps any angle in radians to the closest quarter turn. For example, 3.0 / (PI/2) ≈ 1.91
     * rounds to 2, giving left. For -0.9 the ratio is about -0.57, which rounds to -1, and -1 % 4
     * is -1, so the correction below makes it 3, down.
     */
    public static Direction getNearestDirection(double angle) {
        double quarter = Math.PI / 2;
        int index = (int) Math.round(angle / quarter) % 4;
        if (index < 0) index += 4;
        switch (index) {
            default:
            case 0:
                return Direction.right;
            case 1:
                return Direction.up;
            case 2:
                return Direction.left;
            case 3:
                return Direction.down;
        }
    }


    public static Direction getOpposite(Direction direction) {
        return rotate(direction, 2);
    }


    public static Direction getRandomDirection() {
        Direction[] values = Direction.values();
        return values[YioGdxGame.random.nextInt(values.length)];
    }


    public static boolean isHorizontal(Direction direction) {
        return direction == Direction.left || direction == Direction.right;
    }


    /**
     * Positive steps turn clockwise, negative counter-clockwise, a quarter turn each.
     */
    public static Direction rotate(Direction direction, int steps) {
        Direction[] values = Direction.values();
        // Works for any step count, negative ones included: from up (0) with -1 steps the
        // remainder is -1 and the correction gives 3, left; from left (3) with +1 step the sum 4
        // wraps to 0, up.
        int index = (direction.ordinal() + steps) % values.length;
        if (index < 0) index += values.length;
        return values[index];
    }


    public static Direction rotateClockwise(Direction direction) {
        return rotate(direction, 1);
    }
}
