/*
 * Four faction constants; each keys the per-faction unit and building lists.
 */
package yio.tro.psina.game.general.factions;

public enum Faction {

    green,
    blue,
    red,
    yellow;

}
