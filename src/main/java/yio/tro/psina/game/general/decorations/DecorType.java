/*
 * Kinds of decoration; sizing, collision radius and color choices switch on these constants.
 */
package yio.tro.psina.game.general.decorations;

public enum DecorType {

    grass1,
    bush1,
    bush2,
    flower1,
    square1,
    rock1,
    rock2,
    bagel,
    plus,
    crack1,
    crack2,
    crack3,
    bush3,
    bush4,
    flower2,
    leaf1

}
