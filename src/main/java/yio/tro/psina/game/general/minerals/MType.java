/*
 * Enumerates mineral kinds; reset gives each mineral the gear type.
 */
package yio.tro.psina.game.general.minerals;

public enum MType {
    gear,
    bomb,
    bone,
}
