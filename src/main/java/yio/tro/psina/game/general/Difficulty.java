package yio.tro.psina.game.general;

/**
 * Declared from easiest to hardest; switches list the values in this order.
 */
public enum Difficulty {

    /**
     * ordinal() follows the declaration order, starting with easy at 0.
     */
    easy,

    normal,

    hard,

    expert,

}
