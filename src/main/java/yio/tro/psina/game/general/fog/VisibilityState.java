/*
 * Fog state of one cell, written by fog code and drawn as slices.
 */
package yio.tro.psina.game.general.fog;

public enum VisibilityState {

    visible,
    scouted,
    darkness,

}
