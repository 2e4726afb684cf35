package yio.tro.psina.stuff;

public class DirectionWorker {


    public static double getAngle(Direction arg0) {
        return 0;
    }

    public static Direction getNearestDirection(double arg0) {
        return null;
    }

    public static Direction getOpposite(Direction arg0) {
        return null;
    }

    public static Direction getRandomDirection() {
        return null;
    }

    public static boolean isHorizontal(Direction arg0) {
        return false;
    }

    public static Direction rotate(Direction arg0, int arg1) {
        return null;
    }

    public static Direction rotateClockwise(Direction arg0) {
        return null;
    }
}
