package yio.tro.psina.stuff;

/**
 * Declared clockwise starting from up: Cell.adjacentCells and DirectionWorker.rotate rely on this
 * order.
 */
public enum Direction {

    /**
     * Ordinal 0. Reordering the constants changes what rotate and getOpposite return.
     */
    up,

    right,

    down,

    left,

}
