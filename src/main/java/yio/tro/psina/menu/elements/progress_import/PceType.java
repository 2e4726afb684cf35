/*
 * Lists the symbols a progress code can be made of; ProgressCodeElement shows one icon for each
 * entry of its code array.
 */
package yio.tro.psina.menu.elements.progress_import;

public enum PceType {

    circle,
    ring,
    dotted_ring,
    bomb,
    studded_ring,
    radioactive_ring,
    gear,
    triangle,
    square,
    pentagon,
    hexagon,
    wheel,
    dice1,
    dice2,
    dice3,
    dice4,
    dice5,
    dice6,
    hypno,
    heart,
    swords,
    skull,
    star,
    crown,
    cherry,
    face1,
    face2,
    face3,
    face4;

}
